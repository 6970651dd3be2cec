package app.ads.s360.response;

import android.text.TextUtils;
import android.view.View;

import com.evveza.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;

import app.ads.core.ApiNativeAd;

/**
 * One 360 ad as an API native ad: its image or video creative, the app behind a download ad,
 * the landing page or deep link, and the show and click trackers it reports to.
 */
public class AdResponseParser extends ApiNativeAd<S360Response, S360Response.AdItem> {

    @Override
    public String getTitle() {
        return dataBean.title;
    }

    @Override
    public String getDesc() {
        return dataBean.description;
    }

    @Override
    public long getDuration() {
        return dataBean.video != null ? dataBean.video.duration : 0;
    }

    @Override
    public String getIconUrl() {
        return dataBean.adIcon;
    }

    @Override
    public List<String> getImageUrls() {
        List<String> urls = new ArrayList<>();
        if (dataBean.images != null) {
            for (S360Response.ImageInfo image : dataBean.images) {
                urls.add(image.url);
            }
        } else if (dataBean.video != null && !TextUtils.isEmpty(dataBean.video.coverUrl)) {
            urls.add(dataBean.video.coverUrl);
        }
        return urls;
    }

    @Override
    public int getEcpm() {
        return (int) dataBean.price;
    }

    @Override
    public String getId() {
        return String.valueOf(dataBean.id);
    }

    @Override
    public ApiAppInfo getAppInfo() {
        if (dataBean.appInfo == null) {
            return null;
        }
        ApiAppInfo info = new ApiAppInfo();
        info.cp = "s360";
        info.appName = dataBean.appInfo.appName;
        info.authorName = dataBean.appInfo.softCorpName;
        info.versionName = dataBean.appInfo.versionName;
        info.packageName = dataBean.appInfo.packageName;
        info.permissionsUrl = dataBean.appInfo.usesPermission;
        info.privacyAgreement = dataBean.appInfo.sensitiveUrl;
        info.apkSize = dataBean.appInfo.fileSize;
        return info;
    }

    @Override
    public String getVideoUrl() {
        return dataBean.video != null ? dataBean.video.videoUrl : "";
    }

    @Override
    public String getVideoCover() {
        return dataBean.video != null ? dataBean.video.coverUrl : "";
    }

    @Override
    public int getVideoWidth() {
        return dataBean.video != null ? dataBean.video.width : 0;
    }

    @Override
    public int getVideoHeight() {
        return dataBean.video != null ? dataBean.video.height : 0;
    }

    @Override
    public String getAppName() {
        return dataBean.appInfo != null ? dataBean.appInfo.appName : "";
    }

    /** The show trackers are called when the ad's view is registered (shown). */
    @Override
    public void registerView(View view) {
        track(dataBean.impTrackUrls, "s360_show");
    }

    /** 14 opens the app by deep link, 13 downloads it, 15 opens the landing page. */
    @Override
    public int getBehavior() {
        if (!TextUtils.isEmpty(getDeepLinkUrl())) {
            return 14;
        }
        return dataBean.isDownloadAd() ? 13 : 15;
    }

    /** An ad is valid with a creative to show and somewhere for the click to go. */
    @Override
    public boolean isValid() {
        return !getImageUrls().isEmpty()
                && (!TextUtils.isEmpty(dataBean.link) || !TextUtils.isEmpty(getDownloadUrl()));
    }

    @Override
    public String getSourceName() {
        return dataBean.source;
    }

    /** The click trackers are called for each click. */
    @Override
    public void reportClick(int code, int subCode, String message) {
        track(dataBean.clickTrackUrls, "s360_click");
    }

    @Override
    public String getDownloadUrl() {
        return dataBean.appInfo != null ? dataBean.appInfo.downloadUrl : "";
    }

    @Override
    public String getDeepLinkUrl() {
        return dataBean.appInfo != null ? dataBean.appInfo.deepLink : "";
    }

    @Override
    public String getLandingPageUrl() {
        return dataBean.link;
    }

    @Override
    public String getPackageName() {
        return dataBean.appInfo != null ? dataBean.appInfo.packageName : "";
    }

    @Override
    public String getAdInfo() {
        return dataBean.creativeId;
    }
}
