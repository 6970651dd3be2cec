package app.ad.interval.bean;

import java.util.List;

/**
 * The reward config AdKvStore keeps as JSON; only its ad list is read.
 */
public class AdRewardConfig {
    public List<RewardAdBean> adList;
}
