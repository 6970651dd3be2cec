package app.ad.gdt.loader.insert;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import app.ad.insert.InsertHandler;
import app.ad.sdk.base.slot.AdSlot;

/**
 * Loads one GDT interstitial for a slot and relays its callbacks to the wrapper handed to the
 * handler.
 */
public class InsertAdLoader {
    private GdtInsertAd ad;

    public void load(Context context, AdSlot adSlot, InsertHandler handler) {
        // The SDK shows interstitials over an Activity only.
        if (!(context instanceof Activity)) {
            handler.onEventTracked(0, "context is not Activity", adSlot);
            handler.onEventError(0, "context is not Activity", adSlot);
            return;
        }
        UnifiedInterstitialAD interstitialAD = new UnifiedInterstitialAD((Activity) context, adSlot.adConfig.sourceInfo.placementId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                ad.setEcpm(ad.nativeAd.getECPM());
                handler.onAdStateChanged(ad);
                handler.setAdListener(ad);
            }

            @Override
            public void onNoAD(AdError error) {
                handler.onEventTracked(error.getErrorCode(), error.getErrorMsg(), adSlot);
                handler.onEventError(error.getErrorCode(), error.getErrorMsg(), adSlot);
            }

            @Override
            public void onADExposure() {
                ad.onShow();
            }

            @Override
            public void onADClicked() {
                ad.onPrepare();
            }

            @Override
            public void onADClosed() {
                ad.onAdClose();
            }
        });
        // The wrapper exists before the load, so every callback finds it.
        ad = new GdtInsertAd(interstitialAD, adSlot);
        ad.setAdStyle(13);
        ad.setMaterialType(4);
        ad.setBehavior(0);
        ad.setCpName("guangdiantong");
        ad.setAdRequestId("");
        interstitialAD.loadAD();
    }
}
