/*
 * Holds one wall reward show: the pool's dispatcher plus the pool, origin, countdown and duration
 * values. show installs a listener on the wall activity class, then starts that activity with the
 * countdown and duration as extras. Through the listener the activity can read the pool size,
 * select ads and trigger background reloads. release clears the dispatcher and sets closed. After
 * that, availability is false, pool size reads 0, selectAds returns an empty list and reloads
 * stop.
 */
package ad.reward.wall.session;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.evveza.ad.reader.activity.YYAdZenraRiaActivity;

import ad.core.state.impl.AdViewPresenter;
import ad.reward.wall.fetch.WallRewardCallback;
import ad.reward.wall.fetch.WallRewardFetcher;
import app.ad.pool.NativeAdDispatcher;

import java.util.ArrayList;
import java.util.List;

public class WallRewardSession {

    public NativeAdDispatcher manager;

    public int poolId;
    public int originId;
    public int countDown;
    public int rewardDuration;

    /**
     * Set by release and checked by loadReward, so no pool load starts after close.
     */
    public boolean closed = false;

    public WallRewardSession(NativeAdDispatcher manager, int poolId, int originId, int countDown, int rewardDuration) {
        this.manager = manager;
        this.poolId = poolId;
        this.originId = originId;
        this.countDown = countDown;
        this.rewardDuration = rewardDuration;
    }

    public void release() {
        this.manager = null;
        closed = true;
    }

    /**
     * Repeats the fetcher's two checks against the live dispatcher, so a session can become
     * unavailable as the pool drains.
     */
    public boolean isAvailable() {
        if (manager == null) {
            return false;
        }
        return manager.isFullEnough() && manager.getPoolSize() > 0;
    }

    public void show(Activity activity, WallRewardEventListener listener) {
        // The listener is set before the activity starts, so it is in place when the activity
        // opens.
        YYAdZenraRiaActivity.setListener(new YYAdZenraRiaActivity.WallActivityListener() {
            @Override
            public void loadReward(Activity activity) {
                triggerLoad(WallRewardSession.this, activity);
            }

            @Override
            public void onReward() {
                if (listener != null) {
                    listener.onReward();
                }
            }

            @Override
            public void onExposed(View view) {
                if (listener != null) {
                    listener.onAdExposed();
                }
            }

            @Override
            public int getPoolSize() {
                if (manager == null) {
                    return 0;
                }
                return manager.getPoolSize();
            }

            @NonNull
            @Override
            public List<AdViewPresenter> selectAds(List<String> whiteList, boolean autoLoadNext, Activity activity) {
                if (manager == null) {
                    return new ArrayList<>();
                }
                if (autoLoadNext) {
                    triggerLoad(WallRewardSession.this, activity);
                }
                return manager.selectAdsForCps(whiteList);
            }

            // Release runs before the outer listener, so the session is already closed when the ad
            // reports closing.
            @Override
            public void onAdClose() {
                release();
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });

        Intent intent = new Intent(activity, YYAdZenraRiaActivity.class);
        intent.putExtra("countDown", countDown);
        intent.putExtra("rewardDuration", rewardDuration);
        activity.startActivity(intent);
    }

    public static void triggerLoad(WallRewardSession session, Activity activity) {
        session.loadReward(activity);
    }

    /**
     * Uses the fetcher only to refill the dispatcher. Both callbacks are empty, so the session
     * built on success and any error are dropped.
     */
    private void loadReward(Activity activity) {
        if (closed) {
            return;
        }
        WallRewardFetcher.loadFromPool(activity, poolId, originId, countDown, rewardDuration, new WallRewardCallback() {
            @Override
            public void onLoaded(@NonNull WallRewardSession session) {
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    public interface WallRewardEventListener {

        void onReward();

        void onAdClick();

        void onAdClose();

        void onAdExposed();
    }
}
