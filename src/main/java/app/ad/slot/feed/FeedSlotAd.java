package app.ad.slot.feed;

import ad.feed.FeedAdImpl;

/**
 * Feed slot type; adds nothing, so all behaviour comes from FeedAdImpl.
 */
public class FeedSlotAd extends FeedAdImpl {

}
