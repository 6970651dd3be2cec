/*
 * Loads an SDK reward video for the slot and connects its callbacks to the host and to a
 * RewardVideoAd2 wrapper kept in a field. The SDK ad is created with an anonymous listener that
 * reads the ad field when it is called. That field is assigned only after the SDK constructor
 * returns, so the callbacks depend on load having finished its setup. The ad is marked ready on
 * video download success, not on onAdLoaded. Reward verification becomes either a reward
 * notification or a wrapper error.
 */
package g.f0.a.o.e.f.rewardvideo;

import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;

import app.ad.sdk.base.slot.AdSlot;
import ad.reward.RewardAdHost;
import ad.mediation.sdk.platform.baidu.AdUtils;

public class RewardVideoLoader {

	/**
	 * Both fields are public and are overwritten on each load call, so a loader keeps only its
	 * most recent request.
	 */
	public RewardVideoAd rewardVideoAd;
	public RewardVideoAd2 ad;

	public void load(Context context, final AdSlot adSlot, final RewardAdHost host) {
		rewardVideoAd = new RewardVideoAd(context, adSlot.config.sourceInfo.placementId,
				new RewardVideoAd.RewardVideoAdListener()
		{

			@Override
			public void onAdShow() {
				ad.onShow();
			}


			@Override
			public void onAdClick() {
				ad.onPrepare();
			}

			@Override
			public void onAdClose(float watchProgress) {

				ad.onAdClose();
			}

			@Override
			public void playCompletion() {
			}

			@Override
			public void onAdFailed(String message) {
				host.onEventTracked(0, message, adSlot);
				host.onEventError(0, message, adSlot);
			}

			// Only a completed video download marks the ad as usable: the eCPM is parsed, then the
			// host is notified and bound to the wrapper.
			@Override
			public void onVideoDownloadSuccess() {
				ad.setEcpm(AdUtils.parseEcpm(rewardVideoAd.getECPMLevel()));
				host.onAdStateChanged(ad);
                host.bindRewardAd(ad);
			}

			@Override
			public void onVideoDownloadFailed() {
				host.onEventTracked(0, "video download failed", adSlot);
				host.onEventError(0, "video download failed", adSlot);
			}

			@Override
			public void onAdSkip(float watchProgress) {

			}
			@Override
			public void onAdLoaded() {

			}
			// A false verification is reported to the wrapper as error code 0, and no reward is
			// given.
			@Override
			public void onRewardVerify(boolean rewardVerify) {
				if (rewardVerify) {
					ad.notifyReward();
				} else {

					ad.onError2(0,"rewardVerify is false");
				}
			}
		}, false);

		ad = new RewardVideoAd2(rewardVideoAd, adSlot);
		ad.setAdStyle(11);
		ad.setMaterialType(4);
		ad.setBehavior(0);
		ad.setCpName("baidu");
		ad.setAdRequestId("");

		RequestParameters.Builder rpBuilder = new RequestParameters.Builder();
		// The request parameters come from the slot's extra params, with the fixed value 667
		// passed to the helper.
		RequestParameters requestParameters = AdUtils.applyRequestParams(rpBuilder, 667, adSlot.config.getExtraParams());

		rewardVideoAd.setRequestParameters(requestParameters);
		rewardVideoAd.setBidFloor(adSlot.config.sourceInfo.bidFloor);
		rewardVideoAd.load();
	}
}
