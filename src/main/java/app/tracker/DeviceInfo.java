package app.tracker;

/**
 * Device facts a tracker instance reports with its events.
 */
public class DeviceInfo {
}
