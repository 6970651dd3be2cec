/*
 * Loads a splash ad through the fusion SDK and wraps it as a SplashAdWrapper that carries the
 * caller's NativeAdDispatcher. loadAd sizes the request from the slot. On load, the wrapper is
 * built, given the dispatcher and tags, and handed to the SplashAdHost. Click, show and close
 * events are then forwarded to the wrapper, and errors go to the host.
 */
package ad.splash2;

import android.app.Activity;
import android.content.Context;

import com.leyou.fusionsdk.FusionAdSDK;
import com.leyou.fusionsdk.ads.splash.SplashAd2;
import com.leyou.fusionsdk.ads.splash.SplashAd2Listener;
import com.leyou.fusionsdk.model.AdCode;
import com.evveza.common.YYUtils;

import app.sdk.AdSdk;
import ad.splash.SplashAdHost;
import app.ad.sdk.base.slot.AdSlot;
import ad.sdk.view.dispatch.NativeAdDispatcher;

public class SplashAdLoader {
    /**
     * Null until a splash loads. It is shared by this loader's callbacks, so they act on the most
     * recently loaded wrapper.
     */
    public SplashAdWrapper ad;

    public void loadAd(Context context, AdSlot adSlot, NativeAdDispatcher dispatcher, SplashAdHost handler) {
        // The slot size is read once, in pixels. It is passed unchanged as the image size and
        // converted for the express view size.
        int adWidth = adSlot.width;
        int adHeight = adSlot.height;

        AdCode adCode = new AdCode.Builder()
                .setCodeId(adSlot.config.placement.codeId)
                .setImgAcceptedSize(adWidth, adHeight)
                .setExpressViewAcceptedSize(YYUtils.px2dp(AdSdk.getContext(), adWidth), //期望模板渲染View的宽 单位dp
                        YYUtils.px2dp(AdSdk.getContext(), adHeight)) //期望模板渲染View的高 单位dp
                .build();

        // The context must be an Activity, or this cast throws ClassCastException before the
        // request is sent.
        FusionAdSDK.loadSplashAd2((Activity) context, adCode, new SplashAd2Listener() {
            @Override
            public void onSplashAdLoad(SplashAd2 splashAd2) {
                ad = new SplashAdWrapper(splashAd2, adSlot);
                // The dispatcher is attached before the host receives the wrapper, so it is
                // already set when the host first works with the ad.
                ad.setDispatcher(dispatcher);
                ad.setAdStyle(10);
                ad.setMaterialType(4);
                ad.setBehavior(0);
                ad.setCpName("zslysdk");
                ad.setAdRequestId("");
                ad.setEcpm(splashAd2.getEcpm());
                // The host is notified of the load before the wrapper is bound to it as the splash
                // ad.
                handler.onAdLoaded(ad);
                handler.bindSplashAd(ad);
            }

            @Override
            public void onError(int adType, int code, String msg) {
                // adType is ignored. The error is reported first and then passed on as a load
                // error, and ad keeps its previous value.
                handler.reportLoadError(code, msg, adSlot);
                handler.onLoadError(code, msg, adSlot);
            }

            @Override
            public void onAdExposure() {
                
            }

            @Override
            public void onAdClicked() {
                // A click is forwarded to the wrapper as onPrepare.
                if (ad != null)
                    ad.onPrepare();
            }

            @Override
            public void onAdShow() {
                if (ad != null)
                    ad.onShow();
            }

            @Override
            public void onAdClosed() {
                if (ad != null)
                    ad.onAdClose();
            }
        });
    }
}
