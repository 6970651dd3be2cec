package ad.reward.wall;

import android.app.Application;
import android.content.Context;

import ad.reward.RewardAdHost;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import app.ad.sdk.base.slot.AdSlot;
import app.sdk.ad.platform.provider.AbstractAdProvider;
import ad.reward.wall.loader.WallRewardLoader;

import java.util.Map;

/**
 * Provider for the feed-wall reward ad. It needs no SDK setup and has no dispatcher, so
 * createAdFactory returns null.
 */
public class WallRewardProvider extends AbstractAdProvider {
    @Override
    public void initSdk(Application application, Context context, String appid, Map<String, String> map, boolean isDebug) {
    }

    @Override
    public void loadRewardAd(Context context, AdSlot positionConfigBean, RewardAdHost rewardAdLoaderImpl) {
        // A fresh loader per request, so no state is shared between loads.
        new WallRewardLoader().load(context, positionConfigBean, rewardAdLoaderImpl);
    }

    @Override
    public NativeAdDispatcher createAdFactory() {
        return null;
    }
}
