/*
 * Shared tuning values, flags, event names and timeouts, all implicitly public static final; the
 * unit suffixes matter, since refreshSeconds and cacheMaxAgeSeconds count seconds while
 * pollIntervalMs and the timeout fields count milliseconds.
 */
package ad.constants;

/**
 * AdConstants
 *
 * Shared constants.
 */
public interface AdConstants {
    int retryLimit = 5;
    int refreshSeconds = 30;
    int statusOne = 1;
    int statusTwo = 2;
    int kindOne = 1;
    int kindTwo = 2;
    int kindThree = 3;
    int levelOne = 1;
    int levelTwo = 2;
    int modeOne = 1;
    int maxIntValue = Integer.MAX_VALUE;
    int modeTwo = 1;
    boolean debugEnabled = false;
    float ratioThreshold = 0.833333F;
    int tagOne = 1;
    int tagTwo = 1;
    int tagThree = 2;
    String screenClickRecordFile = "screen_click.record";
    String rewardPlayEvent = "rewardplay";
    String rewardCloseEvent = "rewardclose";
    int actionThree = 3;
    int actionTwo = 2;
    int actionOne = 1;
    int pollIntervalMs = 10000;
    int cacheMaxAgeSeconds = 120;
    String liveType = "live";
    String otherType = "other";
    /**
     * Each timeout is a product of long literals giving milliseconds: timeout30s is 30,000,
     * timeout20min is 20 × 60 × 1000 = 1,200,000 and timeout50min is 3,000,000.
     */
    long timeout30s = 30L * 1000L;
    long timeout60s = 60L * 1000L;
    long timeout20min = 20L * 60L * 1000L;
    long timeout30min = 30L * 60L * 1000L;
    long timeout45min = 45L * 60L * 1000L;
    long timeout50min = 50L * 60L * 1000L;
    String wechatAppId = "YOUR_WECHAT_APP_ID";
    int resultCodeA = 1001;
    int resultCodeB = 1002;
    int resultCodeC = 1003;
    int resultCodeD = 1004;
}
