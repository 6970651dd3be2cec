/*
 * Adds no members to InterstitialAdImpl, so it behaves exactly as that class does.
 */
package ad.meituan.feed;

import ad.interstitial2.InterstitialAdImpl;

public class MeituanFeedAd extends InterstitialAdImpl {
}
