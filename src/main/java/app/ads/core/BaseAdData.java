package app.ads.core;

/**
 * 广告数据的抽象基类
 */
public abstract class BaseAdData {
    // 基类为空，仅作为类型标记
}
