/*
 * Wraps an SDK express interstitial so the shared insert-ad framework can show it, check its age
 * and report auction results back to the SDK. Showing happens when a listener is registered:
 * setListener passes the listener to the base class and then calls show with the activity. Bidding
 * results leave through setAdStatus on a win and reportClickResult on a loss. Each of these does
 * nothing when the wrapped ad is null.
 */
package g.f0.a.o.e.f.interstitial;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;

import app.ad.sdk.base.slot.AdSlot;
import app.ad.insert.InsertAdObj;
import app.ad.insert.InsertListener;
import ad.mediation.sdk.platform.baidu.AdUtils;
import app.ads.sdk.report.bidding.BiddingReportBean;

import java.util.HashMap;

public class InterstitialAd2 extends InsertAdObj<ExpressInterstitialAd> {

	public InterstitialAd2(ExpressInterstitialAd nativeAd, AdSlot adSlot) {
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
	public void setListener(Activity activity, InsertListener listener) {
		super.setListener(activity, listener);
		if (nativeAd == null) {
			return;
		}
		nativeAd.show(activity);
	}

	@Override
	public void attachView(View view) {

	}

	@Override
	public void startAd() {

	}

	/**
	 * An ad stays valid for 30 minutes from its creation time, inclusive; an ad created 1,800,000
	 * ms ago still passes, and one created 1,800,001 ms ago fails.
	 */
	@Override
	public boolean isValid() {
		return System.currentTimeMillis() - getAdInfo().getCreateTime() <= 30 * 60 * 1000;
	}

	/**
	 * Builds the loss-report map from the price and two fixed "0" entries, and adds the encoded
	 * notice URL only when nurl is non-empty. The status then picks the reason code and the "H"
	 * value: 0, 2 and every other value each send their own code.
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
		return false;
	}

	@Override
	public int getAdStatus() {
		return 0;
	}

	/**
	 * The parameter is an eCPM price, and it is reported to the SDK as a win in decimal string
	 * form; for example, 150 becomes "150".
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
