package app.core.ad.data.api.reward;

import app.core.ad.data.api.reward.extra.RewardExtraInfo;

/** A reward whose value follows the shown ad's price: the task it pays for. */
public class RewardBid extends RewardExtraInfo {
    public String taskId;

    public RewardBid() {
        type = 100;
    }
}
