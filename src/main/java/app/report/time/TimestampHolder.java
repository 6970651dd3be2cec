/*
 * Wraps one mutable long so that a shared reference can read and update it in place.
 */
package app.report.time;

public class TimestampHolder {
    public long timestamp;
}
