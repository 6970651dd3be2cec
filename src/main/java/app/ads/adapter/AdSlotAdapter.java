/*
 * Adds no members to FeedAdImpl and reuses that class unchanged under this package.
 */
package app.ads.adapter;

import ad.feed.FeedAdImpl;

public class AdSlotAdapter extends FeedAdImpl {

}
