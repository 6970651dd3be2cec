package ad.feed;

import android.content.Context;
import android.view.View;

import com.evveza.api.model.ApiAppInfo;

import app.ads.core.AdMarker;
import app.ads.core.material.MaterialAd;
import video.player.cover.MiuiVideoView;
import app.player.config.PlayerConfig;

import java.util.List;

/**
 * A feed ad: exposes its material and binds caller views for clicks. In FeedAdImpl the view lists
 * may be null.
 */
public interface FeedAd extends MaterialAd {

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

    /**
     * May return null; FeedAdImpl does so when it holds no ad.
     */
    MiuiVideoView createVideoView(Context context, PlayerConfig config);

    void pause();

    void resume();
}
