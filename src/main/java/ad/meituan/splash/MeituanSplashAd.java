/*
 * Declares no members, so it behaves exactly as FeedAdImpl does.
 */
package ad.meituan.splash;

import ad.feed.FeedAdImpl;

public class MeituanSplashAd extends FeedAdImpl {
}
