/*
 * Adapts a mediation FeedAd to the app's native ad model by delegating view binding, lifecycle,
 * bidding and content getters to the wrapped ad. Most getters return a fixed default when the
 * wrapped ad is null: an empty string, 0, false, null or an empty list. Several identity and
 * bidding getters first test whether the slot's cp is "yydsp". For any other cp, or a missing
 * config, they return the NativeAdObj value instead. bindNativeView routes the SDK's interaction
 * callbacks into the base class's event methods and, for one site id, binds the context to the ad.
 */
package app.ad.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.api.model.ApiAppInfo;
import com.evveza.common.util.Util;

import ad.core.base.NativeAdObj;
import ad.core.state.AdPresenterListener;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.contract.AdDataSource;
import app.ads.sdk.report.bidding.BiddingReportBean;
import app.sdk.AdSdk;
import app.ads.core.AdMarker;
import ad.feed.FeedAd;
import ad.feed.FeedAdInteractionListener;
import app.player.config.PlayerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The type arguments fix the wrapped ad to FeedAd and the rendered view to View; nativeAd and
 * adSlot are inherited from NativeAdObj.
 */
public class NativeAdWrapper extends NativeAdObj<FeedAd, View> implements AdDataSource {

    public NativeAdWrapper(FeedAd nativeAd, AdSlot adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public void bindNativeView(View adFrameView,
                               View adView,
                               View closeButton,
                               List<View> clickView,
                               List<View> creativeView,
                               List<View> downloadButton, AdPresenterListener listener) {
        // The base binding runs even when there is no wrapped ad; only the SDK binding and the
        // context binding below are skipped then.
        super.bindNativeView(adFrameView, adView, closeButton, clickView, creativeView, downloadButton, listener);
        if (nativeAd == null) {
            return;
        }

        // SDK callbacks map onto base events: click and close go to onClick2 and onClose2,
        // exposure to onShow, errors to onError2 and download start to onRelease; video start and
        // end and download progress are ignored.
        nativeAd.bindViews(adFrameView, adView, closeButton, clickView, creativeView, downloadButton, new FeedAdInteractionListener() {

            @Override
            public void onClick() {
                onClick2();
            }

            @Override
            public void onClose() {
                onClose2();
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoEnd() {
            }

            @Override
            public void onAdClick() {
                // Click info is copied into the ad info's extra before onPrepare; any exception is
                // printed and swallowed, so it never propagates into the SDK callback.
                try {
                    if (nativeAd != null) {
                        getAdInfo().getExtra().clickInfo = nativeAd.getClickInfo();
                    }
                    onPrepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdError(int code, String message) {
                onError2(code, message);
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
            public void onDownloadProgress(int progress) {}
        });

        // Uses the frame view's context, so adFrameView must not be null when a wrapped ad exists.
        openDownloadPage(adFrameView.getContext());

    }

    @Override
    public void attachView(View view) {
        if (nativeAd == null) {
            return;
        }
        nativeAd.recordImpression(view);
    }

    @Override
    public int getAdSourceType() {
        // For non-yydsp sources the base value is returned; for yydsp with no wrapped ad, 100 is
        // returned.
        if (isThirdPartySource()) {
            return super.getAdSourceType();
        }
        if (nativeAd == null) {
            return 100;
        }
        return nativeAd.getAdSourceType();
    }

    @Override
    public boolean isAdShowing() {
        if (nativeAd == null) {
            return false;
        }
        // The SDK is asked by the slot's cp and the ad's own source name.
        return AdSdk.getInstance().isAdShowing(getCp(), nativeAd.getAdSource());
    }

    @Override
    public int getBidFactor() {
        if (isThirdPartySource()) {
            return super.getBidFactor();
        }
        if (nativeAd == null) {
            return 100;
        }
        return nativeAd.getBidFactor();
    }

    @Override
    public String getSlotCode() {
        if (isThirdPartySource()) {
            return super.getSlotCode();
        }
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getSlotCode();
    }

    @Override
    public String getCpName() {
        if (isThirdPartySource()) {
            return super.getCpName();
        }
        // On the yydsp path isThirdPartySource has already checked these fields and the cp, so
        // this returns "yydsp".
        if (adSlot != null && adSlot.sourceConfig != null && adSlot.sourceConfig.sourceInfo != null) {
            return adSlot.sourceConfig.sourceInfo.cp;
        }
        return "";
    }

    @Override
    public String getBrandName2() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getBrandName();
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public void reportClickResult(int eCPM, int mBidFailae, String reason, BiddingReportBean reportBean) {
        if (nativeAd == null) {
            return;
        }
        // A bid failure value of 2 is forwarded as 2; any other value, including 0, is reported as
        // 1.
        if (mBidFailae == 2) {
            nativeAd.reportBidResult(eCPM, 2,  reason);
        } else {
            nativeAd.reportBidResult(eCPM, 1,  reason);
        }
    }

    @Override
    public int getAdStatus() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getAdStatus();
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            // The SDK ad is destroyed before the base destroy runs.
            nativeAd.onDestroy();
        }
        super.destroy();
    }

    @Override
    public AdMarker getAdInfo2() {
        if (nativeAd == null) {
            return null;
        }
        return nativeAd.getAdMarker();
    }

    @Override
    public void resumeFeedAd() {
        if (nativeAd == null) {
            return;
        }
        nativeAd.resumeFeedAd();
    }

    @Override
    public int getLoadStatus() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getLoadStatus();
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // App info is built only for a download ad with a wrapped ad; otherwise, or when the SDK
        // has no app info, the result is null.
        boolean downloadAd = isDownloadAd();
        YYAdAppInfo info = null;
        if (downloadAd && nativeAd != null) {
            ApiAppInfo appInfo = nativeAd.getAppInfo();
            if (appInfo == null) {
                return null;
            }
            info = new YYAdAppInfo(appInfo.cp, appInfo.appName, appInfo.authorName, appInfo.versionName,
                    appInfo.packageName);
            info.setPermissionsUrl(appInfo.permissionsUrl);
            Map<String, String> permissionsMap = appInfo.permissionsMap;
            if (permissionsMap != null) {
                info.setPermissionsMap(permissionsMap);
            }
            info.setPrivacyAgreement(appInfo.privacyAgreement);
            // An introduce URL wins over text; text is used only when the URL is empty and is
            // flagged with setIntroduceTxt(true); when both are empty, no introduction is set.
            if (!TextUtils.isEmpty(appInfo.introduceUrl)) {
                info.setIntroduce(appInfo.introduceUrl);
            } else if (!TextUtils.isEmpty(appInfo.introduceText)) {
                info.setIntroduceTxt(true);
                info.setIntroduce(appInfo.introduceText);
            }
            info.setApkSizeBytes(appInfo.apkSize);
        }
        return info;
    }

    @Override
    public String getDesc() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getDesc();
    }

    @Override
    public String getIconUrl() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getIconUrl();
    }

    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null) {
            // A fresh empty list is returned rather than null, so callers can iterate without a
            // check.
            return new ArrayList<>();
        }
        return nativeAd.getImageUrls();
    }

    @Override
    public String getTitle() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getTitle();
    }

    @Override
    public int getShowType() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getShowType();
    }

    @Override
    public boolean isEnabled() {
        if (isThirdPartySource()) {
            return super.isEnabled();
        }
        if (nativeAd == null) {
            // Without a wrapped ad, a yydsp source counts as enabled, unlike isValid and isReady,
            // which return false.
            return true;
        }
        return nativeAd.isEnabled();
    }

    @Override
    public boolean isValid() {
        if (nativeAd == null) {
            return false;
        }
        return nativeAd.isValid();
    }

    @Override
    public int getSlotType() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getSlotType();
    }

    @Override
    public int getAdStyle2() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getAdStyle();
    }

    @Override
    public void pauseFeedAd() {
        if (nativeAd == null) {
            return;
        }
        nativeAd.pauseFeedAd();
    }

    @Override
    public void biddingSuccess(int localPrice) {
        if (nativeAd == null) {
            return;
        }
        nativeAd.biddingSuccess(localPrice);
    }

    @Override
    public int getSortIndex() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getSortIndex();
    }

    @Override
    public void pause() {
        if (nativeAd == null) {
            return;
        }
        nativeAd.onPause();
    }

    @Override
    public boolean isReady() {
        if (nativeAd == null) {
            return false;
        }
        // The ad is ready when its show type does not exceed its status: show type 1 with status 2
        // is ready, show type 3 with status 2 is not.
        return nativeAd.getShowType() <= nativeAd.getAdStatus();
    }

    @Override
    public View createView(Context context) {
        if (nativeAd == null) {
            return null;
        }
        int adType = getSiteId();

        // Site ids 230, 231, 302 and 304 select loading style 2 and all others style 1; video
        // autoplays only while Wi-Fi is connected.
        int loadingType = (adType == 230 || adType == 231 ||
                adType == 302 || adType == 304)?
                2: 1;
        PlayerConfig config = new PlayerConfig.Builder()
                .setAutoPlay(Util.Network.isWifiConnected())
                .setLoadingStyle(loadingType)
                .build();
        return nativeAd.createVideoView(context, config);
    }

    @Override
    public void resume() {
        if (nativeAd == null) {
            return;
        }
        nativeAd.onResume();
    }

    @Override
    public String getSessionId() {
        if (isThirdPartySource()) {
            return super.getSessionId();
        }
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getSessionId();
    }

    @Override
    public boolean isDirectDownload() {
        if (isThirdPartySource()) {
            return super.isDirectDownload();
        }
        if (nativeAd == null) {
            return false;
        }
        return nativeAd.isDirectDownload();
    }

    private void openDownloadPage(Context context) {
        // Only site id 402 binds the context; it is reached only after the null check in
        // bindNativeView, so nativeAd is set here.
        if (getSiteId() != 402) {
            return;
        }
        nativeAd.bindContext(context);
    }

    private boolean isThirdPartySource() {
        // True when the slot, its source config or its source info is missing, or the cp is
        // anything but "yydsp"; the match is case-sensitive, and a null cp counts as third party.
        return adSlot == null || adSlot.sourceConfig == null || adSlot.sourceConfig.sourceInfo == null
                || !"yydsp".equals(adSlot.sourceConfig.sourceInfo.cp);
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public boolean isCustomRender() {
        return true;
    }

    @Override
    public View getIconView() {
        return null;
    }

    /**
     * Nothing is reset; the wrapped ad keeps its state until pause, resume or destroy.
     */
    @Override
    public void reset() {}

    @Override
    public String getButtonText() {
        return null;
    }

    @Override
    public View getAdBadgeView() {
        return null;
    }
}
