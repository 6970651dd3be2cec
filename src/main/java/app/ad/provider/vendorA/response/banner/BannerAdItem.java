/*
 * Banner and feed result type; adds nothing to FeedAdImpl.
 */
package app.ad.provider.vendorA.response.banner;

import ad.feed.FeedAdImpl;

public class BannerAdItem extends FeedAdImpl {

}
