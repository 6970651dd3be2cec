package app.ad.slot.feed;

import ad.reward4.RewardAdImpl;

/**
 * Feed slot type; adds nothing, so all behaviour comes from RewardAdImpl.
 */
public class FeedSlotAd extends RewardAdImpl {

}
