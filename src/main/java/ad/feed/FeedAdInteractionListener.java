package ad.feed;

import app.ads.core.material.AdInteractionListener;

/**
 * Adds no callbacks; it types the listener for feed ads.
 */
public interface FeedAdInteractionListener extends AdInteractionListener {
}
