/*
 * Wraps one Pangle TTNativeAd as a NativeAdObj so the app's shared ad code can render it, report
 * bids and show compliance details. After the loader creates it, bindNativeView registers the ad's
 * views with the SDK and forwards the SDK's show callback to onShow, its clicks to onPrepare, and
 * the first download progress to onRelease, all defined in the base class. Getters read from the
 * wrapped ad and return empty strings or lists when the ad field is null. Bidding results are
 * passed back to the SDK, and destroy releases the SDK ad before the base cleanup.
 */
package app.ad.toutiao.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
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

public class NativeAd2 extends NativeAdObj<TTNativeAd, View> implements AdFlagProvider {

    /**
     * Filled from getMediaExtraInfo at construction. The flag getters guard it against null since
     * the public field can be overwritten.
     */
    public MediaExtraInfo extraInfo;

    /** The wrapped Pangle ad, the same object as nativeAd. */
    public TTNativeAd ad;

    /**
     * A null obj fails here on getMediaExtraInfo, so a new wrapper always holds an ad. The ad ==
     * null branches only apply if the public field is later set to null.
     */
    public NativeAd2(TTNativeAd obj, AdSlot slot) {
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
        // The base class binds first, even when there is no ad, and only the SDK registration
        // below depends on ad.
        super.bindNativeView(contentView, accessoryView, logoView, clickViewList, creativeViewList, directDownloadViewList, listener);
        if (ad == null) {
            return;
        }
        // A new listener and a new one-shot flag come with every bind, so a second bind can
        // trigger onRelease again.
        bindDownloadListener();

        // The cast requires contentView to be a ViewGroup, or it throws ClassCastException. The
        // same clickViewList serves as both the click and creative view lists.
        ad.registerViewForInteraction((ViewGroup) contentView, clickViewList, clickViewList, null, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // Both click callbacks end in onPrepare, so either kind of click is handled the
                // same way.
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

    private void bindDownloadListener() {
        // only the first active download callback is reported
        final boolean[] isCallRelease = {true};
        // The one-element array is a mutable holder. The anonymous listener can change its element
        // even though the captured reference itself is final.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long l, long l1, String s, String s1) {
                if (isCallRelease[0]) {
                    isCallRelease[0] = false;
                    // The flag is reset before onRelease, so only the first progress callback
                    // reports. Five onDownloadActive calls still produce a single onRelease.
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
        // With no ad this reports true. Otherwise only the group image mode (4) counts.
        return ad.getImageMode() == 4;
    }

    @Override
    public View createView(Context context) {
        if (ad == null) {
            return null;
        }
        // The SDK view is fetched once and cached in sdkView, and later calls return that same
        // view.
        if (sdkView != null) {
            return sdkView;
        }
        sdkView = ad.getAdView();
        return sdkView;
    }

    @Override
    public boolean isValid() {
        // The age is the milliseconds elapsed since createTime, checked against the cache duration
        // without conversion. With a duration of 600000, an ad 599999 ms old is valid, and one
        // 600000 ms old is not.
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
            if (lossReason == 2) {
                // The code sent depends only on lossReason: 2 maps to "201", and any other value
                // maps to "102". For example, winPrice 300 with reason 1 gives loss(300.0, "102",
                // ...).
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
    public void onMute() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onSkip() {

    }

    @Override
    public void destroy() {
        if (ad != null) {
            // The SDK ad is destroyed before the base class cleanup runs.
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
        // Any of three conditions returns null: app info not visible, no ad, or no compliance info
        // from the SDK.
        if (!isAppInfoVisible() || ad == null) {
            return null;
        }
        ComplianceInfo complianceInfo = ad.getComplianceInfo();
        if (complianceInfo == null) {
            return null;
        }
        // The last constructor argument is an empty string, and the APK size is set to 0 below
        // rather than read from the compliance info.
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
