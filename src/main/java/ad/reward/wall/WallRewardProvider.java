package ad.reward.wall;

import android.app.Application;
import android.content.Context;

import ad.reward.RewardAdHost;
import app.ad.lib.base.api.dispatch.NativeAdDispatcher;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.lib.mix.base.AdPlatformProvider;
import ad.reward.wall.loader.WallRewardLoader;

import java.util.Map;

/**
 * Provider for the feed-wall reward ad. It needs no SDK setup and has no dispatcher, so
 * createDispatcher returns null.
 */
public class WallRewardProvider extends AdPlatformProvider {
    @Override
    public void init(Application application, Context context, String appid, Map<String, String> map, boolean isDebug) {
    }

    @Override
    public void loadAd(Context context, AdSlot positionConfigBean, RewardAdHost rewardAdLoaderImpl) {
        // A fresh loader per request, so no state is shared between loads.
        new WallRewardLoader().load(context, positionConfigBean, rewardAdLoaderImpl);
    }

    @Override
    public NativeAdDispatcher createDispatcher() {
        return null;
    }
}
