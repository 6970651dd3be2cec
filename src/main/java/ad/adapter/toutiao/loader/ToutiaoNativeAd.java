/*
 * Wraps one Pangle TTNativeAd as a NativeAdObj so the shared ad pipeline can read its text, images
 * and compliance details, bind it to a view and report bidding results back to the SDK. The
 * constructor reads the media-extra info directly from the SDK object, which therefore must be
 * non-null. Most later methods null-check nativeAd and fall back to empty strings, null or an
 * empty list. createView fetches the SDK view once and caches it. bindNativeView turns the SDK's
 * click and show callbacks into the base class's onPrepare and onShow.
 */
package ad.adapter.toutiao.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import ad.adapter.toutiao.ToutiaoAdUtils;
import app.ad.sdk.platform.toutiao.extra.MediaExtraInfo;
import app.ads.sdk.report.bidding.BiddingReportBean;
import ad.core.base.NativeAdObj;
import ad.core.flag.AdFlagProvider;
import ad.core.state.AdPresenterListener;
import app.ad.sdk.base.slot.AdSlot;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoNativeAd extends NativeAdObj<TTNativeAd, View> implements
        AdFlagProvider {
    /**
     * Built once in the constructor; isFlagSet and getFlagName read the flag through it and treat
     * a null value as unset with an empty name.
     */
    public MediaExtraInfo extraInfo;

    public ToutiaoNativeAd(TTNativeAd obj, AdSlot adSlot) {
        super(obj, adSlot);
        extraInfo = new MediaExtraInfo(obj.getMediaExtraInfo());
    }

    /** The slot, creative and interaction type Pangle reports for this ad (kept for the logs). */
    public int slotId;
    public String creativeId;
    public int interactionType;

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    /**
     * Reports a bidding win to the SDK with the integer price widened to double; does nothing once
     * nativeAd is null.
     */
    @Override
    public void setAdStatus(int price) {
        if (nativeAd != null) {
            nativeAd.win((double) price);
        }
    }

    @Override
    public void reportClickResult(int p, int loss_reason, String winId, BiddingReportBean reportBean) {
        if (nativeAd != null) {
            // Loss reason 2 is sent as code "201" and every other reason as "102", with the winner
            // id converted by ToutiaoAdUtils.toWinBidder. For example, p=500 and loss_reason=2
            // give loss(500.0, "201", ...).
            if (loss_reason == 2) {
                nativeAd.loss((double) p, "201", ToutiaoAdUtils.toWinBidder(winId));
            } else {
                nativeAd.loss((double) p, "102", ToutiaoAdUtils.toWinBidder(winId));
            }
        }
    }

    @Override
    public void destroy() {
        // The SDK object is destroyed before the base class releases its own state.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public View createView(Context context) {
        if (nativeAd == null) {
            return null;
        }
        // Repeat calls return the cached view, so the same SDK view instance is reused and
        // getAdView is asked only once.
        if (sdkView != null) {
            return sdkView;
        }
        sdkView = nativeAd.getAdView();
        return sdkView;
    }

    @Override
    public boolean isFlagSet() {
        return (extraInfo != null && extraInfo.isFlagSet());
    }

    @Override
    public String getFlagName() {
        return (extraInfo != null ? extraInfo.getFlagName() : "");
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return ToutiaoAdUtils.getIconUrl(nativeAd);
    }

    @Override
    public String getTitle() {
        return (nativeAd != null ? nativeAd.getTitle() : "");
    }

    @Override
    public String getDesc() {
        return (nativeAd != null ? nativeAd.getDescription() : "");
    }

    @Override
    public List<String> getImageUrls() {
        return (nativeAd != null ? ToutiaoAdUtils.getImageUrls(nativeAd) : new ArrayList<String>());
    }

    public int getImageHeight() {
        return 0;
    }

    public String getActionText() {
        return (nativeAd != null ? nativeAd.getButtonText() : "");
    }

    public String getExtraText() {
        return null;
    }

    @Override
    public boolean isDirectDownload() {
        return hasPlayableVideo();
    }

    public View getCloseView() {
        return null;
    }

    public boolean isImageMode() {
        // A missing ad counts as image mode; otherwise only the SDK image modes 15 and 16 qualify.
        return (nativeAd == null || nativeAd.getImageMode() == 16 ||
                nativeAd.getImageMode() == 15);
    }

    @Override
    public boolean isVideoSupported() {
        return false;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public boolean isValid() {
        // Valid while the age since createTime is strictly below the duration from ToutiaoAdUtils.
        // For example, with a duration of 1,800,000 ms, an ad aged exactly 1,800,000 ms is already
        // invalid.
        return (System.currentTimeMillis() - createTime) < ToutiaoAdUtils.getValidDuration();
    }

    @Override
    public void bindNativeView(final View rootView,
                               View videoView,
                               View buttonView,
                               List<View> clickList,
                               List<View> creativeList,
                               List<View> directDownloadList,
                               AdPresenterListener adSourceInteractionListener) {

        // The base binding runs first and even when there is no SDK ad to register.
        super.bindNativeView(rootView, videoView, buttonView, clickList,
                creativeList, directDownloadList, adSourceInteractionListener);
        if (nativeAd == null) {
            return;
        }
        // clickList is passed as both the click views and the creative views, with null as the
        // fourth argument. Both click callbacks go to onPrepare, so the two kinds of click are not
        // told apart, and onAdShow maps to onShow.
        nativeAd.registerViewForInteraction((ViewGroup) rootView, clickList, clickList, null, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                onPrepare();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                onPrepare();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                onShow();
            }
        });
    }

    public void onAdPause() {
    }

    public void onAdResume() {
    }

    public void onAdRelease() {
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // App details are only built for deferred-load ads that still hold an SDK object and have
        // compliance info; in every other case the result is null.
        if (!isDeferredLoad() || nativeAd == null) {
            return null;
        }
        ComplianceInfo complianceInfo = nativeAd.getComplianceInfo();
        if (complianceInfo == null) {
            return null;
        }
        // The first field comes from getCp() and the next three from the compliance info; the last
        // argument is an empty string, and the APK size is fixed at 0 since the SDK data here
        // carries none.
        YYAdAppInfo info = new YYAdAppInfo(getCp(), complianceInfo.getAppName(), complianceInfo.getDeveloperName(), complianceInfo.getAppVersion(), "");
        info.setPermissionsMap(complianceInfo.getPermissionsMap());
        info.setPrivacyAgreement(complianceInfo.getPrivacyUrl());
        info.setIntroduce(complianceInfo.getFunctionDescUrl());
        info.setApkSizeBytes(0L);
        return info;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    public void bindNothing(View actionTextView) {

    }
}
