/*
 * Marker type for banner feed ads that adds nothing to BaseDrawEntity.
 */
package app.ad.feed.banner;

import ad.splash.BaseDrawEntity;

public class BannerFeedAd extends BaseDrawEntity {
}
