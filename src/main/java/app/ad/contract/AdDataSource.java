/*
 * Native ad contract that also exposes the ad style, slot type, ad marker and load status, all
 * read from the wrapped SDK ad.
 */
package app.ad.contract;

import ad.core.base.NativeAdApi;
import app.ads.core.AdMarker;

/**
 * 广告数据源接口
 */
public interface AdDataSource extends NativeAdApi {

    int getAdStyle2();

    int getSlotType();

    AdMarker getAdInfo2();

    int getLoadStatus();
}
