package app.sdk.ad.loader.api.response.feed;

import ad.feed.FeedAdImpl;

public class FeedAdData extends FeedAdImpl {
}
