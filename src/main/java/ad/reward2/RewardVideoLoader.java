/*
 * Loads a reward video for the slot's placeId and, on success, wraps it in RewardVideoAdData
 * tagged with fixed metadata and a price read from the SDK's media extra info. The host then gets
 * onAdLoaded followed by bindRewardAd; on failure it gets onError followed by onLoadFailed.
 */
package ad.reward2;

import android.content.Context;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import ad.reward.RewardAdHost;
import app.ad.sdk.base.slot.AdSlot;

import java.util.Map;

public class RewardVideoLoader {

    public void loadRewardAd(Context context, AdSlot adSlot, RewardAdHost listener) {
        // A new SDK ad is made for each call and captured by the callback, so the loader keeps no
        // state between loads.
        RewardVideoAd rewardVideoAd = new RewardVideoAd();
        rewardVideoAd.loadAd(adSlot.config.adContent.placeId, new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                RewardVideoAdData videoAdData = new RewardVideoAdData(rewardVideoAd, adSlot);
                // Fixed style, material type and behavior codes tag every ad from this loader.
                videoAdData.setAdStyle(11);
                videoAdData.setMaterialType(4);
                videoAdData.setBehavior(0);
                videoAdData.setCpName("xiaomi");
                videoAdData.setAdRequestId("");
                // The ecpm comes from readPrice, so it is 0 whenever no usable price is present.
                videoAdData.setEcpm(getAdPrice(RewardVideoLoader.this, rewardVideoAd));
                // The ad is first reported as loaded and only then bound to the host.
                listener.onAdLoaded(videoAdData);
                listener.bindRewardAd(videoAdData);
            }

            @Override
            public void onAdLoadFailed(int errCode, String errMsg) {
                // Both error callbacks receive the same code, message and slot, in this order.
                listener.onError(errCode, errMsg, adSlot);
                listener.onLoadFailed(errCode, errMsg, adSlot);
            }

            @Override
            public void onAdRequestSuccess() {
            }
        });
    }


    /**
     * Static entry point that only delegates to the given loader's readPrice.
     */
    public static int getAdPrice(RewardVideoLoader requestClient, RewardVideoAd tempAd) {
        return requestClient.readPrice(tempAd);
    }


    private int readPrice(RewardVideoAd rewardVideoAd) {
        int price = 0;
        if (rewardVideoAd != null) {
            Map<String, Object> mediaExtraInfo = rewardVideoAd.getMediaExtraInfo();
            if (mediaExtraInfo != null) {
                Object o = mediaExtraInfo.get("price");
                if (o != null) {
                    try {
                        // Casting Object to int needs an Integer; a Long such as 500L throws
                        // ClassCastException, which is caught here and leaves price at 0.
                        price = (int) o;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return price;
    }
}
