package app.ads.core.loader.wave.response;

import android.text.TextUtils;
import android.view.View;

import com.evveza.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;

import ad.callback.AdActionListener;
import ad.callback.DownloadListener;
import ad.callback.VideoMaterial;
import app.ad.api.BaseNativeAd;
import app.ad.core.render.common.callback.VideoController;

/**
 * One Wave ad as an API native ad: its creative, the app behind a download ad, where a click goes,
 * and the show and click trackers it reports to.
 */
public class ApiResponseParser extends BaseNativeAd<ApiDataProcess.WaveReply, ApiDataProcess.WaveAd> {
    private static final int INTERACTION_DOWNLOAD = 1;
    private static final int INTERACTION_DEEPLINK = 2;

    @Override
    public String getTitle() {
        return dataBean.title;
    }

    @Override
    public String getDesc() {
        return dataBean.desc;
    }

    @Override
    public long getDuration() {
        return dataBean.videoDuration;
    }

    @Override
    public String getIconUrl() {
        return dataBean.iconUrl;
    }

    @Override
    public List<String> getImageUrls() {
        return dataBean.imageUrls != null ? dataBean.imageUrls : new ArrayList<>();
    }

    @Override
    public int getEcpm() {
        return dataBean.price;
    }

    @Override
    public int getEcpmLevel() {
        return dataBean.price;
    }

    @Override
    public String getId() {
        return dataBean.adId;
    }

    /** 2: video, 1: image. */
    @Override
    public int getMaterialType() {
        return TextUtils.isEmpty(dataBean.videoUrl) ? 1 : 2;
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
    public ApiAppInfo getAppInfo() {
        if (TextUtils.isEmpty(dataBean.packageName)) {
            return null;
        }
        ApiAppInfo info = new ApiAppInfo();
        info.cp = "wave";
        info.appName = dataBean.appName;
        info.authorName = dataBean.developer;
        info.versionName = dataBean.appVersion;
        info.packageName = dataBean.packageName;
        info.permissionsUrl = dataBean.permissionUrl;
        info.privacyAgreement = dataBean.privacyUrl;
        return info;
    }

    @Override
    public boolean needsResolveDownload() {
        return false;
    }

    @Override
    public String getVideoUrl() {
        return dataBean.videoUrl;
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
    public String getVideoCover() {
        return dataBean.videoCover;
    }

    @Override
    public int getVideoWidth() {
        return dataBean.width;
    }

    @Override
    public int getVideoHeight() {
        return dataBean.height;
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
    public String getAppName() {
        return dataBean.appName;
    }

    @Override
    public String getLogoUrl() {
        return dataBean.logoUrl;
    }

    @Override
    public String getShowEvent() {
        return "";
    }

    /** The show trackers are called when the ad's view is registered (shown). */
    @Override
    public void registerView(View view) {
        if (dataBean.showTrackers != null) {
            for (String url : dataBean.showTrackers) {
                getAndLog(formatShowUrl(url), "wave_show", getHeaders());
            }
        }
    }

    /** 14 opens the app by deep link, 13 downloads it, 15 opens the landing page. */
    @Override
    public int getBehavior() {
        if (dataBean.interactionType == INTERACTION_DEEPLINK && !TextUtils.isEmpty(dataBean.deeplink)) {
            return 14;
        }
        if (dataBean.interactionType == INTERACTION_DOWNLOAD && !TextUtils.isEmpty(dataBean.downloadUrl)) {
            return 13;
        }
        return 15;
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public boolean isValid() {
        return !getImageUrls().isEmpty() || !TextUtils.isEmpty(dataBean.videoUrl);
    }

    @Override
    public String getSourceName() {
        return "wave";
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
        return dataBean.appName;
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

    /** The click trackers are called for each click. */
    @Override
    public void reportClick(int code, int subCode, String message) {
        if (dataBean.clickTrackers != null) {
            for (String url : dataBean.clickTrackers) {
                getAndLog(formatClickUrl(url), "wave_click", getHeaders());
            }
        }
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
    public String getDownloadUrl() {
        return dataBean.downloadUrl;
    }

    @Override
    public String getDeepLinkUrl() {
        return dataBean.deeplink;
    }

    @Override
    public String getLandingPageUrl() {
        return dataBean.landingUrl;
    }

    @Override
    public String getPackageName() {
        return dataBean.packageName;
    }

    @Override
    public String getAdInfo() {
        return dataBean.adId;
    }

    @Override
    public String getAppUrl() {
        return dataBean.deeplink;
    }

    /** Wave's tracker urls carry no macros; they are called as they come. */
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
