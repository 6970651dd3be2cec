/*
 * Banner ad type that adds nothing to the inherited feed-ad behaviour.
 */
package app.ads.core.partner.common.entity.banner;

import ad.feed.FeedAdImpl;

public class BannerAd extends FeedAdImpl {

}
