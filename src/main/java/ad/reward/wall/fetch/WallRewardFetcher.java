/*
 * Loads ads into a pool's NativeAdDispatcher, then decides whether the pool can back a wall reward
 * session. loadFromPool rejects bad pool IDs and asks the dispatcher to load for a site and place
 * pair. Both success and failure continue to loadFromManager, while a config redirect ends in an
 * error. loadFromManager checks the dispatcher's fullness and size, and only when both checks pass
 * does it hand a new WallRewardSession to the callback.
 */
package ad.reward.wall.fetch;

import android.content.Context;

import androidx.annotation.NonNull;

import app.sdk.AdSdk;
import ad.core.state.impl.AdViewPresenter;
import com.evveza.ad.manager.AdLoadCallback;
import com.evveza.ad.manager.AdLoaderManager;
import app.ad.sdk.base.slot.AdSlot;
import ad.reward.wall.pool.WallErrorCodes;
import ad.reward.wall.session.WallRewardSession;
import app.ad.pool.NativeAdDispatcher;

import java.util.List;

public final class WallRewardFetcher {

    public static void loadFromPool(Context context, int poolId, int originId, int countDown, int rewardDuration, @NonNull WallRewardCallback loadListener) {
        // A pool ID of zero or below fails at once with ERR_INVALID_POOL, before any dispatcher is
        // looked up.
        if (poolId <= 0) {
            boolean debug = AdSdk.config.debug;
            loadListener.onError(WallErrorCodes.ERR_INVALID_POOL, WallErrorCodes.MSG_INVALID_POOL);
            return;
        }
        // The manager registered for the pool is cast directly, so it must be a
        // NativeAdDispatcher.
        NativeAdDispatcher dispatcher = (NativeAdDispatcher) AdLoaderManager.getInstance().getManager(poolId, NativeAdDispatcher.class);
        // The request uses the pool ID as site ID and originId as place ID; the false flag and the
        // callback below are passed to the dispatcher as they are.
        dispatcher.loadAds(context,
                new AdSlot.AdRequestBuilder().setSiteId(poolId).setPlaceId(originId).build(),
                false
                , new AdLoadCallback<AdViewPresenter>() {
                    @Override
                    public void onSuccess(List<AdViewPresenter> adStateViews) {
                        boolean debug = AdSdk.config.debug;
                        loadFromManager(dispatcher, poolId, originId, countDown, rewardDuration, loadListener);
                    }

                    @Override
                    public void onStart() {
                        boolean debug = AdSdk.config.debug;
                    }

                    @Override
                    public void onCache(Context context) {
                        boolean debug = AdSdk.config.debug;
                    }

                    // A failed load still checks the pool, because ads the dispatcher already
                    // holds may pass both thresholds. For example, a failed refill of an already
                    // full pool still yields a session.
                    @Override
                    public void onFailed(int code, String errorMsg) {
                        boolean debug = AdSdk.config.debug;
                        loadFromManager(dispatcher, poolId, originId, countDown, rewardDuration, loadListener);
                    }

                    @Override
                    public void onFinish() {
                        boolean debug = AdSdk.config.debug;
                    }

                    @Override
                    public void onRetry(Context context) {
                        boolean debug = AdSdk.config.debug;
                    }

                    // A redirect reports ERR_CONFIG_REDIRECT without checking the pool.
                    @Override
                    public void onRedirect(Context context, boolean preLoadConfig, boolean onlyRedirect) {
                        boolean debug = AdSdk.config.debug;
                        loadListener.onError(WallErrorCodes.ERR_CONFIG_REDIRECT, WallErrorCodes.MSG_CONFIG_REDIRECT);
                    }

                    // Always false, so this request never reports itself as interrupted.
                    @Override
                    public boolean isInterrupted() {
                        return false;
                    }
                });
    }

    /**
     * The checks run in order: fullness first (ERR_LOW_CAP), then size (ERR_POOL_EMPTY). A pool
     * that counts as full enough but has size 0 fails with the second code. The session keeps the
     * dispatcher itself, so it reads live pool state later rather than a snapshot.
     */
    public static void loadFromManager(NativeAdDispatcher manager, int poolId, int originId, int countDown, int rewardDuration, @NonNull WallRewardCallback loadListener) {
        if (!manager.isFullEnough()) {
            boolean debug = AdSdk.config.debug;
            loadListener.onError(WallErrorCodes.ERR_LOW_CAP, WallErrorCodes.MSG_LOW_CAP);
            return;
        }

        if (manager.getPoolSize() <= 0) {
            boolean debug = AdSdk.config.debug;
            loadListener.onError(WallErrorCodes.ERR_POOL_EMPTY, WallErrorCodes.MSG_POOL_EMPTY);
            return;
        }
        if (AdSdk.config.debug) {
            String message = "达到下限，广告池数量: " + manager.getPoolSize();
        }
        loadListener.onLoaded(new WallRewardSession(manager, poolId, originId, countDown, rewardDuration));
    }
}
