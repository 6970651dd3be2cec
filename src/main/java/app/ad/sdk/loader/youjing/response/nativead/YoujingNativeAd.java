package app.ad.sdk.loader.youjing.response.nativead;

import ad.feed.FeedAdImpl;

public class YoujingNativeAd extends FeedAdImpl {
}
