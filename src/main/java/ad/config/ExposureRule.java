package ad.config;

/**
 * One exposure rule: a count paired with a read time in seconds.
 */
public class ExposureRule {

    public int count;

    public int readSeconds;

    /** Read time of this level in minutes. */
    public int minutes;

    /** Level state as the server sends it; 2 means the level cannot be reached. */
    public int state;
}
