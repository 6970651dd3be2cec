package app.ad.api.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evveza.api.model.ApiAppInfo;

import app.ads.core.AdMarker;
import app.player.config.PlayerConfig;
import video.player.cover.MiuiVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad answered by the own bid server (getApiAd): its material, its click behavior and how it
 * is shown. The API-ad classes (AdBase and its subclasses, the vendor wrappers) read it.
 */
public class ApiAd {

    public String id;
    public String title;
    public String desc;
    public String source;
    public String sourceName;
    public String iconUrl;
    public String logoUrl;
    public String buttonText;
    public String extra;
    public List<String> imageUrls = new ArrayList<>();
    public String videoUrl;
    public String videoCover;
    public int videoWidth;
    public int videoHeight;
    /** Video length in milliseconds. */
    public long duration;
    public int materialType;
    public int behavior;
    public int ecpm;
    public int ecpmLevel;
    public int showCount;
    public int closeType;
    public int ctaStyle;
    /** Reward countdown in seconds; 0 or less means the video duration is used. */
    public int platform;
    public String landingUrl;
    public String deepLink;
    /** Time in milliseconds after which the ad may not be shown; 0 means never. */
    public long expireTime;
    public ApiAppInfo appInfo;
    public AdMarker adMarker;
    public DisplayConfig displayConfig = new DisplayConfig();
    /** Slot types this ad has been reported as seen in. */
    public List<Integer> viewedSlots = new ArrayList<>();

    public static class DisplayConfig {
        public boolean landscape;
    }

    /** The ApiAd a network's own native ad describes: its texts, material, price and targets. */
    public static ApiAd from(app.ad.api.NativeAd2 raw) {
        ApiAd ad = new ApiAd();
        ad.id = raw.getId();
        ad.title = raw.getTitle();
        ad.desc = raw.getDesc();
        ad.source = ad.sourceName = raw.getSourceName();
        ad.iconUrl = raw.getIconUrl();
        ad.logoUrl = raw.getLogoUrl();
        ad.buttonText = raw.getBtnText();
        ad.extra = raw.getExtra();
        if (raw.getImageUrls() != null) ad.imageUrls.addAll(raw.getImageUrls());
        ad.videoUrl = raw.getVideoUrl();
        ad.videoCover = raw.getVideoCover();
        ad.videoWidth = raw.getVideoWidth();
        ad.videoHeight = raw.getVideoHeight();
        ad.duration = raw.getDuration();
        ad.materialType = raw.getMaterialType();
        ad.behavior = raw.getBehavior();
        ad.ecpm = raw.getEcpm();
        ad.ecpmLevel = raw.getEcpmLevel();
        ad.appInfo = raw.getAppInfo();
        if (raw instanceof app.ad.api.BaseNativeAd) {
            ad.landingUrl = ((app.ad.api.BaseNativeAd<?, ?>) raw).getLandingPageUrl();
            ad.deepLink = ((app.ad.api.BaseNativeAd<?, ?>) raw).getDeepLinkUrl();
        }
        return ad;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getSource() {
        return source;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getExtra() {
        return extra;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public int getMaterialType() {
        return materialType;
    }

    public int getBehavior() {
        return behavior;
    }

    public int getCtaStyle() {
        return ctaStyle;
    }

    public int getPlatform() {
        return platform;
    }

    public long getDuration() {
        return duration;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public ApiAppInfo getAppInfo() {
        return appInfo;
    }

    public AdMarker getAdData() {
        return adMarker;
    }

    public DisplayConfig getDisplayConfig() {
        return displayConfig;
    }

    public MiuiVideoView createVideoView(Context context, PlayerConfig config) {
        MiuiVideoView view = new MiuiVideoView(context);
        view.setDataSource(videoUrl);
        if (config != null && !config.autoPlay) {
            view.pause();
        }
        return view;
    }

    public void handleBehavior(Activity activity, int behavior) {
        performBehavior(activity, 0, behavior);
    }

    /**
     * Opens the ad's target: the deep link when there is one, else the landing page.
     */
    public void performBehavior(Activity activity, int slotType, int behavior) {
        String url = !TextUtils.isEmpty(deepLink) ? deepLink : landingUrl;
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // No app handles the link; the click is still counted by the caller.
            if (!url.equals(landingUrl) && !TextUtils.isEmpty(landingUrl)) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl)));
                } catch (Exception ignored) {
                    // No app handles the landing page either.
                }
            }
        }
    }

    public void reportView(int slotType) {
        viewedSlots.add(slotType);
    }
}
