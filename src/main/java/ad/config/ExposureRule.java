package ad.config;

/**
 * One exposure rule: a count paired with a read time in seconds.
 */
public class ExposureRule {

    public int count;

    public int readSeconds;
}
