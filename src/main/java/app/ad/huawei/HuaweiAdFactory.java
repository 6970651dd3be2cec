package app.ad.huawei;

import android.content.Context;

import ad.core.base.NativeAdApi;
import app.ad.huawei.banner.HuaweiBannerAd;
import app.ad.huawei.banner.HuaweiDualBannerAd;
import app.ad.huawei.banner.HuaweiVideoBannerAd;
import app.ad.insert2.InsertAdGroupListener;
import app.ad.miui.MiuiAdFactory;

/** Maps the banner slots to Huawei's banner views; the other slots keep the plain styles. */
public class HuaweiAdFactory extends MiuiAdFactory {
    @Override
    public void onAdType230(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        new HuaweiVideoBannerAd(context, nativeAd, adListener);
    }

    @Override
    public void onAdType301(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        new HuaweiBannerAd(context, nativeAd, adListener);
    }

    @Override
    public void onAdType302(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        new HuaweiDualBannerAd(context, nativeAd, adListener);
    }
}
