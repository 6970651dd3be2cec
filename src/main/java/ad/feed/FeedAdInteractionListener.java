package ad.feed;

import app.ads.core.material.AdInteractionListener;

/**
 * Types the listener for feed ads and adds the download tip and video moments.
 */
public interface FeedAdInteractionListener extends AdInteractionListener {
    // onClose: the download tip is shown; onClick: it is dismissed.
    default void onClose() {
    }

    default void onClick() {
    }

    default void onVideoStart() {
    }

    default void onVideoEnd() {
    }
}
