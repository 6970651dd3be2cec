package com.zenvorio.qingcheng.main.video;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One episode of a movie (MovieItem.getList()). isFee is the server's charge flag: 1 charged
 * (locked unless VIP), 3 unlocked by this user, anything else free.
 */
public class VideoItem implements Serializable {

    @SerializedName("episodeId")
    private int episodeId;
    @SerializedName("videoId")
    private String videoId;
    @SerializedName("name")
    public String name;
    @SerializedName("url")
    private String url;
    @SerializedName("isFee")
    private int isFee;
    @SerializedName("price")
    private int price;
    @SerializedName("watchType")
    private int watchType;
    @SerializedName("unlockType")
    private int unlockType;

    public int getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(int episodeId) {
        this.episodeId = episodeId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getIsFee() {
        return isFee;
    }

    public void setFee(int isFee) {
        this.isFee = isFee;
    }

    public boolean isFree() {
        return isFee != 1;
    }

    public int getPrice() {
        return price;
    }

    public int getWatchType() {
        return watchType;
    }

    public int getUnlockType() {
        return unlockType;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
    }
}
