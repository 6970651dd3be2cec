package app.ad.interval.bean;

/**
 * One entry of the reward config: the time range it applies in, its fault-tolerant type and the
 * most ads it allows.
 */
public class RewardAdBean {
    public String startTime;
    public String endTime;
    public int tolerantType;
    public int maxCount;
}
