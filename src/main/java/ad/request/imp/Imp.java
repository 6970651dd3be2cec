/*
 * Impression block holding native size, video duration, floor price and the slot extension;
 * bidFloor stays 0 unless set.
 */
package ad.request.imp;

import com.google.gson.annotations.SerializedName;

/**
 * 一系列广告定位
 */
public class Imp {
    @SerializedName("native")
    public Size nativeAd;

    @SerializedName("video")
    public VideoDuration video;

    @SerializedName("bidFloor")
    public int bidFloor;

    @SerializedName("ext")
    public ImpExt ext;
}
