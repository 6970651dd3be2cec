package app.ad.huawei;

import android.content.Context;

import ad.core.base.NativeAdLoadListener;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import ad.splash.SplashAdHost;
import app.ad.huawei.nativead.HuaweiNativeAdLoader;
import app.ad.huawei.splash.HuaweiSplashAdLoader;
import app.ad.sdk.base.slot.AdSlot;
import app.sdk.ad.platform.provider.AbstractAdProvider;

/** The Huawei provider ("huawei"): native and splash ads through the HMS ads kit. */
public class HuaweiAdProvider extends AbstractAdProvider {

    @Override
    public void loadNativeAd(Context context, AdSlot adSlot, NativeAdLoadListener listener) {
        if (shouldSkip(context, adSlot, listener)) {
            return;
        }
        new HuaweiNativeAdLoader().loadNativeAd(context, adSlot, getAdFactory(), listener);
    }

    @Override
    public void loadSplashAd(Context context, AdSlot adSlot, SplashAdHost host) {
        if (shouldSkip(context, adSlot, host)) {
            return;
        }
        new HuaweiSplashAdLoader().loadSplashAd(context, adSlot, getAdFactory(), host);
    }

    @Override
    public NativeAdDispatcher createAdFactory() {
        return new HuaweiAdFactory();
    }
}
