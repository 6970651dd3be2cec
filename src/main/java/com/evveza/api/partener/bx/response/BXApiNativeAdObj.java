package com.evveza.api.partener.bx.response;

import android.text.TextUtils;
import android.view.View;

import com.evveza.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.bx.response.BXApiResponse;
import app.ads.core.ApiNativeAd;

/**
 * One BX bid as an API native ad: its creative (native images or the banner), the app behind a
 * download ad, the landing page or deep link, and the show and click trackers it reports to.
 */
public class BXApiNativeAdObj extends ApiNativeAd<BXApiResponse, BXApiResponse.SeatBid.Bid> {
    /** BX's click action of an app download. */
    private static final int CLICK_DOWNLOAD = 1;

    @Override
    public String getTitle() {
        return dataBean.nativeAd != null ? dataBean.nativeAd.title : "";
    }

    @Override
    public String getDesc() {
        return dataBean.nativeAd != null ? dataBean.nativeAd.description : "";
    }

    @Override
    public String getIconUrl() {
        return dataBean.app != null ? dataBean.app.iconUrl : "";
    }

    @Override
    public List<String> getImageUrls() {
        List<String> urls = new ArrayList<>();
        if (dataBean.nativeAd != null && dataBean.nativeAd.images != null) {
            for (BXApiResponse.SeatBid.Bid.NativeAdInfo.NativeImage image : dataBean.nativeAd.images) {
                urls.add(image.imageUrl);
            }
        } else if (dataBean.banner != null) {
            urls.add(dataBean.banner.imageUrl);
        }
        return urls;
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
        if (dataBean.app == null) {
            return null;
        }
        ApiAppInfo info = new ApiAppInfo();
        info.cp = "bx";
        info.appName = dataBean.app.name;
        info.authorName = dataBean.app.developerName;
        info.versionName = dataBean.app.version;
        info.packageName = dataBean.app.bundle;
        info.permissionsUrl = dataBean.app.permissionLink;
        if (dataBean.app.appPermissions != null) {
            Map<String, String> permissions = new HashMap<>();
            for (BXApiResponse.SeatBid.Bid.AppPermission permission : dataBean.app.appPermissions) {
                permissions.put(permission.title, permission.description);
            }
            info.permissionsMap = permissions;
        }
        info.privacyAgreement = dataBean.app.privacyPolicy;
        info.introduceText = dataBean.app.introduction;
        return info;
    }

    /** No video, so material type 1 (image): BX sends no video part that is read (see BXApiResponse.VideoInfo). */
    @Override
    public String getVideoUrl() {
        return "";
    }

    @Override
    public String getVideoCover() {
        return "";
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public String getAppName() {
        return dataBean.app != null ? dataBean.app.name : "";
    }

    @Override
    public String getLogoUrl() {
        return dataBean.sourceLogo;
    }

    @Override
    public String getShowEvent() {
        return dataBean.noticeUrl;
    }

    /** The show trackers are called when the ad's view is registered (shown). */
    @Override
    public void registerView(View view) {
        track(dataBean.impTracks, "bx_show");
    }

    /** 14 opens the app by deep link, 13 downloads it, 15 opens the landing page. */
    @Override
    public int getBehavior() {
        if (!TextUtils.isEmpty(dataBean.deeplink)) {
            return 14;
        }
        if (dataBean.clickAction != null && dataBean.clickAction == CLICK_DOWNLOAD && !TextUtils.isEmpty(getDownloadUrl())) {
            return 13;
        }
        return 15;
    }

    /** A bid is valid with a creative to show and somewhere for the click to go. */
    @Override
    public boolean isValid() {
        return !getImageUrls().isEmpty()
                && (!TextUtils.isEmpty(dataBean.landingUrl) || !TextUtils.isEmpty(dataBean.deeplink)
                || !TextUtils.isEmpty(getDownloadUrl()));
    }

    @Override
    public String getSourceName() {
        return dataBean.source;
    }

    @Override
    public String getBrandName() {
        return dataBean.source;
    }

    /** The click trackers are called for each click. */
    @Override
    public void reportClick(int code, int subCode, String message) {
        track(dataBean.clickTracks, "bx_click");
    }

    @Override
    public String getDownloadUrl() {
        return dataBean.app != null ? dataBean.app.downloadUrl : "";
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
        return dataBean.app != null ? dataBean.app.bundle : "";
    }
}
