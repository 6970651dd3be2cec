/*
 * Wraps one vivo NativeResponse as the app's NativeAdObj, so the shared native-ad layer can read
 * its text, images, app details and price through one interface. NativeAdLoader creates it with no
 * response and sets one only after a load succeeds, which is why most getters first check nativeAd
 * and return an empty value. bindNativeView then registers the host's views with the response, and
 * auction results go back to it through setAdStatus and reportClickResult.
 */
package ad.vivo.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.AppElement;
import com.vivo.ad.model.Permission;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import app.ads.sdk.channel.vivo.NativeAdUtils;
import ad.core.base.NativeAdObj;
import ad.core.state.AdPresenterListener;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.sdk.report.bidding.BiddingReportBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NativeAdData extends NativeAdObj<NativeResponse, View> {

    public NativeAdData(NativeResponse nativeResponse, AdSlot adSlot) {
        super(nativeResponse, adSlot);
    }

    /**
     * Runs the base binding first and stops there if no response is set; bindView must be a
     * VivoNativeAdContainer, and for material type 2 videoView must be a NativeVideoView, or the
     * casts throw ClassCastException.
     */
    @Override
    public void bindNativeView(View bindView, View videoView, View adLogoView, List<View> clickList, List<View> creativeList, List<View> downloadList, AdPresenterListener presenterListener) {
        super.bindNativeView(bindView, videoView, adLogoView, clickList, creativeList, downloadList, presenterListener);
        if (nativeAd == null) return;
        VivoNativeAdContainer bindViews = (VivoNativeAdContainer) bindView;
        if (getMaterialType() == 2) {
            NativeVideoView videoLayout = (NativeVideoView) videoView;
            nativeAd.registerView(bindViews, adLogoView, videoLayout);
            // Playback starts before the listener is attached, and every listener callback is
            // empty, so video events are received but not acted on.
            videoLayout.start();
            videoLayout.setMediaListener(new MediaListener() {
                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPlay() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoCompletion() {

                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onVideoError(VivoAdError vivoAdError) {

                }
            });
        } else {
            nativeAd.registerView(bindViews, adLogoView);
        }
    }

    /**
     * Video gives style 0 and anything else 1, while getMaterialKind below numbers the other way
     * round, 1 for video and 0 otherwise.
     */
    @Override
    public int getAdStyle() {
        if (isVideoAd()) {
            return 0;
        }
        return 1;
    }

    public void unbindView(View adView) {

    }

    @Override
    public View createView(Context context) {
        return null;
    }

    /**
     * Valid while the milliseconds since createTime stay below the cache duration; with a duration
     * of 1,800,000, an ad made 1,000,000 ms ago is still valid.
     */
    @Override
    public boolean isValid() {
        return System.currentTimeMillis() - createTime < NativeAdUtils.getCacheDuration();
    }

    /**
     * A missing response counts as not video, which also sends getAdStyle to 1 and getMaterialKind
     * to 0.
     */
    @Override
    public boolean isVideoAd() {
        if (nativeAd == null) return false;
        //检测素材类型
        return nativeAd.getMaterialMode() == 5 || nativeAd.getMaterialMode() == 6;
    }

    /**
     * Text getters return an empty string instead of null while no response is set.
     */
    @Override
    public String getTitle() {
        if (nativeAd == null) return "";
        return nativeAd.getTitle();
    }

    @Override
    public String getDesc() {
        if (nativeAd == null) return "";
        return nativeAd.getDesc();
    }

    public String getCallToAction() {
        return null;
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public View getAdBadgeView() {
        return null;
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
    public String getIconUrl() {
        if (nativeAd==null) return "";
        return nativeAd.getIconUrl();
    }

    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null) return new ArrayList<>();
        return nativeAd.getImgUrl();
    }

    public int getMaterialKind() {
        int type = 0;
        if (isVideoAd()) {
            type = 1;
        }
        return type;
    }

    @Override
    public String getSource() {
        if (nativeAd == null) return "";
        return NativeAdUtils.getSource(nativeAd);
    }

    /**
     * Reports a won auction with the given ecpm; does nothing before a response is set.
     */
    @Override
    public void setAdStatus(int ecpm) {
        if (nativeAd == null) return;
        nativeAd.sendWinNotification(ecpm);
    }

    /**
     * An l_ecpm of 2 sends loss reason 2, and any other value sends reason 1, each with ecpm;
     * adnId and biddingReportBean are not used.
     */
    @Override
    public void reportClickResult(int ecpm, int l_ecpm, String adnId, BiddingReportBean biddingReportBean) {
        if (nativeAd == null) return;
        if (l_ecpm == 2) {
            nativeAd.sendLossNotification(2, ecpm);
        } else {
            nativeAd.sendLossNotification(1, ecpm);
        }
    }

    public void onExposure() {

    }

    public void onAdRendered() {

    }

    public void onAdFinish() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Builds app details only when isDeferredLoad() is true and a response exists; otherwise, or
     * when the response has no AppElement, it returns null.
     */
    @Override
    public YYAdAppInfo getAppInfo() {
        YYAdAppInfo ybAppInfo = null;
        if (isDeferredLoad() && nativeAd != null) {
            AppElement appInfo = nativeAd.getAppMiitInfo();
            if (appInfo == null) {
                return null;
            }

            ybAppInfo = new YYAdAppInfo(getCp(), appInfo.getName(),
                    appInfo.getDeveloper(), appInfo.getVersionName(), "");

            HashMap<String, String> permissionsMap = new HashMap<>();
            List<Permission> permissionList = appInfo.getPermissionList();
            if (permissionList != null) {
                // Permissions with an empty description are skipped and an untitled one gets a
                // fixed label; since the map is keyed by title, two untitled permissions keep only
                // the last description.
                for (Permission permission : permissionList) {
                    String content = permission.getDescribe();
                    if (TextUtils.isEmpty(content)) {
                        continue;
                    }
                    String title = permission.getTitle();
                    permissionsMap.put(TextUtils.isEmpty(title) ? "权限" : title, content);
                }
            }
            ybAppInfo.setPermissionsMap(permissionsMap);
            ybAppInfo.setPrivacyAgreement(appInfo.getPrivacyPolicyUrl());
            ybAppInfo.setIntroduce(appInfo.getDescription());
            ybAppInfo.setIntroduceTxt(true);
            ybAppInfo.setApkSizeBytes(appInfo.getSize());
        }
        return ybAppInfo;
    }
}
