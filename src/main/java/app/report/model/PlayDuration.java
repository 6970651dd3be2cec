/*
 * Report payload with two durations in seconds, watch time and online time, on top of the common
 * fields.
 */
package app.report.model;

import com.google.gson.annotations.SerializedName;

/**
 * Both values default to 0 until their setters are called.
 */
public class PlayDuration extends CommonParams {
    @SerializedName("watchSeconds")
    public long watchSeconds;
    @SerializedName("onlineSeconds")
    public long onlineSeconds;

    public void setOnlineSeconds(long onlineSeconds) {
        this.onlineSeconds = onlineSeconds;
    }

    public void setWatchSeconds(long watchSeconds) {
        this.watchSeconds = watchSeconds;
    }
}
