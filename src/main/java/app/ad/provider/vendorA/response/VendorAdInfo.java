/*
 * Presents one VendorAdItem, held in the inherited dataBean, as a native ad. Content getters such
 * as title, images, video, eCPM and close type read straight from dataBean. The app, download,
 * link and tracking getters return null, zero, false or an empty string. Behaviour and view
 * registration forward to dataBean along with the inherited bridgeSlot's place, so dataBean and
 * bridgeSlot must both be set before those calls. The reporting and close hooks do nothing.
 */
package app.ad.provider.vendorA.response;

import android.app.Activity;
import android.view.View;

import com.evveza.api.model.ApiAppInfo;

import ad.callback.AdActionListener;
import ad.callback.DownloadListener;
import ad.callback.VideoMaterial;
import app.ad.core.render.common.callback.VideoController;
import app.ad.api.BaseNativeAd;
import app.ad.api.model.ApiAd;
import app.ads.core.AdMarker;

import java.util.List;

/**
 * Getters that read dataBean throw a NullPointerException if it is null, since none of them check
 * it.
 */
public class VendorAdInfo extends BaseNativeAd<VendorAdItem, ApiAd> {

    @Override
    public List<String> getImageUrls() {
        // Returns the item's own list, not a copy, so a caller's changes reach dataBean.
        return dataBean.imageUrls;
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
    public String getId() {
        // The same value getAdInfo returns.
        return dataBean.id;
    }

    @Override
    public int getShowCount() {
        return dataBean.showCount;
    }

    @Override
    public long getDuration() {
        return dataBean.duration;
    }

    @Override
    public int getEcpm() {
        // Taken as stored on the item; getEcpmLevel reads a separate field.
        return dataBean.ecpm;
    }

    @Override
    public int getMaterialType() {
        return dataBean.materialType;
    }

    @Override
    public int getCloseType() {
        return dataBean.closeType;
    }

    /**
     * Not an override: it exposes the item's AdMarker, the same kind of value VendorAdRequest
     * copies from the slot.
     */
    public AdMarker getAdData() {
        return dataBean.adMarker;
    }

    @Override
    public int getVideoHeight() {
        return dataBean.videoHeight;
    }

    @Override
    public int getVideoWidth() {
        return dataBean.videoWidth;
    }

    @Override
    public String getSourceName() {
        return dataBean.sourceName;
    }

    @Override
    public String getLogoUrl() {
        return dataBean.logoUrl;
    }

    @Override
    public String getIconUrl() {
        return dataBean.iconUrl;
    }

    @Override
    public String getBtnText() {
        return dataBean.buttonText;
    }

    @Override
    public int getEcpmLevel() {
        return dataBean.ecpmLevel;
    }

    @Override
    public void handleBehavior(Activity activity, int behavior) {
        // Forwards the activity and bridgeSlot.place to dataBean.performBehavior, so the item
        // carries out the action itself.
        dataBean.performBehavior(activity, bridgeSlot.place, dataBean.behavior);
    }

    @Override
    public void registerView(View adView) {
        // Leaves adView untouched and only has dataBean report a view for the bridge slot's place.
        dataBean.reportView(bridgeSlot.place);
    }

    @Override
    public String formatClickUrl(String url) {
        // The URL transforms here, and formatShowUrl, formatDownloadUrl, formatInstallUrl and
        // formatProgressUrl, all return null rather than their input.
        return null;
    }

    @Override
    public int getAdType() {
        // Ad type, status, source, creative and style codes are all 0 for this ad.
        return 0;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public DownloadListener getVideoSource() {
        return null;
    }

    @Override
    public ApiAppInfo getAppInfo() {
        return null;
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public boolean isValid() {
        // Always reports valid and never needing a download resolve, whatever dataBean holds.
        return true;
    }

    @Override
    public boolean needsResolveDownload() {
        return false;
    }

    @Override
    public int getMaxRetry() {
        return 0;
    }

    @Override
    public String getAppUrl() {
        return null;
    }

    @Override
    public String getAppName() {
        return null;
    }

    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public String getLandingPageUrl() {
        return null;
    }

    @Override
    public int getSource() {
        return 0;
    }

    @Override
    public String getBrandName() {
        // A fixed brand string, the same for every item.
        return "local_api_ad";
    }

    @Override
    public AdActionListener getAdActionListener() {
        return null;
    }

    @Override
    public VideoController getVideoController() {
        return null;
    }

    @Override
    public int getCreativeType() {
        return 0;
    }

    @Override
    public String getDownloadUrl() {
        return null;
    }

    @Override
    public String getShowEvent() {
        return null;
    }

    @Override
    public String formatShowUrl(String url) {
        return null;
    }

    @Override
    public int getStyleType() {
        return 0;
    }

    @Override
    public String formatDownloadUrl(String url) {
        return null;
    }

    @Override
    public String getDeepLinkUrl() {
        return null;
    }

    @Override
    public String formatProgressUrl(String url, long progress, long duration) {
        return null;
    }

    /**
     * Not an override; always false.
     */
    public boolean isRedirectRequired() {
        return false;
    }

    @Override
    public int getCacheTime() {
        return 0;
    }

    /**
     * Price and reason reports are dropped and nothing is sent for them.
     */
    @Override
    public void reportEvent(int price, int reason, String message) {

    }

    /**
     * Does nothing on close, since no state is held beyond dataBean and bridgeSlot.
     */
    @Override
    public void onAdClose() {

    }

    @Override
    public VideoMaterial getMaterial() {
        return null;
    }

    @Override
    public String formatInstallUrl(String url) {
        return null;
    }

    @Override
    public String formatEventUrl(String url, int progress) {
        return null;
    }

    @Override
    public String getVideoCover() {
        // The video cover and URL come from the item, while getVideoController and getMaterial
        // return null.
        return dataBean.videoCover;
    }

    @Override
    public String getVideoUrl() {
        return dataBean.videoUrl;
    }

    @Override
    public int getBehavior() {
        return dataBean.behavior;
    }

    /**
     * Not an override; the layout type is always 0.
     */
    public int getLayoutType() {
        return 0;
    }

    /** The ad's id, as the other API ads give it. */
    @Override
    public String getAdInfo() {
        return dataBean.id;
    }

    /** The ad counts its own click when handleBehavior performs it; nothing more to send. */
    @Override
    public void reportClick(int code, int subCode, String message) {
    }

    @Override
    public int getCtaStyle() {
        // CTA style and platform come from methods on the item rather than from its fields.
        return dataBean.getCtaStyle();
    }

    @Override
    public int getPlatform() {
        return dataBean.getPlatform();
    }

    @Override
    public boolean isInteractive() {
        // Never interactive, and getMustWaitTime and getButtonStyle also return 0.
        return false;
    }

    @Override
    public int getMustWaitTime() {
        return 0;
    }

    @Override
    public int getButtonStyle() {
        return 0;
    }
}
