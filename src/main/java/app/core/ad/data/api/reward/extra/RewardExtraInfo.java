package app.core.ad.data.api.reward.extra;

/** Extra data a screen attaches to its reward request; type 100 is a {@code RewardBid}. */
public class RewardExtraInfo {
    public int type;
}
