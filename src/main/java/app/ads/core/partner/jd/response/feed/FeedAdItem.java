package app.ads.core.partner.jd.response.feed;

import ad.feed.FeedAdImpl;

public class FeedAdItem extends FeedAdImpl {
}
