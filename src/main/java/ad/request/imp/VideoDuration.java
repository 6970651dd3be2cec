/*
 * Minimum and maximum video duration; both serialize as 0 unless set.
 */
package ad.request.imp;

import com.google.gson.annotations.SerializedName;

/**
 * 视频播放时长
 */
public class VideoDuration {
    @SerializedName("minduration")
    public int minDuration;

    @SerializedName("maxduration")
    public int maxDuration;
}
