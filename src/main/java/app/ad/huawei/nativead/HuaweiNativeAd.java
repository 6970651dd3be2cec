/*
 * Adapts an HMS NativeAd to the app's generic native ad object, so shared rendering code can read
 * title, description, call to action, icon and image data, judge orientation and expiry, and bind
 * the ad into a view. When no ad is wrapped, the getters fall back to an empty string, empty list,
 * zero or false. Binding runs the base class first, then attaches the ad to an HMS NativeView.
 * destroy releases the HMS ad before the base cleanup, and getAppInfo turns the ad's download
 * details into a YYAdAppInfo.
 */
package app.ad.huawei.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hms.ads.AppInfo;
import com.huawei.hms.ads.AppPermision;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import app.ad.sdk.base.slot.AdSlot;
import ad.core.state.AdPresenterListener;
import ad.core.base.NativeAdObj;
import app.sdk.ad.platform.huawei.NativeAdUtils;
import app.ads.sdk.report.bidding.BiddingReportBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HuaweiNativeAd extends NativeAdObj<NativeAd, View> {

    /** The wrapped HMS ad, the same object as nativeAd. */
    public NativeAd ad;

    public HuaweiNativeAd(NativeAd nativeAd, AdSlot adSlot) {
        super(nativeAd, adSlot);
        // Every getter below reads this field, so a null passed in makes them return defaults
        // instead of throwing.
        ad = nativeAd;
    }

    @Override
    public void attachView(View view) {

    }

    @Override
    public String getDesc() {
        if (ad == null) {
            return "";
        }
        return ad.getDescription();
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
    public View getIconView() {
        return null;
    }

    @Override
    public String getIconUrl() {
        if (ad == null) {
            return "";
        }
        return NativeAdUtils.getIconUrl(ad);
    }

    @Override
    public List<String> getImageUrls() {
        if (this.ad == null) {
            return new ArrayList<>();
        }
        List<String> list = new ArrayList<>();
        // The list always holds exactly one entry, the helper's single image URL, even though the
        // loader requests multiple images.
        list.add(NativeAdUtils.getImageUrl(ad));
        return list;
    }

    @Override
    public String getCallToAction2() {
        if (this.ad == null) {
            return "";
        }
        return ad.getCallToAction();
    }

    @Override
    public String getTitle() {
        if (ad == null) {
            return "";
        }
        return ad.getTitle();
    }

    @Override
    public int getImageWidth() {
        if (this.ad == null) {
            return 0;
        }
        // The helper returns a two-element array with width at index 0 and height at index 1;
        // getImageHeight repeats the same call and reads index 1.
        int[] sizes = NativeAdUtils.getImageSizes(ad.getImages());
        return sizes[0];
    }

    @Override
    public int getImageHeight() {
        if (this.ad == null) {
            return 0;
        }
        int[] sizes = NativeAdUtils.getImageSizes(ad.getImages());
        return sizes[1];
    }

    @Override
    public boolean isValid() {
        // Age is measured from the inherited createTime against NativeAdUtils.getValidityMillis();
        // for example, with a 60000 ms window, an ad created 59999 ms ago is valid and one created
        // 60000 ms ago is not.
        long l = System.currentTimeMillis() - createTime;
        return l < NativeAdUtils.getValidityMillis();
    }

    @Override
    public boolean isVertical() {
        if (this.ad == null) {
            return false;
        }
        int[] imageSize = NativeAdUtils.getImageSizes(ad.getImages());
        // The test is width <= height, so square images count as vertical: 720x1280 and 500x500
        // give true, while 1280x720 gives false.
        return imageSize[0] <= imageSize[1];
    }

    @Override
    public void reportShow() {

    }

    @Override
    public void reportClick() {

    }

    @Override
    public void setPrice(int price) {

    }

    @Override
    public void reportBiddingResult(int ecpm, int winEcpm, String advertiseName, BiddingReportBean biddingReportBean) {

    }

    @Override
    public String getDPDeeplink() {
        return null;
    }

    @Override
    public void bindNativeView(View container, View video, View tag, List<View> clickView, List<View> inputView, List<View> directDownloadListener, AdPresenterListener listener) {
        // The base binding runs before the null check, so it happens even when no HMS ad is
        // wrapped.
        super.bindNativeView(container, video, tag, clickView, inputView, directDownloadListener, listener);
        if (this.ad == null) {
            return;
        }
        // Video is muted on every bind, matching the start-muted video configuration the loader
        // requests.
        ad.getVideoOperator().mute(true);
        if (container instanceof NativeView) {
            NativeView view = (NativeView) container;
            if (video instanceof MediaView) {
                MediaView mediaView = (MediaView) video;
                // The media view is attached and given the ad's media content before setNativeAd,
                // so the NativeView is complete when the ad is registered; if the video argument
                // is not a MediaView, the NativeView gets none.
                view.setMediaView(mediaView);
                mediaView.setMediaContent(ad.getMediaContent());
            }
            view.setNativeAd(ad);
        }
    }

    @Override
    public View createView(Context context) {
        return null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public View getCloseView() {
        return null;
    }

    @Override
    public void reset() {

    }

    @Override
    public void destroy() {
        // The HMS ad is released first, and only when one is wrapped.
        if (this.ad != null) {
            ad.destroy();
        }
        super.destroy();
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        YYAdAppInfo yyAdAppInfo = null;
        // Returns null when app info is disabled, when no ad is wrapped, or when the ad carries no
        // AppInfo.
        if (isAppInfoEnabled() && this.ad != null) {
            AppInfo appInfo = ad.getAppInfo();
            if (appInfo == null) {
                return null;
            }
            yyAdAppInfo = new YYAdAppInfo(getAdId(), appInfo.getAppName(), appInfo.getDeveloperName(), appInfo.getVersionName(), "");
            String permissionsUrl = appInfo.getPermissionUrl();
            // A non-empty permission URL takes precedence; only without one are the individual
            // permission names collected into a map.
            if (TextUtils.isEmpty(permissionsUrl)) {
                List<AppPermision> permissions = appInfo.getAppPermissions();
                if (permissions != null) {
                    HashMap<String, String> permissionMap = new HashMap<>();
                    for (AppPermision appPermision : permissions) {
                        String name = appPermision.getName();
                        if (TextUtils.isEmpty(name)) {
                            continue;
                        }
                        // Each key is a fixed label plus permissionMap.size() + 1, so skipped
                        // empty names leave no gaps: the names a, empty, b yield entries numbered
                        // 1 for a and 2 for b.
                        permissionMap.put("权限" + (permissionMap.size() + 1), name);
                    }
                    yyAdAppInfo.setPermissionsMap(permissionMap);
                }
            } else {
                yyAdAppInfo.setPermissionsUrl(permissionsUrl);
            }
            yyAdAppInfo.setPrivacyAgreement(appInfo.getPrivacyLink());
            yyAdAppInfo.setIntroduce(appInfo.getAppDetailUrl());
            yyAdAppInfo.setApkSizeBytes(appInfo.getFileSize());
        }
        return yyAdAppInfo;
    }
}
