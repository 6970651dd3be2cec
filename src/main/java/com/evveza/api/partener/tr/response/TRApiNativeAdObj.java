package com.evveza.api.partener.tr.response;

import android.text.TextUtils;
import android.view.View;

import com.evveza.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;

import app.ad.tr.model.TrApiResponse;
import app.ads.core.ApiNativeAd;

/**
 * One Tairui ad as an API native ad: its image or video creative, the app behind a download ad,
 * the landing page or deep link, and the show and click trackers it reports to.
 */
public class TRApiNativeAdObj extends ApiNativeAd<TrApiResponse, TrApiResponse.Ad> {

    private static int value(Integer i) {
        return i == null ? 0 : i;
    }

    @Override
    public String getTitle() {
        return dataBean.title;
    }

    @Override
    public String getDesc() {
        return dataBean.desc;
    }

    @Override
    public String getIconUrl() {
        return dataBean.icon;
    }

    @Override
    public List<String> getImageUrls() {
        List<String> urls = new ArrayList<>();
        if (dataBean.img != null && !TextUtils.isEmpty(dataBean.img.imgUrl)) {
            urls.add(dataBean.img.imgUrl);
        } else if (dataBean.video != null && !TextUtils.isEmpty(dataBean.video.coverUrl)) {
            urls.add(dataBean.video.coverUrl);
        }
        return urls;
    }

    @Override
    public int getEcpm() {
        return value(dataBean.price);
    }

    @Override
    public String getId() {
        return getRequestId();
    }

    @Override
    public ApiAppInfo getAppInfo() {
        if (dataBean.download == null) {
            return null;
        }
        ApiAppInfo info = new ApiAppInfo();
        info.cp = "tr";
        info.appName = dataBean.download.name;
        info.versionName = dataBean.download.version;
        info.packageName = dataBean.download.bundle;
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
        return dataBean.download != null ? dataBean.download.name : "";
    }

    @Override
    public String getShowEvent() {
        return dataBean.noticeUrl;
    }

    /** The show trackers are called when the ad's view is registered (shown). */
    @Override
    public void registerView(View view) {
        track(dataBean.impTrackUrl, "tr_show");
    }

    /** 14 opens the app by deep link, 13 downloads it, 15 opens the landing page. */
    @Override
    public int getBehavior() {
        if (!TextUtils.isEmpty(dataBean.deeplink)) {
            return 14;
        }
        return dataBean.download != null ? 13 : 15;
    }

    /** An ad is valid with a creative to show and somewhere for the click to go. */
    @Override
    public boolean isValid() {
        return !getImageUrls().isEmpty()
                && (!TextUtils.isEmpty(dataBean.targetUrl) || !TextUtils.isEmpty(dataBean.deeplink));
    }

    @Override
    public String getSourceName() {
        return "tr";
    }

    /** The click trackers are called for each click. */
    @Override
    public void reportClick(int code, int subCode, String message) {
        track(dataBean.clickTrackUrl, "tr_click");
    }

    /** A download ad downloads from its target url. */
    @Override
    public String getDownloadUrl() {
        return dataBean.download != null ? dataBean.targetUrl : "";
    }

    @Override
    public String getDeepLinkUrl() {
        return dataBean.deeplink;
    }

    @Override
    public String getLandingPageUrl() {
        return dataBean.targetUrl;
    }

    @Override
    public String getPackageName() {
        return dataBean.download != null ? dataBean.download.bundle : "";
    }
}
