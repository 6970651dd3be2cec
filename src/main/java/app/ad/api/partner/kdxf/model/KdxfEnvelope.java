package app.ad.api.partner.kdxf.model;

import android.text.TextUtils;
import android.view.View;

import com.evveza.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;

import app.ad.kdxf.model.KdxfResponse;
import app.ads.core.ApiNativeAd;

/**
 * One iFlytek ad as an API native ad: its image or video creative, the app behind a download ad,
 * the landing page or deep link, and the show and click trackers it reports to.
 */
public class KdxfEnvelope extends ApiNativeAd<KdxfResponse, KdxfResponse.Ad> {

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
        return dataBean.video != null ? dataBean.video.duration : 0;
    }

    @Override
    public String getIconUrl() {
        return dataBean.icon != null ? dataBean.icon.url : "";
    }

    @Override
    public List<String> getImageUrls() {
        List<String> urls = new ArrayList<>();
        if (dataBean.image != null && !TextUtils.isEmpty(dataBean.image.url)) {
            urls.add(dataBean.image.url);
        }
        return urls;
    }

    @Override
    public int getEcpm() {
        return (int) dataBean.price;
    }

    @Override
    public String getId() {
        return dataBean.mpId;
    }

    @Override
    public ApiAppInfo getAppInfo() {
        if (TextUtils.isEmpty(dataBean.packageName)) {
            return null;
        }
        ApiAppInfo info = new ApiAppInfo();
        info.cp = "kdxf";
        info.appName = dataBean.appName;
        info.authorName = dataBean.developerName;
        info.versionName = dataBean.appVersion;
        info.packageName = dataBean.packageName;
        info.permissionsUrl = dataBean.appPermission;
        info.privacyAgreement = dataBean.appPrivacyUrl;
        info.introduceUrl = dataBean.appIntroUrl;
        info.apkSize = (long) dataBean.appSize;
        return info;
    }

    @Override
    public String getVideoUrl() {
        return dataBean.video != null ? dataBean.video.url : "";
    }

    @Override
    public String getVideoCover() {
        return getImageUrls().isEmpty() ? "" : getImageUrls().get(0);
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
        return dataBean.appName;
    }

    @Override
    public String getShowEvent() {
        return dataBean.monitor != null ? dataBean.monitor.winNoticeUrl : "";
    }

    /** The show trackers are called when the ad's view is registered (shown). */
    @Override
    public void registerView(View view) {
        track(dataBean.monitor != null ? dataBean.monitor.impressUrls : null, "kdxf_show");
    }

    /** 14 opens the app by deep link, 13 downloads it, 15 opens the landing page. */
    @Override
    public int getBehavior() {
        if (!TextUtils.isEmpty(getDeepLinkUrl())) {
            return 14;
        }
        return TextUtils.isEmpty(dataBean.appDownloadUrl) ? 15 : 13;
    }

    /** An ad is valid with a creative to show and somewhere for the click to go. */
    @Override
    public boolean isValid() {
        return !getImageUrls().isEmpty()
                && (!TextUtils.isEmpty(dataBean.landingUrl) || !TextUtils.isEmpty(getDownloadUrl()));
    }

    @Override
    public String getSourceName() {
        return dataBean.adSourceMark;
    }

    /** The click trackers are called for each click. */
    @Override
    public void reportClick(int code, int subCode, String message) {
        track(dataBean.monitor != null ? dataBean.monitor.clickUrls : null, "kdxf_click");
    }

    @Override
    public String getDownloadUrl() {
        return dataBean.appDownloadUrl;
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
