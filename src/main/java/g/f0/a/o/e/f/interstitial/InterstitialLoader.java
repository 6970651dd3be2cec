/*
 * Creates an SDK express interstitial for the slot's placement, wraps it in InterstitialAd2 with
 * fixed style and metadata, connects the SDK callbacks to the handler and the wrapper, and starts
 * the load. A load failure, a no-fill or an exposure failure each reaches the handler as a tracked
 * event followed by an error. On a successful load, the SDK's eCPM level is parsed onto the
 * wrapper before the handler is told of the state change and given the wrapper. After that, show,
 * click and close callbacks are forwarded to the wrapper.
 */
package g.f0.a.o.e.f.interstitial;

import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;

import app.ad.sdk.base.slot.AdSlot;
import app.ad.insert.InsertHandler;
import ad.mediation.sdk.platform.baidu.AdUtils;

public class InterstitialLoader {

    /**
     * The wrapper is built before the listeners so the anonymous callbacks can capture it. Both
     * listeners, the dialog frame and the bid floor are set before load, so the SDK has every
     * setting when the request starts.
     */
    public void load(Context context, final AdSlot adSlot, final InsertHandler handler) {

        final ExpressInterstitialAd interstitialAd = new ExpressInterstitialAd(context, adSlot.config.sourceInfo.placementId);
        final InterstitialAd2 adObj = new InterstitialAd2(interstitialAd, adSlot);
        adObj.setAdStyle(13);
        adObj.setMaterialType(4);
        adObj.setBehavior(0);
        adObj.setCpName("baidu");
        adObj.setAdRequestId("");

        ExpressInterstitialListener adListener = new ExpressInterstitialListener() {
            @Override
            public void onAdCacheFailed() {
                // 视频素材下载失败

            }

            @Override
            public void onAdCacheSuccess() {
                // 视频素材下载成功
            }

            // onAdFailed and onNoAd report the same way: tracking first, then the error, each with
            // the SDK's code and message.
            @Override
            public void onAdFailed(int errorCode, String errorMsg) {
                handler.onEventTracked(errorCode, errorMsg, adSlot);
                handler.onEventError(errorCode, errorMsg, adSlot);
            }

            @Override
            public void onNoAd(int errorCode, String errorMsg) {
                handler.onEventTracked(errorCode, errorMsg, adSlot);
                handler.onEventError(errorCode, errorMsg, adSlot);
            }

            // The eCPM is stored on the wrapper before onAdStateChanged, so the handler can
            // already read the price when it receives the ad.
            @Override
            public void onADLoaded() {
                adObj.setEcpm(AdUtils.parseEcpm(interstitialAd.getECPMLevel()));
                handler.onAdStateChanged(adObj);
                handler.setAdListener(adObj);
            }

            @Override
            public void onADExposed() {
                adObj.onShow();
            }

            // This callback carries no SDK code, so a code of 0 and a fixed message are reported
            // instead.
            @Override
            public void onADExposureFailed() {
                handler.onEventTracked(0, "onADExposureFailed", adSlot);
                handler.onEventError(0, "onADExposureFailed", adSlot);
            }

            @Override
            public void onAdClose() {
                adObj.onAdClose();
            }

            // A click is forwarded to the wrapper as onPrepare.
            @Override
            public void onAdClick() {
                adObj.onPrepare();
            }

            @Override
            public void onLpClosed() {
            }

            @Override
            public void onVideoDownloadSuccess() {
                // 视频素材下载成功
            }

            @Override
            public void onVideoDownloadFailed() {
                // 视频素材下载失败
            }
        };

        // Opening and closing the download window are forwarded to the wrapper as onClick2 and
        // onClose2. The permission and privacy events are ignored.
        ExpressInterstitialAd.InterAdDownloadWindowListener downloadListener = new ExpressInterstitialAd.InterAdDownloadWindowListener() {
            @Override
            public void adDownloadWindowShow() {
                adObj.onClick2();
            }

            @Override
            public void adDownloadWindowClose() {
                adObj.onClose2();
            }

            @Override
            public void onADPermissionShow() {

            }

            @Override
            public void onADPermissionClose() {

            }

            @Override
            public void onADPrivacyClick() {

            }

            @Override
            public void onADPrivacyClose() {

            }
        };

        interstitialAd.setLoadListener(adListener);
        interstitialAd.setDownloadListener(downloadListener);
        interstitialAd.setDialogFrame(true);
        interstitialAd.setBidFloor(adSlot.config.sourceInfo.bidFloor);
        interstitialAd.load(); // 获取广告

    }
}
