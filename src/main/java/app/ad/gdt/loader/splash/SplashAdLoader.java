package app.ad.gdt.loader.splash;

import android.content.Context;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import ad.sdk.view.dispatch.NativeAdDispatcher;
import ad.splash.SplashAdHost;
import app.ad.gdt.splash.GdtSplashHelper;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.core.config.AdSourceInfo;

/**
 * Fetches one GDT splash ad for a slot and relays its callbacks to the host. When it ends, its view
 * is kept for the zoom-out window of the next page.
 */
public class SplashAdLoader {
    private GdtSplashAd ad;

    public void load(Context context, AdSlot adSlot, NativeAdDispatcher dispatcher, SplashAdHost host) {
        AdSourceInfo sourceInfo = adSlot.adConfig.sourceInfo;
        // fall back to 3 seconds when no timeout is configured
        int timeout = sourceInfo.timeout <= 0 ? 3000 : sourceInfo.timeout;
        SplashAD splashAD = new SplashAD(context, sourceInfo.placementId, new SplashADListener() {
            @Override
            public void onADLoaded(long expireTimestamp) {
                ad.setEcpm(ad.nativeAd.getECPM());
                host.onAdStateChanged(ad);
                host.bindSplashAd(ad);
            }

            @Override
            public void onNoAD(AdError error) {
                host.onEventTracked(error.getErrorCode(), error.getErrorMsg(), adSlot);
                host.onEventError(error.getErrorCode(), error.getErrorMsg(), adSlot);
            }

            @Override
            public void onADPresent() {
                host.onAdStateChanged(ad);
                host.showSplashAd(ad);
                ad.onShow();
            }

            @Override
            public void onADClicked() {
                ad.onPrepare();
            }

            @Override
            public void onADDismissed() {
                if (ad.container != null && ad.container.getChildCount() > 0) {
                    GdtSplashHelper.getInstance().keepSplash(ad.nativeAd, ad.container.getChildAt(ad.container.getChildCount() - 1));
                }
                ad.onAdClose();
            }
        }, timeout);
        // The wrapper exists before the fetch, so every callback finds it.
        ad = new GdtSplashAd(splashAD, adSlot);
        ad.setViewFactory(dispatcher);
        // The style is 101 only when showType is 2, as for the other splash networks.
        ad.setAdStyle(10);
        ad.setLayout(adSlot.showType == 2 ? 101 : 100);
        ad.setMaterialType(0);
        ad.setBehavior(0);
        ad.setCpName("guangdiantong");
        ad.setAdRequestId("");
        splashAD.fetchAdOnly();
    }
}
