/*
 * Adapts a FeedAd to the NativeAdObj base type, forwarding content, status, bidding and lifecycle
 * calls to the wrapped ad and returning fixed defaults such as 0, false, empty strings or null
 * when it is null. bindNativeView hands the view lists to the feed ad, routes its interaction
 * callbacks to base class hooks, then records the impression and may show a download confirmation.
 * Unless the placement cp is yydsp, several getters return the superclass value instead of the
 * feed ad's. Ads whose own cp is yytsapi count as skippable, which turns off caching, availability
 * and closing and forces format code 1.
 */
package ad.adapter.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.api.model.ApiAppInfo;
import com.evveza.common.util.Util;

import app.ads.sdk.report.bidding.BiddingReportBean;
import ad.core.base.NativeAdObj;
import app.ad.sdk.base.slot.AdSlot;
import ad.core.state.AdPresenterListener;
import ad.feed.FeedAd;
import ad.feed.FeedAdInteractionListener;
import app.ads.core.AdMarker;
import app.player.config.PlayerConfig;
import app.ad.contract.AdDataSource;
import app.sdk.ad.platform.adapter.model.SdkNativeAd;
import app.sdk.AdSdk;

import java.util.ArrayList;
import java.util.List;

public class NativeAdWrapper extends NativeAdObj<FeedAd, View> implements SdkNativeAd {

    public NativeAdWrapper(FeedAd nativeAd, AdSlot adSlot) {
        super(nativeAd, adSlot);
    }

    /**
     * Shows the feed ad's download confirmation only for layout 402; any other layout returns at
     * once.
     */
    private void showDownloadTip(Context context) {
        if (getLayout() != 402) {
            return;
        }
        nativeAd.showDownloadConfirm(context);
    }

    @Override
    public boolean isCustomRender() {
        return true;
    }

    @Override
    public void showAd2() {
        //do nothing
    }

    @Override
    public void bindNativeView(final View rootView, final View videoView, final View buttonView,
                               final List<View> clickList, final List<View> creativeList,
                               final List<View> directDownloadList, final AdPresenterListener presenterListener) {
        // The superclass binding runs even when nativeAd is null; only the feed ad binding,
        // impression and download tip below are skipped then.
        super.bindNativeView(rootView, videoView, buttonView, clickList, creativeList, directDownloadList, presenterListener);
        if (nativeAd == null) {
            return;
        }
        nativeAd.bindViews(rootView, videoView, buttonView, clickList, creativeList, directDownloadList, new FeedAdInteractionListener() {
            @Override
            public void onStartDownload() {
                // A download start triggers onRelease on this wrapper; progress, dismiss and
                // finish events are ignored.
                NativeAdWrapper.this.onRelease();
            }

            @Override
            public void onDownloadProgress(int progress) {

            }

            @Override
            public void onAdDismiss() {

            }

            @Override
            public void onDownloadFinished() {

            }

            @Override
            public void onAdExposed() {
                // The feed ad's exposure callback is what drives onShow.
                NativeAdWrapper.this.onShow();
            }

            @Override
            public void onAdClick() {
                try {
                    // The click id is copied into the ad info extra before onPrepare, and any
                    // exception in either step is printed and swallowed so it never propagates
                    // into the feed ad's callback.
                    if (NativeAdWrapper.this.nativeAd != null) {
                        NativeAdWrapper.this.getAdInfo().getExtra().clickId = NativeAdWrapper.this.nativeAd.getClickId();
                    }
                    NativeAdWrapper.this.onPrepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdError(int code, String error) {
                NativeAdWrapper.this.onError2(code, error);
            }

            @Override
            public void onAdClicked() {
                // onAdClicked, not onAdClick, maps to onClick2; onAdClick only prepares click
                // data.
                NativeAdWrapper.this.onClick2();
            }

            @Override
            public void onAdClosed() {
                NativeAdWrapper.this.onClose2();
            }
        });
        // The view is bound for showing: the feed ad counts its exposure here, once.
        attachView(rootView);
        // rootView must be non-null here since its context is read; nativeAd is known to be
        // non-null because of the early return above.
        showDownloadTip(rootView.getContext());
    }

    @Override
    public boolean isCacheable() {
        // A skippable ad is never cached; the same short circuit guards isAvailable and isClosable
        // below.
        if (isSkippable()) {
            return false;
        }
        return super.isCacheable();
    }

    @Override
    public boolean isAvailable() {
        if (isSkippable()) {
            return false;
        }
        return super.isAvailable();
    }

    @Override
    public boolean isClosable() {
        if (isSkippable()) {
            return false;
        }
        return super.isClosable();
    }

    @Override
    public void attachView(View view) {
        if (nativeAd == null) {
            return;
        }
        // Recording the impression is delegated entirely to the feed ad; with no feed ad nothing
        // is recorded.
        nativeAd.recordImpression(view);
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public void setAdStatus(int status) {
        // Status writes and reads go straight to the feed ad; without it, writes are dropped and
        // reads return 0, which isReady below compares.
        if (nativeAd == null) {
            return;
        }
        nativeAd.setAdStatus(status);
    }

    @Override
    public int getAdStatus() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getAdStatus();
    }

    @Override
    public AdMarker getAdInfo2() {
        if (nativeAd == null) {
            return null;
        }
        return nativeAd.getAdData();
    }

    @Override
    public int getAdStyle2() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getAdStyle();
    }

    @Override
    public int getLoadStatus() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getLoadStatus();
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
    public String getDesc() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getDesc();
    }

    @Override
    public String getBrandName2() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getSource();
    }

    @Override
    public String getTrackingUrl() {
        return null;
    }

    @Override
    public View getAdBadgeView() {
        return null;
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        YYAdAppInfo yyAdAppInfo = null;
        // App info is built only for download ads whose feed ad supplies ApiAppInfo; otherwise
        // null is returned. The introduce field prefers introduceUrl; only when that is empty is
        // introduceText used, with introduceTxt set to true, and when both are empty nothing is
        // set.
        if (isDownloadAd() && nativeAd != null) {
            ApiAppInfo appInfo = nativeAd.getAppInfo();
            if (appInfo == null) {
                return null;
            }
            yyAdAppInfo = new YYAdAppInfo(appInfo.cp, appInfo.appName, appInfo.authorName, appInfo.versionName, appInfo.packageName);
            yyAdAppInfo.setPermissionsUrl(appInfo.permissionsUrl);
            if (appInfo.permissionsMap != null) {
                yyAdAppInfo.setPermissionsMap(appInfo.permissionsMap);
            }
            yyAdAppInfo.setPrivacyAgreement(appInfo.privacyAgreement);
            if (!TextUtils.isEmpty(appInfo.introduceUrl)) {
                yyAdAppInfo.setIntroduce(appInfo.introduceUrl);
            } else if (!TextUtils.isEmpty(appInfo.introduceText)) {
                yyAdAppInfo.setIntroduceTxt(true);
                yyAdAppInfo.setIntroduce(appInfo.introduceText);
            }
            yyAdAppInfo.setApkSizeBytes(appInfo.apkSize);
        }
        return yyAdAppInfo;
    }

    @Override
    public String getLogoUrl() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getLogoUrl();
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }
    @Override
    public String getSlotCode() {
        // Placements other than yydsp use the superclass slot code; the same pattern governs price
        // factor, bid factor, countdown, cp name, session id and direct download.
        if (isThirdPartySource()) {
            return super.getSlotCode();
        }
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getSlotCode();
    }

    @Override
    public void pause() {
        if (nativeAd == null) {
            return;
        }
        nativeAd.onPause();
    }

    @Override
    public void resume() {
        if (nativeAd == null) {
            return;
        }
        nativeAd.onResume();
    }

    @Override
    public int getPriceFactor() {
        if (isThirdPartySource()) {
            return super.getPriceFactor();
        }
        if (nativeAd == null) {
            // A yydsp placement without a feed ad reports a factor of 100; getBidFactor below uses
            // the same default.
            return 100;
        }
        return nativeAd.getPriceFactor();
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
    public int getSlotType() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getSlotType();
    }

    @Override
    public int getFormatCode() {
        if (isSkippable()) {
            return 1;
        }
        return super.getFormatCode();
    }

    @Override
    public void startAd() {
        if (nativeAd == null) {
            return;
        }
        nativeAd.start();
    }

    @Override
    public void prepareAd() {
        if (nativeAd == null) {
            return;
        }
        nativeAd.prepare();
    }

    @Override
    public void destroy() {
        // The feed ad is destroyed before the superclass teardown runs.
        if (nativeAd != null) {
            nativeAd.onDestroy();
        }
        super.destroy();
    }

    @Override
    public void reportClickResult(int ecpm, int price, String advertiseName,
                                  BiddingReportBean reportBean) {
        if (nativeAd == null) {
            return;
        }
        // Only price 2 is passed through as 2; any other value, for example 0 or 3, is reported as
        // 1.
        if (price == 2) {
            nativeAd.reportBidResult(ecpm, 2, advertiseName);
        } else {
            nativeAd.reportBidResult(ecpm, 1, advertiseName);
        }
    }

    @Override
    public boolean isValid() {
        if (nativeAd == null) {
            return false;
        }
        return nativeAd.isValid();
    }

    @Override
    public int getSortIndex() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getSortIndex();
    }

    @Override
    public boolean isCountdownStarted() {
        if (isThirdPartySource()) {
            return super.isCountdownStarted();
        }
        if (nativeAd == null) {
            // Without a feed ad, a yydsp placement reports the countdown as already started.
            return true;
        }
        return nativeAd.isCountdownStarted();
    }

    @Override
    public int getShowType() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getShowType();
    }

    @Override
    public boolean isReady() {
        if (nativeAd == null) {
            return false;
        }
        // Ready means the load status has not passed the ad status: load status 2 with ad status 3
        // gives true, while load status 3 with ad status 2 gives false.
        return (nativeAd.getLoadStatus() <= nativeAd.getAdStatus());
    }

    @Override
    public boolean isAdShowing() {
        if (nativeAd == null) {
            return false;
        }
        // Showing state is looked up in the AdSdk singleton by this slot key and the feed ad's own
        // cp name.
        return AdSdk.getInstance().isAdShowing(getSlotKey(), nativeAd.getCpName());
    }

    @Override
    public View createView(Context context) {
        if (nativeAd == null) {
            return null;
        }
        // Autoplay is enabled only on Wi-Fi; layouts 230, 231, 302 and 304 use loading style 2 and
        // all others use style 1.
        boolean isAutoPlay = Util.Network.isWifiConnected();
        int videoPlayMode = 1;
        int layout = getLayout();
        if (layout == 230 || layout == 231 || layout == 302 || layout == 304) {
            videoPlayMode = 2;
        }
        PlayerConfig playerConfig = new PlayerConfig.Builder().setAutoPlay(isAutoPlay).setLoadingStyle(videoPlayMode).build();
        return nativeAd.getAdView(context, playerConfig);
    }

    @Override
    public boolean isSkippable() {
        if (nativeAd == null) {
            return false;
        }
        // Skippability follows the feed ad's cp name, whereas getCpName below reads the placement
        // cp.
        return "yytsapi".equals(nativeAd.getCpName());
    }

    @Override
    public String getCpName() {
        if (isThirdPartySource()) {
            return super.getCpName();
        }
        if (adSlot != null && adSlot.config != null && adSlot.config.placement != null) {
            // Reached only when the placement cp is yydsp, so for a non-third-party source this
            // returns yydsp.
            return adSlot.config.placement.cp;
        }
        return "";
    }

    // Everything not explicitly served by "yydsp" counts as a third-party source
    private boolean isThirdPartySource() {
        // A null slot, config or placement also makes the source third-party, so the guarded
        // getters fall back to the superclass.
        return !(adSlot != null && adSlot.config != null && adSlot.config.placement != null &&
                "yydsp".equals(adSlot.config.placement.cp));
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
}
