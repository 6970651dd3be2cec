/*
 * Requests one reward video from the SDK for the slot's placement code id. On success, the video
 * is wrapped in a QttRewardAd with fixed style, material and interaction values, platform "qtt"
 * and the response's eCPM, then passed to reportLoaded and bindRewardAd in that order. Each
 * failure path calls both onError and reportError with code 0.
 */
package g.f0.a.o.o.qttreward;

import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;

import ad.reward.RewardAdHost;
import app.ad.sdk.base.slot.AdSlot;

public class QttRewardLoader {
    public void loadAd(AdSlot slot, RewardAdHost host) {
        // With no host there is nowhere to report, so nothing is requested and no callback fires.
        if (host == null) {
            return;
        }
        AdRequestParam adRequestParam = new AdRequestParam.Builder()
                .adslotID(slot.config.placement.codeId)
                .adType(4).adLoadListener(new AdRequestParam.ADLoadListener() {

                    @Override
                    public void onADLoaded(IMultiAdObject forward) {
                        if (forward == null) {
                            host.onError(0, "object is null", slot);
                            host.reportError(0, "object is null", slot);
                            return;
                        }

                        // Unlike native loading, style, material and interaction are constants
                        // rather than values derived from the response, and no dispatcher is set.
                        QttRewardAd ad = new QttRewardAd(forward, slot);
                        ad.setEcpm(forward.getECPM());

                        ad.setAdStyle(11);
                        ad.setMaterialType(4);
                        ad.setInteractionType(0);
                        ad.setPlatform("qtt");
                        ad.setEcpmLevel("");
                        // The load is reported before the host receives the ad through
                        // bindRewardAd.
                        host.reportLoaded(ad);
                        host.bindRewardAd(ad);
                    }

                    @Override
                    public void onAdFailed(String s) {
                        host.onError(0, s, slot);
                        host.reportError(0, s, slot);
                    }

                }).build();
        IMultiAdRequest multiAdRequest = AiClkAdManager.getInstance().createAdRequest();
        // A missing request object is reported synchronously, before any SDK call.
        if (multiAdRequest == null) {
            host.onError(0, "QTTReward: ad init error", slot);
            host.reportError(0, "QTTReward: ad init error", slot);
            return;
        }
        multiAdRequest.invokeADV(adRequestParam);
    }
}
