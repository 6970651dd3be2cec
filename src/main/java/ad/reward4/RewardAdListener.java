package ad.reward4;

import app.ads.core.material.AdInteractionListener;

/**
 * Adds the play, close, cache and completion events of a reward video.
 */
public interface RewardAdListener extends AdInteractionListener {
    void onPlayStart();

    void onAdClose();

    void onVideoCached();

    void onVideoComplete();
}
