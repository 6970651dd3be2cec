/*
 * Adapts an SDK FeedAd to the app's NativeAdObj and SdkNativeAd contract. Most getters and
 * lifecycle calls pass through to the wrapped ad after a null check, and return a neutral default
 * such as an empty string, 0, false or an empty list when there is no ad. Several getters branch
 * on isThirdPartySource: they use the superclass value unless the slot's cp is "yydsp", in which
 * case they read fields of the FeedAd. An ad whose source is "yytsapi" counts as skippable, which
 * changes its format code, caching, closing and availability. bindNativeView registers a listener
 * that turns SDK interaction events into the base class callbacks.
 */
package ad.adapter.feed;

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
import app.sdk.ad.platform.adapter.model.SdkNativeAd;
import app.ads.sdk.report.bidding.BiddingReportBean;
import app.sdk.AdSdk;
import app.ads.core.AdMarker;
import ad.feed.FeedAd;
import ad.feed.FeedAdInteractionListener;
import app.player.config.PlayerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeedAdWrapper extends NativeAdObj<FeedAd, View> implements SdkNativeAd {

    public FeedAdWrapper(FeedAd nativeAd, AdSlot adSlot) {
        super(nativeAd, adSlot);
    }

    /**
     * Only layout 402 binds the context to the ad; every other layout returns at once. It is
     * called at the end of bindNativeView with the root view's context.
     */
    private void showAdTag(Context context) {
        if (getLayout() != 402) {
            return;
        }
        nativeAd.bindContext(context);
    }

    /**
     * Returns true whenever the slot, its config or its sourceConfig is missing, so an incomplete
     * config counts as third party and the overriding getters fall back to the superclass.
     */
    private boolean isThirdPartySource() {
        // 判断广告来源
        if (adSlot != null && adSlot.config != null && adSlot.config.sourceConfig != null) {
            return !"yydsp".equals(adSlot.config.sourceConfig.cp);
        }
        return true;
    }

    @Override
    public int getFormatCode() {
        // A skippable ad always reports format code 1; any other ad uses the superclass code.
        if (isSkippable()) {
            return 1;
        }
        return super.getFormatCode();
    }

    @Override
    public String getBrandName2() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getSource();
    }

    @Override
    public void prepareAd() {
        if (nativeAd == null) {
            return;
        }
        nativeAd.resume();
    }

    @Override
    public boolean isSkippable() {
        if (nativeAd == null) {
            return false;
        }
        // Only an ad whose source is exactly "yytsapi" is skippable. That one check also makes the
        // ad uncacheable, not closable and unavailable in the overrides below.
        if (nativeAd.getAdSource().equals("yytsapi")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isCacheable() {
        if (this.isSkippable()) {
            return false;
        }
        return super.isCacheable();
    }

    @Override
    public boolean isClosable() {
        if (this.isSkippable()) {
            return false;
        }
        return super.isClosable();

    }

    @Override
    public String getSlotCode() {
        if (isThirdPartySource()) {
            return super.getSlotCode();
        }
        if (nativeAd == null) {
            return "";
        }
        // For a "yydsp" slot the slot code is the ad's SDK name rather than the superclass value.
        return nativeAd.getSdkName();
    }

    @Override
    public String getSessionId() {
        if (isThirdPartySource()) {
            return super.getSessionId();
        }
        if (nativeAd == null) {
            return "";
        }
        // For a "yydsp" slot the session id is the ad's title.
        return nativeAd.getAdTitle();
    }

    @Override
    public boolean isCountdownStarted() {
        if (isThirdPartySource()) {
            return super.isCountdownStarted();
        }
        if (nativeAd == null) {
            // With no wrapped ad, a "yydsp" slot reports the countdown as already started, not as
            // false.
            return true;
        }
        return nativeAd.isCountdownStarted();
    }
    @Override
    public int getReservedPosition() {
        if (isThirdPartySource()) {
            return super.getReservedPosition();
        }
        if (nativeAd == null) {
            // With no wrapped ad, a "yydsp" slot reports position 100; getBidFactor uses the same
            // default of 100 in place of the ad's weight.
            return 100;
        }
        return nativeAd.getPosition();
    }

    @Override
    public int getBidFactor() {
        if (isThirdPartySource()) {
            return super.getBidFactor();
        }
        if (nativeAd == null) {
            return 100;
        }
        return nativeAd.getWeight();
    }

    @Override
    public int getSlotType(){
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getSlotType();
    }

    @Override
    public int getAdStyle2(){
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getAdStyle();
    }

    @Override
    public boolean isDirectDownload() {
        if (isThirdPartySource()) {
            return super.isDirectDownload();
        }
        if (nativeAd == null) {
            return false;
        }
        // For a "yydsp" slot, direct download is reported from the ad's exposed flag.
        return nativeAd.isExposed();
    }

    @Override
    public void attachView(View customView) {
        if (nativeAd == null) {
            return;
        }
        nativeAd.recordImpression(customView);
    }

    @Override
    public void bindNativeView(View root, View mediaView, View close,
                               List<View> clicks,
                               List<View> exposes,
                               List<View> downloads,
                               AdPresenterListener listener) {
        // The superclass binding runs even when there is no wrapped ad; only the SDK binding and
        // the ad-tag step are skipped in that case.
        super.bindNativeView(root, mediaView, close, clicks, exposes, downloads, listener);
        if (nativeAd == null) {
            return;
        }
        nativeAd.bindViews(root, mediaView, close, clicks, exposes, downloads,
                new FeedAdInteractionListener() {
                    @Override
                    public void onAdStart() {
                        FeedAdWrapper.this.onStart();
                    }

                    @Override
                    public void onAdDismiss() {
                        FeedAdWrapper.this.onClose2();
                    }

                    @Override
                    public void onAdClick() {
                        // On a click, the SDK's click data is stored in the ad info's extra data
                        // before onPrepare runs. Any exception is printed and swallowed, so it
                        // does not propagate from the SDK's click callback.
                        try {
                            if (nativeAd != null) {
                                getAdInfo().getExtra().clickData = nativeAd.getClickData();
                            }
                            FeedAdWrapper.this.onPrepare();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdError(int code, String message) {
                        FeedAdWrapper.this.onError2(code, message);
                    }

                    @Override
                    public void onAdExposed() {
                        FeedAdWrapper.this.onShow();
                    }

                    @Override
                    public void onStartDownload() {
                        // The start of a download maps to onRelease; download-finished, installed
                        // and progress events are ignored.
                        FeedAdWrapper.this.onRelease();
                    }

                    @Override
                    public void onDownloadFinished() {

                    }

                    @Override
                    public void onInstalled() {

                    }

                    @Override
                    public void onDownloadProgress(int percent) {

                    }
                });

        // The ad tag is bound with the root view's context, so root must be non-null when an ad is
        // present.
        showAdTag(root.getContext());
    }

    @Override
    public boolean isAvailable() {
        if (this.isSkippable()) {
            return false;
        }
        return super.isAvailable();
    }

    @Override
    public void startAd() {
        if (nativeAd == null) {
            return;
        }
        nativeAd.start();
    }

    @Override
    public void resume() {
        if (nativeAd == null) {
            return;
        }
        nativeAd.onResume();
    }

    @Override
    public void pause() {
        if (nativeAd == null) {
            return;
        }
        nativeAd.onPause();
    }

    @Override
    public boolean isAdShowing() {
        if (this.nativeAd == null) {
            return false;
        } else {
            // Whether the ad is showing is asked of the SDK singleton by cp and ad source, not of
            // the wrapped ad itself.
            return AdSdk.getInstance().isAdShowing(this.getCp(), this.nativeAd.getAdSource());
        }
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.onDestroy();
        }
        super.destroy();
    }

    @Override
    public void reportClickResult(int winPrice, int originPrice, String winBuyer, BiddingReportBean internal) {
        if (nativeAd == null) {
            return;
        }
        // An originPrice of 2 reports the bidding loss with reason 2, and any other value reports
        // reason 1; winPrice and winBuyer are passed on unchanged.
        if (originPrice == 2) {
            nativeAd.biddingFail(winPrice, 2, winBuyer);
        } else {
            nativeAd.biddingFail(winPrice, 1, winBuyer);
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
    public int getShowType() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getShowType();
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
        // App info is built only for a download ad that has a wrapped ad supplying ApiAppInfo; in
        // every other case the result is null.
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
            // An introduce URL takes precedence over introduce text. The text is used only when
            // the URL is empty, and it sets the text flag; if both are empty, no introduce value
            // is set.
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
            return new ArrayList<>();
        }
        return nativeAd.getImageUrls();
    }

    @Override
    public String getLogoUrl() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getLogoUrl();
    }

    @Override
    public String getTitle() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getTitle();
    }

    @Override
    public void showAd2() {
    }

    @Override
    public void setAdStatus(int i) {
        if (nativeAd == null) {
            return;
        }
        // The value passed in is forwarded to the SDK as a bidding success.
        nativeAd.biddingSuccess(i);
    }

    @Override
    public int getWinPrice() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getWinPrice();
    }

    @Override
    public boolean isReady() {
        if (nativeAd == null) {
            return false;
        }
        // The ad is ready when its load status is at most its ad status. For example, load status
        // 1 with ad status 2 is ready, while 3 with 2 is not.
        return nativeAd.getLoadStatus() <= nativeAd.getAdStatus();
    }

    @Override
    public boolean isValid() {
        return nativeAd != null && nativeAd.isValid();
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public View getAdBadgeView() {
        return null;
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
    public String getTrackingUrl() {
        return null;
    }

    @Override
    public View createView(Context context) {
        if (nativeAd == null) {
            return null;
        }
        // Layouts 230, 231, 302 and 304 get loading style 2, and every other layout gets 1.
        // Autoplay depends on whether Wi-Fi is connected when the view is created.
        int source = getLayout();
        int screenOrientation =
                source == 230
                        || source == 231
                        || source == 302
                        || source == 304
                        ? 2 :
                        1;
        PlayerConfig playerConfig = new PlayerConfig.Builder()
                .setAutoPlay(Util.Network.isWifiConnected())
                .setLoadingStyle(screenOrientation)
                .build();
        return nativeAd.createVideoView(context, playerConfig);
    }

    @Override
    public String getCpName() {
        if (isThirdPartySource()) {
            return super.getCpName();
        }
        // For a "yydsp" slot the cp name is the slot's configured cp, not the one set on the
        // wrapper by the loader.
        if (adSlot != null && adSlot.config != null && adSlot.config.sourceConfig != null) {
            return adSlot.config.sourceConfig.cp;
        }
        return "";
    }

    @Override
    public AdMarker getAdInfo2(){
        if (nativeAd ==null){
            return null;
        }
        return nativeAd.getAdData();
    }
}
