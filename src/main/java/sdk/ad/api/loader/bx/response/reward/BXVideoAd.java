package sdk.ad.api.loader.bx.response.reward;

import ad.reward4.RewardAdImpl;

/**
 * A BX reward video ad; all behaviour comes from RewardAdImpl.
 */
public class BXVideoAd extends RewardAdImpl {
}
