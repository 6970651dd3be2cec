/*
 * Wraps one Mimo NativeAdData, together with the NativeAd handle that loaded it, as the platform's
 * NativeAdObj. Getters read adData and fall back to empty values when it is null. The loader
 * assigns miuiNativeAd after construction. Bidding win and loss reports and view registration go
 * through that handle and do nothing while it is null. Video playback uses one MiuiVideoView kept
 * in sdkView, which createView creates first and resets on reuse, and destroy resets.
 */
package app.ad.miui.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.base.BaseAd;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.ArrayList;
import java.util.List;

import app.sdk.AdSdk;
import ad.core.base.NativeAdObj;
import ad.core.state.AdPresenterListener;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.miui.MiuiNativeAdUtils;
import app.ads.sdk.report.bidding.BiddingReportBean;
import video.player.cover.MiuiVideoView;

public class MiuiNativeAd extends NativeAdObj<NativeAdData, MiuiVideoView> {

    /**
     * SDK ad handle, used to register views and to report bidding results
     */
    public NativeAd miuiNativeAd;

    /** The wrapped Mimo ad data, the same object as nativeAd. */
    public NativeAdData adData;

    /**
     * The ad is passed to the base class and also kept in adData, which every getter here reads.
     */
    public MiuiNativeAd(NativeAdData nativeAd, AdSlot adSlot) {
        super(nativeAd, adSlot);
        adData = nativeAd;
    }

    @Override
    public boolean isValid() {
        // createTime comes from the base class. For example, an ad created 19 minutes ago is
        // valid, and one created 20 minutes ago or earlier is not.
        return (System.currentTimeMillis() - createTime) <
                MiuiNativeAdUtils.getCacheDuration();
    }

    @Override
    public String getTitle() {
        NativeAdData voNativeAdData = adData;
        return voNativeAdData == null ? "" : voNativeAdData.getTitle();
    }

    @Override
    public String getDesc() {
        NativeAdData voNativeAdData = adData;
        return voNativeAdData == null ? "" : voNativeAdData.getDesc();
    }

    @Override
    public String getIconUrl() {
        NativeAdData voNativeAdData = adData;
        return voNativeAdData == null ? "" : voNativeAdData.getIconUrl();
    }

    @Override
    public List<String> getImageUrls() {
        NativeAdData voNativeAdData = adData;
        // When adData exists, its image list is returned without a null check of its own.
        return voNativeAdData == null ? new ArrayList<>() :
                voNativeAdData.getImageList();
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public String getBrandName2() {
        NativeAdData voNativeAdData = adData;
        // The brand name is taken from the SDK button text, not from an app or advertiser field.
        return voNativeAdData == null ? "" : voNativeAdData.getButtonText();
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // App info is built only for deferred-load ads that still hold data, and every other case
        // returns null.
        if (!isDeferredLoad() || adData == null) {
            return null;
        }
        if (AdSdk.AppDebug.enabled) {
            // debug description of the app info; built but not used further
            String description = "getAppInfo getAdType: " + adData.getAdType()
                    + " title: " + adData.getTitle()
                    + " desc: " + adData.getDesc()
                    + " getAppDeveloper: " + adData.getAppDeveloper()
                    + " getAppName: " + adData.getAppName()
                    + " getAppVersion: " + adData.getAppVersion()
                    + " getAppPermission: " + adData.getAppPermission()
                    + " getAppPrivacy: " + adData.getAppPrivacy()
                    + " getAppIntroduction: " + adData.getAppIntroduction();
        }
        // getCp() comes from the base class. The fifth constructor argument is an empty string,
        // and the APK size is set to 0.
        YYAdAppInfo app = new YYAdAppInfo(getCp(), adData.getAppName(),
                adData.getAppDeveloper(), adData.getAppVersion(), "");
        app.setPermissionsUrl(adData.getAppPermission());
        app.setPrivacyAgreement(adData.getAppPrivacy());
        app.setIntroduce(adData.getAppIntroduction());
        app.setApkSizeBytes(0L);
        return app;
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public int getAdStatus() {
        return 0;
    }

    @Override
    public void prepareAd() {
    }

    @Override
    public void startAd() {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void showAd2() {
    }

    @Override
    public void setAdStatus(int code) {
        // Before the loader assigns miuiNativeAd, or after destroy clears it, no win is reported.
        // Otherwise code is passed straight to win.
        if (miuiNativeAd == null) {
            return;
        }
        // report the bidding win
        miuiNativeAd.win(code);
    }

    @Override
    public void reportClickResult(int winPrice, int errCode, String msg, BiddingReportBean biddingReportBean) {
        if (miuiNativeAd == null) {
            return;
        }
        // errCode 0 maps to the lower-limit-price reason and 2 to cache expiry. Any other code
        // passes null to loss. winPrice, msg and the report bean are not used.
        BaseAd.LossReason type = null;
        switch (errCode) {
            case 0:
                type = BaseAd.LossReason.TYPE_LOWER_LIMIT_PRICE;
                break;
            case 2:
                type = BaseAd.LossReason.TYPE_CACHE_EXPIRE;
                break;
        }
        miuiNativeAd.loss(type);
    }

    @Override
    public View getAdBadgeView() {
        return null;
    }

    @Override
    public MiuiVideoView createView(Context context) {
        if (adData == null) {
            return null;
        }
        // An existing view is reset and returned, so each ad holds at most one video view across
        // calls.
        if (sdkView != null) {
            // reuse the existing video view
            sdkView.reset();
            return sdkView;
        }
        sdkView = new MiuiVideoView(context);
        // The chained setters configure the new view and set adData's video URL as its source.
        sdkView.setMute(true)
.setPlayMode(0)
.setMute(false)
.setDataSource(adData.getVideoUrl());
        return sdkView;
    }

    @Override
    public void pause() {
        // Only video material, type 2, has a player, so image ads ignore pause and resume.
        if (getMaterialType() == 2 && sdkView != null) {
            sdkView.pause();
        }
    }

    @Override
    public void resume() {
        if (getMaterialType() == 2 && sdkView != null) {
            sdkView.resume();
        }
    }

    @Override
    public void attachView(View contentView) {
    }

    @Override
    public int getShowType() {
        return 0;
    }

    @Override
    public void destroy() {
        // The view is reset but stays in sdkView. Clearing miuiNativeAd makes later bidding
        // reports and view registration do nothing.
        if (sdkView != null) {
            sdkView.reset();
        }
        miuiNativeAd = null;
        super.destroy();
    }

    @Override
    public String getTrackingUrl() {
        return null;
    }

    @Override
    public void bindNativeView(View wrapperView,
                               View videoView,
                               View closeView,
                               List<View> clickViews,
                               List<View> creativeViews,
                               List<View> directDownloadDialogView,
                               AdPresenterListener listener) {
        // The base binding runs first, even when adData is null.
        super.bindNativeView(wrapperView, videoView, closeView, clickViews, creativeViews,
                directDownloadDialogView, listener);
        if (adData == null) {
            return;
        }
        // SDK clicks are forwarded to onPrepare and impressions to onShow, while close and
        // render-failure events are dropped.
        NativeAd.NativeAdInteractionListener miuiListener = new NativeAd.NativeAdInteractionListener() {
            @Override
            public void onAdClick() {
                // callback onPrepare
                MiuiNativeAd.this.onPrepare();
            }

            @Override
            public void onAdShow() {
                // callback onShow
                MiuiNativeAd.this.onShow();
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onRenderFail(int code, String s) {
            }

        };
        if (miuiNativeAd != null) {
            // Only the wrapper view is registered with the SDK. The click, creative and close
            // views go only to the base class.
            miuiNativeAd.registerAdView(wrapperView, miuiListener);
        }
    }
}
