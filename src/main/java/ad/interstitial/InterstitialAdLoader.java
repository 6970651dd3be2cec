/*
 * Loads a single interstitial ad through the fusion SDK for a given ad slot and adapts it into an
 * InterstitialAdWrapper for the insert-ad pipeline. loadAd builds the request from the slot, and
 * from then on the SDK's callbacks drive everything. On load, the wrapper is created, tagged and
 * handed to the InsertHandler. Later show, click and close events are forwarded to that wrapper,
 * while load errors go to the handler instead.
 */
package ad.interstitial;

import android.app.Activity;
import android.content.Context;

import com.leyou.fusionsdk.FusionAdSDK;
import com.leyou.fusionsdk.ads.interstitial.InterstitialAd;
import com.leyou.fusionsdk.ads.interstitial.InterstitialAdListener;
import com.leyou.fusionsdk.model.AdCode;

import app.ad.insert.InsertHandler;
import app.ad.sdk.base.slot.AdSlot;

public class InterstitialAdLoader {
    /**
     * Stays null until the SDK reports a successful load. The load callback sets it and the later
     * event callbacks read it, so if one loader runs several loads, every callback acts on
     * whichever wrapper was stored last.
     */
    public InterstitialAdWrapper ad;

    public void loadAd(Context context, AdSlot adSlot, InsertHandler handler) {
        // The code id comes from the slot's placement config, and exactly one ad is requested at
        // the slot's width and height.
        AdCode adCode = new AdCode.Builder()
                .setCodeId(adSlot.config.placement.codeId)
                .setImgAcceptedSize(adSlot.width, adSlot.height)
                .setAdCount(1)
                .build();

        // The context must be an Activity, or this cast throws ClassCastException before any
        // request is sent.
        FusionAdSDK.loadInterstitialAd((Activity) context, adCode, new InterstitialAdListener() {
            @Override
            public void onInterstitialAdLoad(InterstitialAd interstitialAd) {
                ad = new InterstitialAdWrapper(interstitialAd, adSlot);
                ad.setAdStyle(13);
                ad.setMaterialType(4);
                ad.setBehavior(0);
                ad.setEcpm(interstitialAd.getEcpm());
                ad.setCpName("zslysdk");
                ad.setAdRequestId("");
                // The handler is told about the loaded ad before the wrapper is registered with it
                // as the ad listener.
                handler.onAdLoaded(ad);
                handler.setAdListener(ad);
            }

            @Override
            public void onAdClosed() {
                // Events that arrive while no ad has loaded (ad still null) are dropped.
                if (ad != null)
                    ad.onAdClose();
            }

            @Override
            public void onAdClicked() {
                // A click is forwarded to the wrapper as onPrepare.
                if (ad != null)
                    ad.onPrepare();
            }

            @Override
            public void onError(int adType, int code, String msg) {
                // adType is ignored. The same code, message and slot are reported first and then
                // passed on as a load error, and ad keeps its previous value.
                handler.reportLoadError(code, msg, adSlot);
                handler.onLoadError(code, msg, adSlot);
            }

            @Override
            public void onAdShow() {
                if (ad != null)
                    ad.onShow();
            }
        });
    }
}
