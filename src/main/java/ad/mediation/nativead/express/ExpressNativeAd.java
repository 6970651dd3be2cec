/*
 * Wraps a splash ad returned by the mediation SDK in the app's splash base class so the host can
 * show it, track it and bid on it. Showing starts only when setSplashContainer is called. At that
 * point the wrapped ad is drawn into the given container, and its SDK callbacks are forwarded to
 * the base class hooks. Most getters first check NativeAdUtils.isNotOwnDsp; when it is true they
 * defer to the base class, and otherwise they read the wrapped ad, with a fixed default when it is
 * null. Bidding results go back to the wrapped ad through setAdStatus and reportClickResult.
 */
package ad.mediation.nativead.express;

import android.view.View;
import android.view.ViewGroup;

import ad.splash.SplashAdBase;
import ad.splash.SplashListener;
import app.ad.sdk.base.slot.AdSlot;
import ad.platform.adapter.NativeAdUtils;
import app.ads.sdk.report.bidding.BiddingReportBean;
import app.sdk.AdSdk;
import com.mediation.sdk.ad.splash.SplashAd;
import com.mediation.sdk.ad.splash.SplashAdInteractionListener;

public class ExpressNativeAd extends SplashAdBase<SplashAd> implements ExpressNativeAdInterface {

    public ExpressNativeAd(SplashAd nativeAd, AdSlot adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
    }

    @Override
    public void setSplashContainer(ViewGroup container, SplashListener listener) {
        // The base class gets the container and listener even when there is no wrapped ad, because
        // the null check comes after this call.
        super.setSplashContainer(container, listener);
        if (nativeAd == null) return;
        // Only callbacks with bodies reach the base class; download progress, download finished,
        // install and tick events are dropped.
        nativeAd.showSplash(container, new SplashAdInteractionListener() {
            @Override
            public void onAdError(int code, String message) {
                onError2(code, message);
            }

            @Override
            public void onAdSkip() {
                onClick2();
            }

            @Override
            public void onDownloadFinished() {

            }

            @Override
            public void onAdTimeOver() {
                onClose2();
            }

            @Override
            public void onAdTick(int time) {

            }

            @Override
            public void onAdExposed() {
                onShow();
            }

            @Override
            public void onStartDownload() {
                onRelease();
            }

            @Override
            public void onDownloadProgress(int progress) {

            }

            @Override
            public void onInstalled() {

            }

            @Override
            public void onAdClose() {
                ExpressNativeAd.this.onAdClose();
            }

            @Override
            public void onAdClick() {
                try {
                    if (nativeAd != null) {
                        // Click data is copied into the ad info extra before onPrepare runs, so
                        // the click hook can read it. Any exception is printed and swallowed, so
                        // the SDK callback itself does not throw.
                        getAdInfo().getExtra().clickData = nativeAd.getClickData();
                    }
                    onPrepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getAdSourceType() {
        // For slots where isNotOwnDsp is true, the base class value is used. For own-DSP slots, a
        // null wrapped ad gives 100; otherwise the SDK's source type is returned.
        if (NativeAdUtils.isNotOwnDsp(adSlot)) {
            return super.getAdSourceType();
        }
        if (nativeAd == null) return 100;
        return nativeAd.getAdSourceType();
    }

    @Override
    public boolean isMaterialReady() {
        //物料成功
        if (nativeAd == null) return false;
        // Readiness is asked of the SDK singleton by ad unit id and the wrapped ad's source, not
        // of the wrapped ad itself. With no wrapped ad the result is false.
        return AdSdk.getInstance().isMaterialReady(getAdUnitId(), nativeAd.getAdSource());
    }

    @Override
    public int getWeight() {
        // Follows the same rule as getAdSourceType: base class for non-own-DSP slots, 100 for a
        // null ad, otherwise the SDK weight.
        if (NativeAdUtils.isNotOwnDsp(adSlot)) {
            return super.getWeight();
        }
        if (nativeAd == null) return 100;
        return nativeAd.getWeight();

    }

    @Override
    public String getSdkName() {
        if (NativeAdUtils.isNotOwnDsp(adSlot)) {
            return super.getSdkName();
        }
        if (nativeAd == null) return "";
        return nativeAd.getSdkName();
    }

    @Override
    public String getAdId() {
        if (NativeAdUtils.isNotOwnDsp(adSlot)) {
            return super.getAdId();
        }
        // Own-DSP slots take the ad id from the slot's source config and never ask the wrapped ad.
        // If sourceConfig or sourceInfo is null, the result is an empty string.
        return adSlot.sourceConfig == null || adSlot.sourceConfig.sourceInfo == null ? "" : adSlot.sourceConfig.sourceInfo.adId;
    }

    @Override
    public boolean isFullScreen() {
        // This is fixed to true, as isAvailable is below, whatever the wrapped ad's state.
        return true;
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            // The wrapped ad is destroyed before the base class tears down its own state.
            nativeAd.destroyAd();
        }
        super.destroy();
    }

    @Override
    public void play() {

    }

    @Override
    public boolean isClicked() {
        if (NativeAdUtils.isNotOwnDsp(adSlot)) {
            return super.isClicked();
        }
        // With no wrapped ad this returns true, so a null ad counts as already clicked.
        if (nativeAd == null) return true;
        return nativeAd.isClicked();
    }

    @Override
    public int getCountdown() {
        // With no wrapped ad the countdown is 0; isInteractive below reports true in the same
        // case.
        if (nativeAd == null) return 0;
        return nativeAd.getCountdown();
    }

    @Override
    public boolean isInteractive() {
        if (nativeAd == null) return true;
        return nativeAd.isInteractive();
    }

    @Override
    public void reportClickResult(int price, int code, String winAd, BiddingReportBean biddingReportBean) {
        if (nativeAd == null) return;
        // A code of 2 passes 2 to biddingFail, and any other code, such as 0 or 5, passes 1. The
        // report bean is not read.
        if (code == 2) {
            nativeAd.biddingFail(price, 2, winAd);
        } else {
            nativeAd.biddingFail(price, 1, winAd);
        }
    }

    @Override
    public boolean isValid() {
        if (nativeAd == null) return false;
        return nativeAd.isValid();
    }

    @Override
    public void stop() {

    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void setAdStatus(int price) {
        if (nativeAd == null) return;
        // The winning price goes straight to the wrapped ad's biddingSuccess; a null ad makes this
        // a no-op.
        nativeAd.biddingSuccess(price);
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public void resume() {

    }

    @Override
    public void replay() {

    }

    @Override
    public void pause() {

    }

    @Override
    public String getAdTitle() {
        if (NativeAdUtils.isNotOwnDsp(adSlot)) {
            return super.getAdTitle();
        }
        if (nativeAd == null) return "";
        return nativeAd.getAdTitle();
    }

}
