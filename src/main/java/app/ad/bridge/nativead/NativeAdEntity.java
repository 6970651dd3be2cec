/*
 * Declares a subtype of FeedAdImpl that adds no fields or behavior.
 */
package app.ad.bridge.nativead;

import ad.feed.FeedAdImpl;

public class NativeAdEntity extends FeedAdImpl {
}
