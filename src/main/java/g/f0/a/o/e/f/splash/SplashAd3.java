/*
 * Wraps an SDK splash ad for the splash framework: giving it a container shows the ad in that view
 * group after the base class has stored the container and listener. Bidding results are reported
 * back to the SDK. Unlike the other wrappers, it destroys the SDK ad on destroy and can hand the
 * navigation after the splash to the SDK.
 */
package g.f0.a.o.e.f.splash;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;

import app.ad.sdk.base.slot.AdSlot;
import ad.splash.SplashAdBase;
import ad.splash.SplashListener;
import ad.mediation.sdk.platform.baidu.AdUtils;
import app.ads.sdk.report.bidding.BiddingReportBean;

import java.util.HashMap;

public class SplashAd3 extends SplashAdBase<SplashAd> {

	public SplashAd3(SplashAd nativeAd, AdSlot adSlot) {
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
	public void setSplashContainer(ViewGroup container, SplashListener listener) {
		super.setSplashContainer(container, listener);
		if (nativeAd == null) {
			return;
		}
		nativeAd.show(container);
	}

	@Override
	public void startAd() {
		
	}

	@Override
	public boolean isValid() {
		// The age check here is strict: an age of exactly 20 minutes (1,200,000 ms) already counts
		// as expired.
		return System.currentTimeMillis() - getAdInfo().getCreateTime() < 20 * 60 * 1000;
	}

	/**
	 * Status 0 sends "H" as "2", and any other status sends "4". Status 2 has its own reason code,
	 * separate from the rest. The notice URL is added only when nurl is non-empty.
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
	public void attachView(View view) {
		super.attachView(view);
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	/**
	 * The SDK ad is destroyed before the base class's destroy runs. A null ad skips only the SDK
	 * call.
	 */
	@Override
	public void destroy() {
		if (nativeAd != null) {
			nativeAd.destroy();
		}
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

	@Override
	public void setAdStatus(int ecpm) {
		if (nativeAd == null) {
			return;
		}
		nativeAd.biddingSuccess(String.valueOf(ecpm));
	}

	/**
	 * The SDK performs the jump with the given intent, and sa::finish is passed as the callback
	 * that closes the splash activity. Nothing happens if the ad is null.
	 */
	@Override
	public void jumpToIntent(Intent intent, Activity sa) {
		if (nativeAd == null) {
			return;
		}
		nativeAd.finishAndJump(intent, sa::finish);
	}

	@Override
	public void showAd2() {

	}

}
