/*
 * Makes FeedAdImpl this package's splash adapter, adding no fields or methods.
 */
package ad.pdd.splash;

import ad.feed.FeedAdImpl;

public class SplashAdapter extends FeedAdImpl {}
