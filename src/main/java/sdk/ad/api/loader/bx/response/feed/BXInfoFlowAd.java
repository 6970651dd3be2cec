package sdk.ad.api.loader.bx.response.feed;

import ad.feed.FeedAdImpl;

/**
 * A BX info-flow (feed) ad; all behaviour comes from FeedAdImpl.
 */
public class BXInfoFlowAd extends FeedAdImpl {
}
