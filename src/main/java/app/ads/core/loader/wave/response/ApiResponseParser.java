package app.ads.core.loader.wave.response;

import android.text.TextUtils;
import android.view.View;

import com.evveza.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;

import app.ads.core.ApiNativeAd;

/**
 * One Wave ad as an API native ad: its creative, the app behind a download ad, where a click goes,
 * and the show and click trackers it reports to.
 */
public class ApiResponseParser extends ApiNativeAd<ApiDataProcess.WaveReply, ApiDataProcess.WaveAd> {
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
    public String getId() {
        return dataBean.adId;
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
    public String getVideoUrl() {
        return dataBean.videoUrl;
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
    public String getAppName() {
        return dataBean.appName;
    }

    @Override
    public String getLogoUrl() {
        return dataBean.logoUrl;
    }

    /** The show trackers are called when the ad's view is registered (shown). */
    @Override
    public void registerView(View view) {
        track(dataBean.showTrackers, "wave_show");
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
    public boolean isValid() {
        return !getImageUrls().isEmpty() || !TextUtils.isEmpty(dataBean.videoUrl);
    }

    @Override
    public String getSourceName() {
        return "wave";
    }

    /** The click trackers are called for each click. */
    @Override
    public void reportClick(int code, int subCode, String message) {
        track(dataBean.clickTrackers, "wave_click");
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
}
