package app.sdk.ad.partner.template.spec.feed;

import ad.feed.FeedAdImpl;

/**
 * @Description: Feed广告具体广告源，其它广告源可以复制这个类扩展对应的广告源
 */
public abstract class FeedSpec extends FeedAdImpl {
}
