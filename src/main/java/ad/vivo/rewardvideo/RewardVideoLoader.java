/*
 * Loads one vivo reward video for a slot and reports to a RewardAdHost. loadRewardAd builds the
 * request, creates the SDK ad with a listener, wraps it in a RewardVideoData kept in adData, and
 * only then starts loading. The listener turns readiness into a price update and hand-off to the
 * host, and forwards show, close, click and reward events to the wrapper.
 */
package ad.vivo.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import ad.reward.RewardAdHost;
import app.ad.sdk.core.config.AdSourceInfo;
import app.ad.sdk.base.slot.AdSlot;

public class RewardVideoLoader {

    /**
     * Both fields are replaced on each load, and the listener reads them when a callback fires
     * rather than capturing them.
     */
    public RewardVideoData adData;
    public UnifiedVivoRewardVideoAd videoAd;

    public void loadRewardAd(Context context, AdSlot adSlot, RewardAdHost host) {
        // A null context also fails this check, so it is reported the same way as a non-Activity.
        if (!(context instanceof Activity)) {
            host.onEventTracked(0, "context null or context is not Activity", adSlot);
            host.onEventError(0, "context null or context is not Activity", adSlot);
            return;
        }
        AdSourceInfo sourceInfo = adSlot.adConfig.sourceInfo;
        // A fetch timeout of zero or less becomes 3000; 5000 is used as given.
        int timeout = sourceInfo.fetchTimeout <= 0 ? 3000 : sourceInfo.fetchTimeout;

        AdParams.Builder builder = new AdParams.Builder(sourceInfo.placementId);
        builder.setFetchTimeout(timeout);
        final String wxAppId = "YOUR_WX_APP_ID";
        if (!TextUtils.isEmpty(wxAppId)) {
            builder.setWxAppid(wxAppId);
        }
        builder.setBackUrlInfo(new BackUrlInfo("",""));
        videoAd = new UnifiedVivoRewardVideoAd(context, builder.build(), new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                if (host != null) {
                    // The price comes from the SDK ad, and the host hears of the state change
                    // before bindRewardAd receives the wrapper.
                    if (adData != null) {
                        adData.setEcpm(videoAd.getPrice());
                        host.onAdStateChanged(adData);
                        host.bindRewardAd(adData);
                    }
                }
            }

            @Override
            public void onAdShow() {
                if (adData != null) {
                    adData.onShow();
                }
            }

            @Override
            public void onAdClose() {
                if (adData != null) {
                    adData.onAdClose();
                }
            }

            @Override
            public void onAdClick() {
                if (adData != null) {
                    adData.onPrepare();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                // Failures reach the host as a tracked event and then an error with the SDK's code
                // and message; nothing is sent when host is null.
                if(host!=null){
                    host.onEventTracked(vivoAdError.getCode(), vivoAdError.getMsg(), adSlot);
                    host.onEventError(vivoAdError.getCode(), vivoAdError.getMsg(), adSlot);
                }
            }

            @Override
            public void onRewardVerify() {
                if (adData != null) {
                    adData.notifyReward();
                }
            }
        });
        // adData is assigned after the SDK ad exists, since the wrapper needs it, but before
        // loadAd, so callbacks from loading find it set.
        adData = new RewardVideoData(videoAd, adSlot);
        // Every reward video from this loader gets style 11, material type 4 and behavior 0.
        adData.setAdStyle(11);
        adData.setMaterialType(4);
        adData.setBehavior(0);
        adData.setCpName("vivo");
        adData.setAdRequestId("");
        videoAd.loadAd();
    }

}
