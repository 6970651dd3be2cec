/*
 * Wraps one Baidu portrait-video NativeResponse as a NativeAdObj. PortraitVideoLoader creates it
 * with a null response before the request and supplies the response once loading succeeds. The
 * null checks on nativeAd therefore cover the time before that happens. createView builds a cached
 * FeedPortraitVideoView that plays at once on Wi-Fi. bindNativeView registers click areas whose
 * SDK callbacks call onShow and onPrepare. Bid results return through setAdStatus and
 * reportClickResult.
 */
package ad.baidu.portrait;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.FeedPortraitVideoView;
import com.baidu.mobads.sdk.api.IFeedPortraitListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.util.Util;

import ad.core.state.AdPresenterListener;
import ad.core.base.NativeAdObj;
import app.ad.sdk.base.slot.AdSlot;
import ad.mediation.sdk.platform.baidu.AdUtils;
import app.ads.sdk.channel.baidu.adapter.api.BaiduNativeAdApi;
import app.ads.sdk.report.bidding.BiddingReportBean;
import app.ad.sdk.util.AdCacheUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaiduPortraitAd extends NativeAdObj<NativeResponse, FeedPortraitVideoView> implements BaiduNativeAdApi {
    /** The Baidu view built by createView, kept for the video controls. */
    public View nativeView;

    public BaiduPortraitAd(NativeResponse nativeAd, AdSlot adSlot) {
        super(nativeAd, adSlot);
    }

    /**
     * container_layout becomes plain click views only when isDeferredLoad(), adSlot.downloadFrame
     * and getSortIndex() all hold; otherwise it becomes download views. createView's
     * setUseDownloadFrame uses the same test.
     */
    @Override
    public void bindNativeView(View targetView, View glSurfaceView,
                               View feedback_layout, List<View> container_layout,
                               List<View> creative_layout,
                               List<View> downloadBtn_layout,
                               AdPresenterListener listener) {
        super.bindNativeView(targetView, glSurfaceView, feedback_layout, container_layout, creative_layout,
                downloadBtn_layout, listener);
        if (nativeAd == null) {
            return;
        }

        // The cast requires the response to be an XAdNativeResponse; any other type throws
        // ClassCastException after the base binding has already run.
        FeedNativeView feedNativeView = new FeedNativeView(targetView.getContext());
        feedNativeView.setAdData((XAdNativeResponse) nativeAd);
        List<View> clickContainers = new ArrayList<>();
        List<View> downloadContainer = new ArrayList<>();
        if (isDeferredLoad() && adSlot.downloadFrame
                && adSlot.adPresenter.getSortIndex()) {
            clickContainers.addAll(container_layout);
        } else {
            downloadContainer.addAll(container_layout);
        }
        nativeAd.registerViewForInteraction(targetView, clickContainers, downloadContainer, new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposed() {
                onShow();
            }

            @Override
            public void onADExposureFailed(int i) {

            }

            @Override
            public void onAdClick() {
                onPrepare();
            }

            @Override
            public void onADStatusChanged() {

            }

            @Override
            public void onAdUnionClick() {

            }
        });
    }

    @Override
    public void prepareAd() {

    }

    @Override
    public void showAd2() {

    }

    /**
     * Records an impression for the given view directly with the SDK, apart from the exposure
     * callback that calls onShow.
     */
    @Override
    public void attachView(View view) {
        if (nativeAd == null) {
            return;
        }
        nativeAd.recordImpression(view);
    }

    @Override
    public View getAdBadgeView() {
        return null;
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public String getButtonText() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getActButtonString();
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
    public void startAd() {

    }

    @Override
    public String getTrackingUrl() {
        return null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Reports a lost bid with resultCode under "B" and "A" set only for a non-empty type.
     * highestLossPrice 0 sends "202" with "H"="2", 2 sends "900" with "4", and any other value
     * sends "203" with "4".
     */
    @Override
    public void reportClickResult(int resultCode, int highestLossPrice, String type, BiddingReportBean biddingReportBean) {
        if (nativeAd == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("B", resultCode);
        params.put("C", "0");
        params.put("D", "0");
        if (!TextUtils.isEmpty(type)) {
            params.put("A", AdUtils.encodeWinAd(type));
        }
        if (highestLossPrice == 0) {
            params.put("H", "2");
            nativeAd.biddingFail("202", params);
        } else if (highestLossPrice == 2) {
            params.put("H", "4");
            nativeAd.biddingFail("900", params);
        } else {
            params.put("H", "4");
            nativeAd.biddingFail("203", params);
        }
    }

    /**
     * Main picture height, or 0 with no response. getShowType supplies the width.
     */
    @Override
    public int getAdStatus() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getMainPicHeight();
    }

    @Override
    public void destroy() {
        String info = "Portrait destroy isMainThread: " + AdCacheUtil.isMainThread() +
                " isWifiConnected: " + Util.Network.isWifiConnected() +
                " title: " + getTitle() + " desc: " + getDesc();
        super.destroy();
    }

    /**
     * Returns null unless this is a deferred load with a response.
     */
    @Override
    public YYAdAppInfo getAppInfo() {
        if (isDeferredLoad() && nativeAd != null) {
            YYAdAppInfo appInfo = new YYAdAppInfo(getCp(), nativeAd.getBrandName(),
                    nativeAd.getPublisher(), nativeAd.getAppVersion(),
                    nativeAd.getAppPackage());
            appInfo.setPermissionsUrl(nativeAd.getAppPermissionLink());
            appInfo.setPrivacyAgreement(nativeAd.getAppPrivacyLink());
            appInfo.setIntroduce(nativeAd.getAppFunctionLink());
            appInfo.setApkSizeBytes(nativeAd.getAppSize());
            return appInfo;
        }
        return null;
    }

    /**
     * Supplies the response's getTitle(), while getTitle() here starts from the brand name.
     */
    @Override
    public String getDesc() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getTitle();
    }

    @Override
    public String getIconUrl() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getIconUrl();
    }

    /**
     * Always returns a new list. The main image is used alone when present; otherwise non-null,
     * non-empty multi-picture URLs are used, so [null, "b"] gives ["b"].
     */
    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null) {
            return new ArrayList<>();
        }
        List<String> urls = new ArrayList<>();
        //大图
        String url = nativeAd.getImageUrl();
        if (!TextUtils.isEmpty(url)) {
            urls.add(url);
        } else {
            //组图/三小图
            if (nativeAd.getMultiPicUrls() != null) {
                for (String string : nativeAd.getMultiPicUrls()) {
                    if (string != null && !TextUtils.isEmpty(string)) {
                        urls.add(string);
                    }
                }
            }
        }
        return urls;
    }

    /**
     * Uses the brand name, or getDesc() of the response when the brand is null or empty.
     */
    @Override
    public String getTitle() {
        if (nativeAd == null) {
            return "";
        }
        String title = nativeAd.getBrandName();
        if (TextUtils.isEmpty(title)) {
            title = nativeAd.getDesc();
        }
        return title;
    }

    @Override
    public int getShowType() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getMainPicWidth();
    }

    /**
     * Expires once the age since createTime reaches AdUtils.getValidDuration(). It does not depend
     * on whether a response has arrived.
     */
    @Override
    public boolean isValid() {
        return System.currentTimeMillis() - createTime < AdUtils.getValidDuration();
    }

    /**
     * Sends the winning price as a decimal string, so 200 becomes "200".
     */
    @Override
    public void setAdStatus(int winAdPrice) {
        if (nativeAd == null) {
            return;
        }
        nativeAd.biddingSuccess(String.valueOf(winAdPrice));
    }

    /**
     * True only for strictly taller-than-wide creative: 1080x1920 is ready, 1920x1080 is not, and
     * a missing response gives false.
     */
    @Override
    public boolean isReady() {
        if (nativeAd == null) {
            return false;
        }
        return nativeAd.getMainPicWidth() < nativeAd.getMainPicHeight();
    }

    @Override
    public View renderShakeView(int width, int height, NativeResponse.AdShakeViewListener listener) {
        if (nativeAd == null) {
            return null;
        }
        return nativeAd.renderShakeView(width,  height, listener);
    }

    /**
     * Builds the view only when none is cached and a response exists; otherwise it returns the
     * cached view or null. The progress bar is hidden even though its colors and 1dp height are
     * set. The video is clickable and muted.
     */
    @Override
    public FeedPortraitVideoView createView(Context context) {
        if (nativeView == null && nativeAd != null) {
            nativeView = new FeedPortraitVideoView(context);
            ((FeedPortraitVideoView) nativeView).setShowProgress(false);
            ((FeedPortraitVideoView) nativeView).setProgressBackgroundColor(Color.parseColor("#ff000000"));
            ((FeedPortraitVideoView) nativeView).setProgressBarColor(Color.parseColor("#ffffffff"));
            ((FeedPortraitVideoView) nativeView).setProgressHeightInDp(1);
            ((FeedPortraitVideoView) nativeView).setAdData(nativeAd);
            ((FeedPortraitVideoView) nativeView).setCanClickVideo(true);
            ((FeedPortraitVideoView) nativeView).setUseDownloadFrame(
                    isDeferredLoad() && adSlot.downloadFrame && adSlot.adPresenter.getSortIndex());
            ((FeedPortraitVideoView) nativeView).setVideoMute(true);
            ((FeedPortraitVideoView) nativeView).setFeedPortraitListener(new IFeedPortraitListener() {

                @Override
                public void pauseBtnClick() {
                    String info = "Portrait pauseBtnClick: "
                            + " title: " + getTitle() + " desc: " + getDesc();
                }

                @Override
                public void playCompletion() {
                    String info = "Portrait playCompletion: "
                            + " title: " + getTitle() + " desc: " + getDesc();
                }

                @Override
                public void playError() {
                    String info = "Portrait playError: "
                            + " title: " + getTitle() + " desc: " + getDesc();
                }

                @Override
                public void playPause() {
                    String info = "Portrait playPause: "
                            + " title: " + getTitle() + " desc: " + getDesc();
                }

                @Override
                public void playRenderingStart() {
                    String info = "Portrait playRenderingStart: "
                            + " title: " + getTitle() + " desc: " + getDesc();
                }

                @Override
                public void playResume() {
                    // On resume the cached view is told to play again, guarded against a reset
                    // field.
                    if (nativeView != null) {
                        ((FeedPortraitVideoView) nativeView).play();
                    }
                    String info = "Portrait playResume: "
                            + " title: " + getTitle() + " desc: " + getDesc();
                }
            });
            String info = "Portrait getNativeView isMainThread: " + AdCacheUtil.isMainThread() +
                    " isWifiConnected: " + Util.Network.isWifiConnected() +
                    " title: " + getTitle() + " desc: " + getDesc();
            // Playback starts or pauses only at build time, depending on Wi-Fi; later calls return
            // the cached view without touching playback.
            if (Util.Network.isWifiConnected()) {
                ((FeedPortraitVideoView) nativeView).play();
            } else {
                ((FeedPortraitVideoView) nativeView).pause();
            }
        }
        return (FeedPortraitVideoView) nativeView;
    }
}
