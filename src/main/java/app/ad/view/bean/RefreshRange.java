package app.ad.view.bean;

/**
 * A value for ad positions start (inclusive) to end (exclusive) of a site's refresh config.
 */
public class RefreshRange {
    public int start;
    public int end;
    public int value;
}
