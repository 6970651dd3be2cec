package ad.reward4;

import app.ads.core.material.AdInteractionListener;

/**
 * Adds the play, close, cache, completion and reward events of a reward video.
 */
public interface RewardAdListener extends AdInteractionListener {
    // Not every listener cares when playback starts.
    default void onPlayStart() {
    }

    // The reward is granted only through this callback.
    void onReward();

    void onAdClose();

    void onVideoCached();

    void onVideoComplete();
}
