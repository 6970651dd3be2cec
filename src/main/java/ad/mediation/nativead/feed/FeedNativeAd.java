/*
 * Wraps an interstitial ad from the mediation SDK in the app's insert ad base class for use as a
 * feed-style ad. Calling setListener shows the interstitial on the given activity and routes its
 * error, exposure, close and click callbacks to the base class hooks. Getters and bidding calls
 * follow the same rule: the base class answers for slots where NativeAdUtils.isNotOwnDsp is true,
 * and otherwise the wrapped ad answers, with fixed defaults when it is null. Playback and view
 * hooks are empty for this type.
 */
package ad.mediation.nativead.feed;

import android.app.Activity;
import android.view.View;

import app.ad.insert.InsertAdApi;
import app.ad.insert.InsertAdObj;
import app.ad.insert.InsertListener;
import app.ad.sdk.base.slot.AdSlot;
import ad.platform.adapter.NativeAdUtils;
import app.ads.sdk.report.bidding.BiddingReportBean;
import app.sdk.AdSdk;
import ad.interstitial2.InterstitialAd2;
import ad.interstitial2.InterstitialAdListener2;

public class FeedNativeAd extends InsertAdObj<InterstitialAd2> implements InsertAdApi {


    public FeedNativeAd(InterstitialAd2 nativeAd, AdSlot adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public void setListener(Activity activity, InsertListener listener) {
        // The base class gets the activity and listener first; showing then starts right away on
        // that activity if a wrapped ad exists.
        super.setListener(activity, listener);
        if (nativeAd == null) return;
        // Only error, exposure, close and click have bodies; skip, time-over, install and download
        // callbacks are ignored.
        nativeAd.showInterstitial(activity, new InterstitialAdListener2() {
            @Override
            public void onAdError(int code, String message) {
                onError2(code, message);
            }

            @Override
            public void onAdSkip() {

            }

            @Override
            public void onAdExposed() {
                onShow();
            }

            @Override
            public void onDownloadFinished() {

            }

            @Override
            public void onStartDownload() {

            }

            @Override
            public void onDownloadProgress(int progress) {

            }

            @Override
            public void onInstalled() {

            }

            @Override
            public void onAdTimeOver() {

            }

            @Override
            public void onAdClose() {
                FeedNativeAd.this.onAdClose();
            }

            @Override
            public void onAdClick() {
                onPrepare();
            }
        });
    }

    @Override
    public int getAdSourceType() {
        // For non-own-DSP slots the base class value is used. For own-DSP slots, a null ad gives
        // 100; otherwise the SDK value is returned. getWeight below follows the same rule.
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
        // Readiness comes from the SDK singleton, keyed by ad unit id and the wrapped ad's source;
        // with no wrapped ad the result is false.
        return AdSdk.getInstance().isMaterialReady(getAdUnitId(), nativeAd.getAdSource());
    }

    @Override
    public int getWeight() {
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
        // Own-DSP slots read the ad id from the slot's source config, or an empty string when
        // sourceConfig or sourceInfo is null.
        return adSlot.sourceConfig == null || adSlot.sourceConfig.sourceInfo == null ? "" : adSlot.sourceConfig.sourceInfo.adId;
    }

    @Override
    public void reportClickResult(int price, int code, String winAd, BiddingReportBean biddingReportBean) {
        if (nativeAd == null) return;
        // A code of 2 reports reason 2 to biddingFail, and any other code reports 1; the report
        // bean is unused.
        if (code == 2) {
            nativeAd.biddingFail(price, 2, winAd);
        } else {
            nativeAd.biddingFail(price, 1, winAd);
        }
    }

    @Override
    public boolean isClicked() {
        if (NativeAdUtils.isNotOwnDsp(adSlot)) {
            return super.isClicked();
        }
        // With no wrapped ad this returns true, so a null ad counts as clicked.
        if (nativeAd == null) return true;
        return nativeAd.isClicked();
    }

    @Override
    public boolean isValid() {
        if (nativeAd == null) return false;
        return nativeAd.isValid();
    }

    @Override
    public void setAdStatus(int price) {
        if (nativeAd == null) return;
        nativeAd.biddingSuccess(price);
    }

    @Override
    public boolean isAvailable() {
        // A null ad is reported as unavailable here and as not closed in isClosed.
        if (nativeAd == null) return false;
        return nativeAd.isAvailable();
    }

    @Override
    public boolean isClosed() {
        if (nativeAd == null) return false;
        return nativeAd.isClosed();
    }

    @Override
    public String getAdTitle() {
        if (NativeAdUtils.isNotOwnDsp(adSlot)) {
            return super.getAdTitle();
        }
        if (nativeAd == null) return "";
        return nativeAd.getAdTitle();
    }

    @Override
    public void markClosed() {
        // The base class is marked closed even when there is no wrapped ad; the wrapped ad, if
        // present, is marked after it.
        super.markClosed();
        if (nativeAd == null) return;
        nativeAd.markClosed();
    }

    /**
     * Nothing is attached; duration and position are fixed at 0 and the playback calls do nothing.
     */
    @Override
    public void attachView(View view) {

    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public void play() {

    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public void stop() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void replay() {

    }

}
