/*
 * Adapts an SDK reward video to the reward-ad base class in the same way as the interstitial
 * wrapper. Setting the reward listener also shows the ad, a win sends the eCPM to the SDK, and a
 * loss sends a report with a reason code. Every SDK call is skipped when the wrapped ad is null.
 */
package g.f0.a.o.e.f.rewardvideo;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.RewardVideoAd;

import app.ad.sdk.base.slot.AdSlot;
import ad.reward.RewardAdBase;
import ad.reward.RewardListener;
import ad.mediation.sdk.platform.baidu.AdUtils;
import app.ads.sdk.report.bidding.BiddingReportBean;

import java.util.HashMap;

public class RewardVideoAd2 extends RewardAdBase<RewardVideoAd> {

	public RewardVideoAd2(RewardVideoAd nativeAd, AdSlot adSlot) {
		super(nativeAd, adSlot);
	}

	@Override
	public int getShowType() {
		return 0;
	}

	@Override
	public void prepareAd() {
	}

	@Override
	public void setRewardListener(Activity activity, RewardListener listener) {
		super.setRewardListener(activity, listener);
		if (nativeAd == null) {
			return;
		}
		nativeAd.show();
	}

	@Override
	public void attachView(View view) {
		
	}

	@Override
	public void startAd() {
	}

	/**
	 * The ad stays valid for 20 minutes from creation, inclusive: an age of 1,200,000 ms passes,
	 * and one millisecond more does not.
	 */
	@Override
	public boolean isValid() {
		return System.currentTimeMillis() - getAdInfo().getCreateTime() <= 20 * 60 * 1000;
	}

	/**
	 * Status 0 sends "H" as "2" with one reason code. Status 2 and all other values send "H" as
	 * "4", each with a different code. The encoded notice URL is added only when nurl is
	 * non-empty.
	 */
	@Override
	public void reportClickResult(int price, int status, String nurl, BiddingReportBean ext) {
		if (nativeAd == null) {
			return;
		}
		HashMap<String, Object> map = new HashMap<>();
		map.put("B", price);
		map.put("C", "0");
		map.put("D", "0");
		if (!TextUtils.isEmpty(nurl)) {
			map.put("A", AdUtils.encodeWinAd(nurl));
		}
		if (status == 0) {
			map.put("H", "2");
			nativeAd.biddingFail("202", map);
		} else if (status == 2) {
			map.put("H", "4");
			nativeAd.biddingFail("900", map);
		} else {
			map.put("H", "4");
			nativeAd.biddingFail("203", map);
		}
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void destroy() {
		super.destroy();
		
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public int getAdStatus() {
		return 0;
	}

	/**
	 * The int is forwarded as the winning price string; for example, 150 becomes "150".
	 */
	@Override
	public void setAdStatus(int ecpm) {
		if (nativeAd == null) {
			return;
		}
		nativeAd.biddingSuccess(String.valueOf(ecpm));
	}

	@Override
	public void showAd2() {

	}
}
