/*
 * Describes a feed ad as the app sees it: its text, images, app info and video, the views that
 * react to taps, and a large set of state and report values read by ad adapters. An implementation
 * receives the ad's views through bindViews and a context through bindContext, and can be paused
 * and resumed. The default methods at the end only forward to other members of this interface, so
 * an implementation needs nothing extra for them.
 */
package ad.feed;

import android.content.Context;
import android.view.View;

import com.evveza.api.model.ApiAppInfo;

import app.ads.core.AdMarker;
import app.ads.core.material.MaterialAd;
import video.player.cover.MiuiVideoView;
import app.player.config.PlayerConfig;

import java.util.List;

public interface FeedAd extends MaterialAd {

    /**
     * Click, creative and direct-download views each form their own registered group, and
     * FeedAdImpl accepts null for any of the three lists.
     */
    void bindViews(View adContainer, View videoView, View buttonView,
                   List<View> clickViews, List<View> creativeViews, List<View> directDownloadViews, FeedAdInteractionListener listener);

    void bindContext(Context context);

    AdMarker getAdData();

    ApiAppInfo getAppInfo();

    String getDesc();

    String getIconUrl();

    List<String> getImageUrls();

    String getLogoUrl();

    String getTitle();

    String getSource();

    MiuiVideoView createVideoView(Context context, PlayerConfig config);

    void pause();

    void resume();

    // State and report values the ad adapters read from the held ad.

    int getAdStatus();

    void setAdStatus(int status);

    int getShowType();

    int getLoadStatus();

    int getPosition();

    int getSlotType();

    int getAdStyle();

    boolean isCountdownStarted();

    String getClickId();

    String getClickData();

    String getCpName();

    String getTemplateId();

    String getSourceName();

    int getBookId();

    String getSlotCode();

    int getPriceFactor();

    int getBidFactor();

    int getSortIndex();

    String getSessionId();

    boolean isDirectDownload();

    void start();

    void prepare();

    void reportBidResult(int price, int code, String winner);

    View getAdView(Context context, PlayerConfig config);

    void showDownloadConfirm(Context context);

    // The same values under the names the app's native wrapper calls.

    default AdMarker getAdMarker() {
        return getAdData();
    }

    default String getClickInfo() {
        return getClickData();
    }

    default String getBrandName() {
        // The app name from the app info wins whenever app info exists, so an app info with a null
        // appName returns null and does not fall back to the source name.
        ApiAppInfo info = getAppInfo();
        return info != null ? info.appName : getSourceName();
    }

    default boolean isEnabled() {
        return isValid();
    }

    default void pauseFeedAd() {
        pause();
    }

    default void resumeFeedAd() {
        resume();
    }
}
