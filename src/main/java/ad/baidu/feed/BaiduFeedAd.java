/*
 * Wraps one Baidu feed NativeResponse so the mediation layer can render, bind and report on it
 * like any other NativeAdObj. FeedAdLoader creates one instance for each response it receives.
 * Callers get a cached XNativeView from createView and register click areas with bindNativeView;
 * the SDK callbacks from that registration drive onShow, onPrepare and onRelease. Bid outcomes go
 * back to the SDK through setAdStatus for a win and reportClickResult for a loss. Methods that
 * read the response check nativeAd for null first and fall back to "", 0, false, null or an empty
 * list.
 */
package ad.baidu.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.INativeVideoListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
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

public class BaiduFeedAd extends NativeAdObj<NativeResponse, XNativeView> implements BaiduNativeAdApi {
    /** The Baidu view built by createView, kept for the video controls. */
    public View nativeView;

    public BaiduFeedAd(NativeResponse nativeAd, AdSlot adSlot) {
        super(nativeAd, adSlot);
    }

    /**
     * The base binding always runs first. container_layout becomes a set of plain click views only
     * when isDeferredLoad(), adSlot.downloadFrame and getSortIndex() are all true; otherwise it
     * becomes the download list. createView passes the same three-part test to
     * setUseDownloadFrame, so the two places must change together. SDK exposure calls onShow, and
     * an SDK click calls onPrepare.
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

        // the download start is reported only once
        final boolean[] downloadStateRelease = {true};

        List<View> clickContainers = new ArrayList<>();
        List<View> downloadContainer = new ArrayList<>();
        if (isDeferredLoad() && adSlot.downloadFrame
                && adSlot.adPresenter.getSortIndex()) {
            clickContainers.addAll(container_layout);
        } else {
            downloadContainer.addAll(container_layout);
        }
        nativeAd.registerViewForInteraction(targetView, clickContainers, downloadContainer,
                new NativeResponse.AdInteractionListener() {
                    @Override
                    public void onADExposureFailed(int i) {

                    }

                    @Override
                    public void onAdUnionClick() {

                    }

                    @Override
                    public void onADExposed() {
                        onShow();
                    }

                    @Override
                    public void onAdClick() {
                        onPrepare();
                    }

                    @Override
                    public void onADStatusChanged() {
                        // Only action types 2 and 3 are checked. onRelease fires on the first
                        // status change whose getDownloadStatus() is above 0. Later changes are
                        // ignored because the flag is already false.
                        if (nativeAd.getAdActionType() == 2 ||
                                nativeAd.getAdActionType() == 3) {
                            if (nativeAd.getDownloadStatus() > 0) {
                                if (downloadStateRelease[0]) {
                                    downloadStateRelease[0] = false;
                                    onRelease();
                                }
                            }
                        }
                    }
                });
        nativeAd.setAdPrivacyListener(new NativeResponse.AdDownloadWindowListener() {
            @Override
            public void onADPermissionClose() {

            }

            @Override
            public void onADPermissionShow() {

            }

            @Override
            public void onADFunctionClick() {

            }

            @Override
            public void onADPrivacyClick() {

            }

            @Override
            public void adDownloadWindowShow() {

            }

            @Override
            public void adDownloadWindowClose() {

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
     * Records an impression for the given view directly with the SDK, apart from the onADExposed
     * path that calls onShow.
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
     * Reports a lost bid. resultCode goes under "B", "C" and "D" are fixed at "0", and "A" holds
     * AdUtils.encodeWinAd(type) only when type is non-empty. highestLossPrice selects the code and
     * the "H" value: 0 sends "202" with "2", 2 sends "900" with "4", and any other value, such as
     * 1 or 500, sends "203" with "4".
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
     * Returns the main picture height, or 0 with no response. getShowType returns the width, and
     * isReady compares the two.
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
        String info = "Feed destroy isMainThread: " + AdCacheUtil.isMainThread() +
                " isWifiConnected: " + Util.Network.isWifiConnected() +
                " title: " + getTitle() + " desc: " + getDesc();
        super.destroy();
    }

    /**
     * Returns app details only for deferred loads that have a response; otherwise it returns null,
     * so callers must handle null.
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
     * The description slot takes the response's getTitle(), while getTitle() below starts from the
     * brand name.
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
     * Always returns a new list, never null. The main image wins, and the multi-picture list is
     * read only when the main image is empty. For example, main "" with multi [null, "a", ""]
     * gives ["a"]; main "m" gives ["m"] whatever the multi list holds.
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
     * Falls back to the response's getDesc() only when the brand name is null or empty.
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
     * createTime is inherited. The ad turns invalid as soon as its age reaches
     * AdUtils.getValidDuration(); an age equal to the duration already counts as expired.
     */
    @Override
    public boolean isValid() {
        return System.currentTimeMillis() - createTime < AdUtils.getValidDuration();
    }

    /**
     * Reports a won bid with the price as a decimal string, so 150 becomes "150".
     */
    @Override
    public void setAdStatus(int winAdPrice) {
        if (nativeAd == null) {
            return;
        }
        nativeAd.biddingSuccess(String.valueOf(winAdPrice));
    }

    /**
     * True only when width is strictly below height. For example, 720x1280 is ready, while
     * 1280x720 and 800x800 are not.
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
     * Builds the view once and caches it in nativeView, so later calls return that view even when
     * given another Context. With no response it returns null and caches nothing, so a later call
     * can still build the view. The response is bound and the view rendered before the video
     * listener is attached.
     */
    @Override
    public XNativeView createView(Context context) {
        if (nativeView != null) {
            return (XNativeView) nativeView;
        }
        if (nativeAd == null) {
            return null;
        }
        nativeView = new XNativeView(context);
        ((XNativeView) nativeView).setNativeItem(nativeAd);
        ((XNativeView) nativeView).setBackgroundColor(16777215);
        ((XNativeView) nativeView).setVideoMute(true);
        ((XNativeView) nativeView).setClickable(false);
        ((XNativeView) nativeView).setUseDownloadFrame(
                isDeferredLoad() && adSlot.downloadFrame && adSlot.adPresenter.getSortIndex());
        ((XNativeView) nativeView).render();
        ((XNativeView) nativeView).setNativeVideoListener(new INativeVideoListener() {
            @Override
            public void onResume() {
                // Re-renders the cached view when the video resumes. The null check covers a reset
                // of the public field.
                if (nativeView != null) {
                    ((XNativeView) nativeView).render();
                }
                String info = "Feed onResume: "
                        + " title: " + getTitle() + " desc: " + getDesc();
            }

            @Override
            public void onError() {
                String info = "Feed onError: "
                        + " title: " + getTitle() + " desc: " + getDesc();
            }

            @Override
            public void onPause() {
                String info = "Feed onPause: "
                        + " title: " + getTitle() + " desc: " + getDesc();
            }

            @Override
            public void onRenderingStart() {
                String info = "Feed onRenderingStart: "
                        + " title: " + getTitle() + " desc: " + getDesc();
            }

            @Override
            public void onCompletion() {
                String info = "Feed onCompletion: "
                        + " title: " + getTitle() + " desc: " + getDesc();
            }
        });
        String info = "Feed getNativeView isMainThread: " + AdCacheUtil.isMainThread() +
                " isWifiConnected: " + Util.Network.isWifiConnected() +
                " title: " + getTitle() + " desc: " + getDesc();
        // Pauses the new video at once when not on Wi-Fi, matching FeedAdLoader's Wi-Fi-only video
        // caching.
        if (!Util.Network.isWifiConnected()) {
            ((XNativeView) nativeView).pause();
        }
        return (XNativeView) nativeView;
    }
}
