package app.ads.core;

/**
 * 广告标记接口
 */
public interface AdMarker {
}
