/*
 * Declares what renderers, loaders and bidders can ask of one native ad. This covers creative
 * content such as title, images, video, icon and button text, plus pricing and bid-loss reporting,
 * slot and request identity, lifecycle hooks and click handling. A click enters through
 * handleBehavior, after setBehaviorListener has supplied the callbacks that carry out the action.
 * needsResolveDownload tells the implementation whether the download URL must be fetched for the
 * real link first. Members with defaults, such as getFloorPrice, return fixed values unless
 * overridden.
 */
package app.ad.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evveza.api.model.ApiAppInfo;

import app.ad.core.AdDownloader;
import app.ads.core.PricingConfig;
import ad.callback.AdActionListener;
import ad.callback.DownloadListener;
import app.ad.core.render.common.callback.VideoController;
import ad.callback.VideoMaterial;
import app.ad.player.MiuInterstitialVideo;
import app.player.config.PlayerConfig;
import app.ad.sdk.base.slot.AdSlot;

import java.util.List;

public interface NativeAd2 {
    int getSource();

    String getTitle();

    String getScore();

    long getDuration();

    String getDesc();

    String getIconUrl();

    List<String> getImageUrls();

    int getEcpm();

    int getEcpmLevel();

    String getRequestId();

    String getId();

    int getMaterialType();

    int getAdType();

    VideoMaterial getMaterial();

    ApiAppInfo getAppInfo();

    void setInteractionListener(ClickInfo listener);

    void setBehaviorListener(BehaviorListener listener);

    void handleBehavior(Activity activity, int behavior);

    /**
     * When true, BaseNativeAd first fetches the download URL, keeps the returned click id and
     * downloads the returned link. When false, it downloads the URL as given.
     */
    boolean needsResolveDownload();

    String getVideoUrl();

    VideoController getVideoController();

    DownloadListener getVideoSource();

    String getVideoCover();

    int getVideoWidth();

    int getVideoHeight();

    String getBtnText();

    AdActionListener getAdActionListener();

    int getStatus();

    String getExtra();

    String getAppName();

    String getLogoUrl();

    String getShowEvent();

    void registerView(View view);

    /**
     * BaseNativeAd stores this value and returns it unchanged from getPrice.
     */
    void setPrice(int price);

    int getPrice();

    int getBehavior();

    boolean isInteractive();

    boolean isValid();

    String getSourceName();

    AdDownloader getAdDownloader();

    PricingConfig getBridgeSlot();

    AdSlot getAdSlot();

    int getPlatform();

    int getShowCount();

    String getBrandName();

    int getCloseType();

    int getCreativeType();

    void onResume();

    void onPause();

    void onDestroy();

    int getMustWaitTime();

    void onAdClose();

    int getButtonStyle();

    int getCtaStyle();

    void reportClick(int code, int subCode, String message);

    int getTemplateType();

    /**
     * May return null; BaseNativeAd does so whenever getMaterialType is not 2.
     */
    MiuInterstitialVideo createVideoPlayer(Context context, PlayerConfig config);

    /**
     * Bid weight in hundredths, as the bidding object logs it.
     */
    int getStyleType();

    int getMaxRetry();

    /**
     * How long the ad may stay cached.
     */
    int getCacheTime();

    /**
     * Reports a lost bid: the winning price, the loss reason and a message.
     */
    void reportEvent(int price, int reason, String message);

    /**
     * The floor price the network sent; none of the API networks sends one yet.
     */
    default int getFloorPrice() {
        return 0;
    }

}
