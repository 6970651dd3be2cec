/*
 * Splash result type for both loaders; adds nothing to BaseDrawEntity.
 */
package app.ad.provider.vendorA.response.feed;

import ad.splash.BaseDrawEntity;

public class FeedAdItem extends BaseDrawEntity {

}
