package app.ad.provider.vendorA.response.feed;

import app.ad.mediation.core.splash.BaseDrawEntity;

/**
 * Item type used for splash loads; adds nothing to BaseDrawEntity.
 */
public class FeedAdItem extends BaseDrawEntity {

}
