/*
 * Banner slot type; adds nothing, so all behaviour comes from FeedAdImpl.
 */
package app.ad.slot.banner;

import ad.feed.FeedAdImpl;

public class BannerSlotAd extends FeedAdImpl {

}
