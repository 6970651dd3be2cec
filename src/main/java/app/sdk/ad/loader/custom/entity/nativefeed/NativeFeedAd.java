/*
 * Marker interface that adds nothing to FeedAd for native feed ads.
 */
package app.sdk.ad.loader.custom.entity.nativefeed;

import ad.feed.FeedAd;

public interface NativeFeedAd extends FeedAd {
}
