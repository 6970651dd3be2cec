/*
 * Loads a single reward video through the fusion SDK and adapts it into a RewardVideoAdWrapper for
 * a RewardAdHost. loadAd builds the request from the slot and the SDK user id, and from then on
 * the SDK's callbacks drive everything. On load, the wrapper is created, tagged and bound to the
 * host. Reward, show, click and close events are forwarded to that wrapper, while load errors go
 * to the host.
 */
package ad.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.leyou.fusionsdk.FusionAdSDK;
import com.leyou.fusionsdk.ads.rewardvideo.RewardVideoAd;
import com.leyou.fusionsdk.ads.rewardvideo.RewardVideoAdListener;
import com.leyou.fusionsdk.model.AdCode;

import app.sdk.AdSdk;
import ad.reward.RewardAdHost;
import app.ad.sdk.base.slot.AdSlot;

public class RewardVideoAdLoader {
    /**
     * Stays null until the SDK reports a load. It is shared by all callbacks of this loader, so a
     * later loadAd call replaces the wrapper that earlier callbacks act on.
     */
    public RewardVideoAdWrapper ad;

    public void loadAd(Context context, AdSlot adSlot, RewardAdHost handler) {

        // The request carries the placement code id, orientation 1, the user id from AdSdk, the
        // slot's extra value as ext, and the slot size as the express view size, and it asks for
        // exactly one ad.
        AdCode adCode = new AdCode.Builder()
                .setCodeId(adSlot.config.placement.codeId)
                .setOrientation(1)
                .setUserId(AdSdk.getUserId2())
                .setExt(adSlot.extra)
                .setExpressViewAcceptedSize(adSlot.width, adSlot.height)
                .setAdCount(1)
                .build();

        // The context must be an Activity, or this cast throws ClassCastException before the
        // request is sent.
        FusionAdSDK.loadRewardVideoAd((Activity) context, adCode, new RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoad(RewardVideoAd rewardVideoAd) {
                ad = new RewardVideoAdWrapper(rewardVideoAd, adSlot);
                ad.setAdStyle(11);
                ad.setMaterialType(4);
                ad.setBehavior(0);
                ad.setEcpm(rewardVideoAd.getEcpm());
                ad.setAdRequestId("");
                ad.setCpName("zslysdk");
                // The host sees onAdLoaded before the wrapper is bound as its reward ad.
                handler.onAdLoaded(ad);
                handler.bindRewardAd(ad);
            }

            @Override
            public void onError(int adType, int code, String msg) {
                // adType is ignored. The code, message and slot are reported first and then passed
                // on as a load error, and ad keeps its previous value.
                handler.reportLoadError(code, msg, adSlot);
                handler.onLoadError(code, msg, adSlot);
            }

            @Override
            public void onReward(String bundle) {
                // The bundle string is not inspected: any reward callback after a load triggers
                // notifyReward, and a callback that arrives before any load is dropped.
                if (ad != null)
                    ad.notifyReward();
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
            public void onVideoComplete() {

            }

            @Override
            public void onAdClosed() {
                if (ad != null)
                    ad.onAdClose();
            }
        });
    }
}
