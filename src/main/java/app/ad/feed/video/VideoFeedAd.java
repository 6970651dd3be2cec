/*
 * Marker type for video feed ads that adds nothing to InterstitialAdImpl.
 */
package app.ad.feed.video;

import ad.interstitial2.InterstitialAdImpl;

public class VideoFeedAd extends InterstitialAdImpl {
}
