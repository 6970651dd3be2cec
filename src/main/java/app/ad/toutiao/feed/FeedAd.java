/*
 * Adapts one Pangle TTFeedAd to the app's NativeAdObj so shared rendering, bidding and compliance
 * code can use it without calling the SDK directly. The loader builds it, then bindNativeView
 * hooks the SDK's show callback to onShow, both click callbacks to onPrepare, and the first
 * download-progress callback to onRelease, all of which live in the base class. Text, image and
 * button getters read straight from the wrapped ad and fall back to empty values when the ad field
 * is null. Win and loss prices go back to the SDK, and destroy frees the SDK ad before the base
 * class cleans up.
 */
package app.ad.toutiao.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import ad.core.flag.AdFlagProvider;
import ad.core.state.AdPresenterListener;
import ad.core.base.NativeAdObj;
import app.ad.sdk.base.slot.AdSlot;
import ad.adapter.toutiao.ToutiaoAdUtils;
import app.ad.sdk.platform.toutiao.extra.MediaExtraInfo;
import app.ads.sdk.report.bidding.BiddingReportBean;

import java.util.ArrayList;
import java.util.List;

public class FeedAd extends NativeAdObj<TTFeedAd, View> implements AdFlagProvider {

    /**
     * Built from the SDK's media extra data in the constructor. getFlagName and isFlagSet still
     * check it for null because the field is public and can be reassigned.
     */
    public MediaExtraInfo extraInfo;

    /** The wrapped Pangle ad, the same object as nativeAd. */
    public TTFeedAd ad;

    /**
     * obj must not be null, because getMediaExtraInfo is called on it here. That means ad starts
     * out non-null, and the later null checks only matter if the public field is cleared.
     */
    public FeedAd(TTFeedAd obj, AdSlot slot) {
        super(obj, slot);
        ad = obj;
        extraInfo = new MediaExtraInfo(obj.getMediaExtraInfo());
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public String getTitle() {
        if (ad == null) {
            return "";
        }
        return ad.getTitle();
    }

    @Override
    public String getDesc() {
        if (ad == null) {
            return "";
        }
        return ad.getDescription();
    }

    @Override
    public String getIconUrl() {
        return ToutiaoAdUtils.getIconUrl(ad);
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        if (ad == null) {
            return new ArrayList<>();
        }
        return ToutiaoAdUtils.getImageUrls(ad);
    }

    @Override
    public String getBrandName2() {
        if (ad == null) {
            return "";
        }
        return ad.getButtonText();
    }

    @Override
    public void bindNativeView(View contentView, View accessoryView, View logoView, List<View> clickViewList, List<View> creativeViewList, List<View> directDownloadViewList, AdPresenterListener listener) {
        // The base binding runs before the null check, so it happens even when there is no ad to
        // register.
        super.bindNativeView(contentView, accessoryView, logoView, clickViewList, creativeViewList, directDownloadViewList, listener);
        if (ad == null) {
            return;
        }
        // Each bind installs a fresh download listener with its own one-shot flag, so binding
        // again lets onRelease fire once more.
        bindDownloadListener();

        // contentView must be a ViewGroup, or this cast throws ClassCastException. clickViewList
        // is passed as both the click list and the creative list, so both kinds of click come from
        // the same views.
        ad.registerViewForInteraction((ViewGroup) contentView, clickViewList, clickViewList, null, new TTNativeAd.AdInteractionListener() {

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                onShow();
            }

            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                // A normal click and a creative click (below) both call onPrepare, so the base
                // class cannot tell them apart.
                onPrepare();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                onPrepare();
            }

        });
    }

    private void bindDownloadListener() {
        // only the first active download callback is reported
        final boolean[] isCallRelease = {true};
        // The flag is held in a one-element array so the anonymous listener can change it. A
        // captured local boolean must be effectively final and could not be flipped.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long l, long l1, String s, String s1) {
                if (isCallRelease[0]) {
                    isCallRelease[0] = false;
                    // The flag is cleared before onRelease, so later progress callbacks for the
                    // same download skip this branch. For example, three onDownloadActive calls
                    // produce one onRelease.
                    onRelease();
                }
            }

            @Override
            public void onDownloadPaused(long l, long l1, String s, String s1) {

            }

            @Override
            public void onDownloadFailed(long l, long l1, String s, String s1) {

            }

            @Override
            public void onDownloadFinished(long l, String s, String s1) {

            }

            @Override
            public void onInstalled(String s, String s1) {

            }
        });
    }

    @Override
    public boolean isDirectDownload() {
        return hasPlayableVideo();
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public void bindLogoView(View view) {

    }

    @Override
    public boolean isGroupImage() {
        if (ad == null) {
            return true;
        }
        // When ad is null this returns true. Otherwise only the group image mode (4) counts.
        return ad.getImageMode() == 4;
    }

    @Override
    public View createView(Context context) {
        if (ad == null) {
            return null;
        }
        // The SDK view is created once and reused through sdkView.
        if (sdkView != null) {
            return sdkView;
        }
        sdkView = ad.getAdView();
        return sdkView;
    }

    @Override
    public boolean isValid() {
        // The age since createTime, in milliseconds, is compared directly with the cache duration.
        // With a duration of 1800000, an ad made 1000 ms ago is valid. One exactly 1800000 ms old
        // is not, because the test is strict.
        return System.currentTimeMillis() - createTime < ToutiaoAdUtils.getCacheDuration();
    }

    @Override
    public void notifyWin(int secPrice) {
        if (ad != null) {
            ad.win((double) secPrice);
        }
    }

    @Override
    public void notifyLoss(int winPrice, int lossReason, String adnCodeId, BiddingReportBean extra) {
        if (ad != null) {
            // Loss reason 2 is sent with code "201" and every other reason with "102". The winning
            // price, widened to double, goes in both cases. For example, winPrice 500 with reason
            // 2 gives loss(500.0, "201", ...).
            if (lossReason == 2) {
                ad.loss((double) winPrice, "201", ToutiaoAdUtils.getLossReason(adnCodeId));
            } else {
                ad.loss((double) winPrice, "102", ToutiaoAdUtils.getLossReason(adnCodeId));
            }
        }
    }

    @Override
    public String getTrackingUrl() {
        return null;
    }

    @Override
    public int getVideoDuration() {
        return 0;
    }

    @Override
    public void onMute() {}

    @Override
    public void onClose() {

    }

    @Override
    public void onSkip() {

    }

    @Override
    public void destroy() {
        if (ad != null) {
            // The SDK ad is released first, then the base class runs its own cleanup.
            ad.destroy();
        }
        super.destroy();
    }

    @Override
    public boolean isVideoSupported() {
        return false;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // Null is returned when app info is hidden, when the ad is missing, or when the SDK has no
        // compliance info, so callers must handle all three cases.
        if (!isAppInfoVisible() || ad == null) {
            return null;
        }
        ComplianceInfo complianceInfo = ad.getComplianceInfo();
        if (complianceInfo == null) {
            return null;
        }
        // The constructor's last argument is left empty. The APK size is fixed to 0 below instead
        // of being taken from the compliance info.
        YYAdAppInfo yyAdAppInfo = new YYAdAppInfo(getCp(), complianceInfo.getAppName(), complianceInfo.getDeveloperName(), complianceInfo.getAppVersion(), "");
        yyAdAppInfo.setPermissionsMap(complianceInfo.getPermissionsMap());
        yyAdAppInfo.setPrivacyAgreement(complianceInfo.getPrivacyUrl());
        yyAdAppInfo.setIntroduce(complianceInfo.getFunctionDescUrl());
        yyAdAppInfo.setApkSizeBytes(0);
        return yyAdAppInfo;
    }

    @Override
    public String getFlagName() {
        return extraInfo != null ? extraInfo.getName() : "";
    }

    @Override
    public boolean isFlagSet() {
        return extraInfo != null && extraInfo.isSet();
    }

    @Override
    public View getAdBadgeView() {
        return null;
    }
}
