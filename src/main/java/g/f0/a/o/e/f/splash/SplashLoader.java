/*
 * Loads an SDK splash ad with timeout, download-info and dialog-frame extras, wraps it in
 * SplashAd3, and routes its callbacks to the host and the wrapper. A successful load sets the
 * parsed eCPM and asks the host to show the wrapper. Dismissal and landing-page close both go
 * through finish, which closes the wrapper and clears the field, so later calls do nothing. A null
 * context, an SDK failure or any exception during setup reaches the host as a tracked event
 * followed by an error.
 */
package g.f0.a.o.e.f.splash;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.evveza.common.YYUtils;

import app.ad.sdk.base.slot.AdSlot;
import ad.splash.SplashAdHost;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import ad.mediation.sdk.platform.baidu.AdUtils;

public class SplashLoader {

	public SplashAd splashAd;
	public SplashAd3 ad;

	public static void finish(SplashLoader loader) {
		loader.closeAd();
	}
	/**
	 * Clearing ad after onAdClose means the close happens only once: a dismissal followed by a
	 * landing-page close closes only once. Show and click callbacks that arrive afterwards return
	 * early.
	 */
	private void closeAd() {
		if (ad == null) {
			return;
		}
		ad.onAdClose();
		ad = null;
	}

	public void load(Context ctx, final AdSlot adSlot, final NativeAdDispatcher factory, final SplashAdHost host) {
		if (ctx == null) {
			host.onEventTracked(0, "context is null", adSlot);
			host.onEventError(0, "context is null", adSlot);
			return;
		}
		int timeout = adSlot.config.sourceInfo.timeout;
		try {

			// A missing or non-positive timeout falls back to 3000 ms; for example, a configured 0
			// is sent as "3000" in the extras.
			if (timeout <= 0) {
				timeout = 3000;
			}

			RequestParameters.Builder rpBuilder = new RequestParameters.Builder();
			rpBuilder.addExtra("timeout", timeout + "");
			rpBuilder.addExtra("displayDownloadInfo", "true");
			if (adSlot.useDialogFrame) {
				rpBuilder.addExtra("use_dialog_frame", "true");
			} else {
				rpBuilder.addExtra("use_dialog_frame", "false");
			}

			RequestParameters requestParameters = AdUtils.applyRequestParams(rpBuilder, adSlot.requestType, adSlot.config.getExtraParams());

			SplashInteractionListener adListener = new SplashInteractionListener() {
				@Override
				public void onAdCacheFailed() {
				}

				@Override
				public void onAdCacheSuccess() {
				}

				@Override
				public void onAdPresent() {
					if(ad==null){
						return;
					}
					ad.onShow();
				}

				@Override
				public void onAdClick() {
					if(ad==null){
						return;
					}
					ad.onPrepare();
				}

				@Override
				public void onAdDismissed() {
					finish(SplashLoader.this);
				}

				// The SDK ad is destroyed and its field cleared before the failure is reported to
				// the host.
				@Override
				public void onAdFailed(String reason) {
					if (splashAd != null) {
						splashAd.destroy();
						splashAd = null;
					}
					host.onEventTracked(0, reason, adSlot);
					host.onEventError(0, reason, adSlot);
				}

				@Override
				public void onLpClosed() {
					finish(SplashLoader.this);
				}

				// The eCPM stays 0 when the level string is empty or cannot be parsed as an int; a
				// level of "120" gives 120.
				@Override
				public void onADLoaded() {
					String eCPM = splashAd.getECPMLevel();
					int ecpm = 0;
					if (!TextUtils.isEmpty(eCPM) && YYUtils.isCanParseInt(eCPM)) {
						ecpm = Integer.parseInt(eCPM);
					}
					host.onAdStateChanged(ad);
					ad.setEcpm(ecpm);
					host.showSplashAd(ad);
				}
			};
			// The listener reads splashAd and ad when each callback runs, so the assignments below
			// are what it sees.
			splashAd =
					new SplashAd(ctx, adSlot.config.sourceInfo.placementId, requestParameters, adListener);
			ad = new SplashAd3(splashAd, adSlot);
		    ad.setViewFactory(factory);
			ad.setAdStyle(10);
			ad.setMaterialType(4);
			ad.setBehavior(0);
			ad.setCpName("baidu");
			ad.setAdRequestId("");
			splashAd.setBidFloor(adSlot.config.sourceInfo.bidFloor);
			splashAd.load();
		} catch (Exception e) {
			e.printStackTrace();
			host.onEventTracked(0, "exception", adSlot);
			host.onEventError(0, "exception", adSlot);
		}
	}

}
