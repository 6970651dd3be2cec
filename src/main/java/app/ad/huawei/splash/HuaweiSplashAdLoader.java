/*
 * Builds an HMS SplashView inside a full-size FrameLayout, wraps it in a HuaweiSplashAd with fixed
 * metadata, and starts loading it for the slot's placement ID. On a successful load the host is
 * notified and binds the ad, and only then is the display listener installed to forward shows and
 * clicks; failures go to the host's onFailed and onError. A one-element boolean array records
 * whether loading succeeded, so a dismissal closes the ad only after a successful load.
 */
package app.ad.huawei.splash;

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.evveza.ad.R;

import app.sdk.AdSdk;
import ad.splash.SplashAdHost;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import app.ad.sdk.base.slot.AdSlot;

public class HuaweiSplashAdLoader {
    public void loadSplashAd(Context context, AdSlot adSlot, NativeAdDispatcher dispatcher, SplashAdHost host) {
        // A null context fails at once with code 0, before any view is created.
        if (context == null) {
            host.onFailed(0, "context is null", adSlot);
            host.onError(0, "context is null", adSlot);
            return;
        }
        AdParam adParam = new AdParam.Builder().build();
        // An array is used instead of a local boolean because the anonymous listener can capture
        // only effectively final variables but still has to update the flag.
        final boolean[] isLoad = {false};
        FrameLayout adContainer = new FrameLayout(context);
        SplashView splashView = new SplashView(context);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        adContainer.addView(splashView, layoutParams);
        splashView.setLogoResId(R.mipmap.yyad_splash_logo);
        splashView.setAudioFocusType(1);

        int type = 100;
        // showType 2 selects type 101; every other value, including 0, keeps 100.
        if (adSlot.showType == 2) {
            type = 101;
        }
        int finalType = type;

        HuaweiSplashAd splashAd = new HuaweiSplashAd(splashView, adSlot);

        splashAd.setDispatcher(dispatcher);
        // Slot id, countdown, style, bid price, label and display type are fixed values here and
        // are not read from adSlot.
        splashAd.setSlotId(10);
        splashAd.setType(finalType);
        splashAd.setCountdown(0);
        splashAd.setCountdown(0);
        splashAd.setAdStyle(4);
        splashAd.setBidPrice(0);
        splashAd.setSource("huawei");
        splashAd.setAdLabel("");
        splashAd.setDisplayType(0);

        SplashView.SplashAdLoadListener adLoadListener = new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                isLoad[0] = true;
                // onLoaded comes before bindSplashAd, and the display listener is set only after
                // both, so shows and clicks reach a wrapper the host already holds.
                host.onLoaded(splashAd);
                host.bindSplashAd(splashAd);
                splashView.setAdDisplayListener(new SplashAdDisplayListener() {
                    @Override
                    public void onAdShowed() {
                        super.onAdShowed();
                        splashAd.onShow();
                    }

                    @Override
                    public void onAdClick() {
                        super.onAdClick();
                        AdSdk.setHideOpenAd(true);
                        splashAd.onPrepare();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Clearing the flag means a dismissal after a failed load does not call onAdClose.
                isLoad[0] = false;
                host.onFailed(i, "", adSlot);
                host.onError(i, "", adSlot);
            }

            @Override
            public void onAdDismissed() {
                super.onAdDismissed();
                if (isLoad[0]) {
                    splashAd.onAdClose();
                }
            }
        };
        splashView.load(adSlot.config.source.placementId, 1, adParam, adLoadListener);
    }
}
