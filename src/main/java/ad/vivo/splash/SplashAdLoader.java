/*
 * Requests a vivo splash ad for an ad slot and relays its lifecycle to a SplashAdHost. load builds
 * AdParams from the slot's source info and creates a UnifiedVivoSplashAd. Its listener wraps the
 * returned view in a VivoSplashAdWrapper in onAdReady. The show, skip, time-over and click
 * callbacks use that vivoAd field, so they need onAdReady to have run first.
 */
package ad.vivo.splash;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import ad.sdk.view.dispatch.NativeAdDispatcher;
import ad.splash.SplashAdHost;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.core.config.AdSourceInfo;

public class SplashAdLoader {

    public UnifiedVivoSplashAd splashAd;
    public VivoSplashAdWrapper vivoAd;

    public void load(Context context, final AdSlot adSlot, final NativeAdDispatcher adDispatcher, final SplashAdHost listener) {

        // A null context makes load return without a request or any host callback.
        if (context == null) {
            return;
        }
        AdSourceInfo ad = adSlot.adConfig.sourceInfo;

        // fall back to 3 seconds when no timeout is configured
        int timeOut = ad.timeout <= 0 ? 3000 : ad.timeout;
        AdParams.Builder adParams = new AdParams.Builder(ad.placementId);
        // For example, a configured timeout of 0 or -1 is sent as 3000 ms, while 5000 is sent
        // unchanged.
        adParams.setFetchTimeout(timeOut);
        String wxAppId = "YOUR_WX_APP_ID";
        if (!TextUtils.isEmpty(wxAppId)) {
            adParams.setWxAppid(wxAppId);
        }
        BackUrlInfo backUrlInfo = new BackUrlInfo("", "");
        adParams.setBackUrlInfo(backUrlInfo);

        adParams.setSplashOrientation(1);

        AdParams params = adParams.build();

        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here.
        splashAd = new UnifiedVivoSplashAd((Activity) context, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdReady(@NonNull View splashView) {
                // A showType of 2 selects layout 101, and any other value selects 100.
                int style = adSlot.showType == 2 ? 101 : 100;
                vivoAd = new VivoSplashAdWrapper(splashView, adSlot);
                vivoAd.setViewFactory(adDispatcher);
                vivoAd.setAdStyle(10);
                vivoAd.setLayout(style);
                vivoAd.setMaterialType(0);
                vivoAd.setType(4);
                vivoAd.setBehavior(0);
                vivoAd.setCpName("vivo");
                vivoAd.setAdRequestId("");
                vivoAd.setEcpm(splashAd.getPrice());
                // Handing over the SDK object lets the wrapper's win and loss notices and its
                // destroy reach the vivo ad.
                vivoAd.setSplashAd(splashAd);

                listener.onAdStateChanged(vivoAd);
                listener.bindSplashAd(vivoAd);
            }

            @Override
            public void onAdFailed(@NonNull VivoAdError vivoAdError) {
                // The SDK ad is destroyed and the field cleared before reporting. The same code
                // and message go to both the tracking and error callbacks.
                if (splashAd != null) {
                    splashAd.destroy();
                    splashAd = null;
                }
                listener.onEventTracked(vivoAdError.getCode(), vivoAdError.getMsg(), adSlot);
                listener.onEventError(vivoAdError.getCode(), vivoAdError.getMsg(), adSlot);
            }

            @Override
            public void onAdShow() {
                listener.onAdStateChanged(vivoAd);
                listener.showSplashAd(vivoAd);
                vivoAd.onShow();
            }

            // Skipping and the countdown running out both close the wrapper the same way.
            @Override
            public void onAdSkip() {
                vivoAd.onAdClose();
            }

            @Override
            public void onAdTimeOver() {
                vivoAd.onAdClose();
            }

            @Override
            public void onAdClick() {
                vivoAd.onPrepare();
            }
        }, params);

        // Loading starts only after splashAd is assigned, because onAdReady reads
        // splashAd.getPrice().
        splashAd.loadAd();
    }
}
