package app.ads.spec.alpha;

import ad.feed.FeedAdImpl;

public class AlphaSpec extends FeedAdImpl {
}
