package app.ad.interval.bean;

/**
 * The day's fault-tolerant record kept by AdKvStore: how many fault-tolerant ads ran in one
 * configured time range, and whether the range's limit has been reached.
 */
public class AdPolicy {
    /** "yyyy-MM-dd" of the day the record belongs to. */
    public String date;
    public int count;
    /** Time range of the reward config the record counts for, as AdKvStore compares them. */
    public String startTime;
    public String endTime;
    public int tolerantType;
    public boolean reached;
    public int maxCount;
}
