package app.ads.core;

import android.text.TextUtils;

import java.util.List;

import ad.callback.AdActionListener;
import ad.callback.DownloadListener;
import ad.callback.VideoMaterial;
import app.ad.api.BaseNativeAd;
import app.ad.core.render.common.callback.VideoController;

/**
 * What the HTTP ad networks' native ads (BX, TR, Wave, iFlytek, 360) share: no player controls,
 * no retries or styles, tracker urls without macros, and behaviour 13 (download) shown as such on
 * the button. Each network keeps its creative, app, click target and trackers.
 */
public abstract class ApiNativeAd<B extends BaseAdData, T> extends BaseNativeAd<B, T> {

    /** Calls each tracker url as it comes. */
    protected void track(List<String> urls, String tag) {
        if (urls != null) {
            for (String url : urls) {
                getAndLog(url, tag, getHeaders());
            }
        }
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public int getEcpmLevel() {
        return getEcpm();
    }

    /** 2: video, 1: image. */
    @Override
    public int getMaterialType() {
        return TextUtils.isEmpty(getVideoUrl()) ? 1 : 2;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public VideoMaterial getMaterial() {
        return null;
    }

    @Override
    public boolean needsResolveDownload() {
        return false;
    }

    @Override
    public VideoController getVideoController() {
        return null;
    }

    @Override
    public DownloadListener getVideoSource() {
        return null;
    }

    @Override
    public String getBtnText() {
        return getBehavior() == 13 ? "立即下载" : "查看详情";
    }

    @Override
    public AdActionListener getAdActionListener() {
        return null;
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public String getLogoUrl() {
        return "";
    }

    @Override
    public String getShowEvent() {
        return "";
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public int getPlatform() {
        return 0;
    }

    @Override
    public int getShowCount() {
        return 1;
    }

    @Override
    public String getBrandName() {
        return getAppName();
    }

    @Override
    public int getCloseType() {
        return 0;
    }

    @Override
    public int getCreativeType() {
        return getMaterialType();
    }

    @Override
    public int getMustWaitTime() {
        return 0;
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public int getButtonStyle() {
        return 0;
    }

    @Override
    public int getCtaStyle() {
        return 0;
    }

    @Override
    public int getStyleType() {
        return 0;
    }

    @Override
    public int getMaxRetry() {
        return 0;
    }

    @Override
    public int getCacheTime() {
        return 0;
    }

    @Override
    public void reportEvent(int price, int reason, String message) {
    }

    @Override
    public String getAdInfo() {
        return getId();
    }

    @Override
    public String getAppUrl() {
        return getDeepLinkUrl();
    }

    @Override
    public String formatClickUrl(String url) {
        return url;
    }

    @Override
    public String formatProgressUrl(String url, long start, long end) {
        return url;
    }

    @Override
    public String formatShowUrl(String url) {
        return url;
    }

    @Override
    public String formatDownloadUrl(String url) {
        return url;
    }

    @Override
    public String formatEventUrl(String url, int event) {
        return url;
    }

    @Override
    public String formatInstallUrl(String url) {
        return url;
    }
}
