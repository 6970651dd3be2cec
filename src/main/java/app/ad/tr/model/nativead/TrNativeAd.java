/*
 * Feed ad type for TrAdapter's three feed loads; adds nothing to FeedAdImpl.
 */
package app.ad.tr.model.nativead;

import ad.feed.FeedAdImpl;

public class TrNativeAd extends FeedAdImpl {
}
