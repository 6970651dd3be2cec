package com.zenvorio.qingcheng.theater.bean;

import com.bytedance.sdk.dp.DPDrama;
import com.google.gson.annotations.SerializedName;
import com.zenvorio.qingcheng.main.video.VideoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One drama inside a theater group. cpId 1 is our own source, 2 the ByteDance drama SDK, whose
 * drama (ttBean) is kept beside the item once looked up. Equal by movie id and third-party id.
 */
public class TheaterBaseItemBean {

    @SerializedName("movieId")
    private int movieId;
    @SerializedName("episodeId")
    private int episodeId;
    @SerializedName("videoId")
    private String videoId;
    @SerializedName("url")
    private String url;
    @SerializedName("displayName")
    private String displayName;
    @SerializedName("imgUrl")
    private String imgUrl;
    @SerializedName("imgFullUrl")
    private String imageFullUrl;
    @SerializedName("intro")
    private String intro;
    @SerializedName("tag")
    private String tag;
    @SerializedName("recommend")
    private String recommend;
    @SerializedName("cpId")
    private int cpId = 1;
    @SerializedName("thirdMovieId")
    private long thirdMovieId;
    @SerializedName("firstSid")
    private int firstSid;
    @SerializedName("totalCnt")
    private int totalCnt;
    @SerializedName("fullFlag")
    private int fullFlag;
    @SerializedName("followNum")
    private int followNum;
    @SerializedName("isInShelf")
    private int isInShelf;
    @SerializedName("iconId")
    private int iconId;
    @SerializedName("tagStatus")
    private int tagStatus;
    @SerializedName("movieBaseInfo")
    private int movieBaseInfo;
    @SerializedName("list")
    private List<VideoItem> list = new ArrayList<>();

    private transient DPDrama ttBean;

    public int getMovieId() {
        return movieId;
    }

    public int getEpisodeId() {
        return episodeId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getUrl() {
        return url;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImageFullUrl() {
        return imageFullUrl;
    }

    public void setImageFullUrl(String imageFullUrl) {
        this.imageFullUrl = imageFullUrl;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRecommend() {
        return recommend;
    }

    public int getCpId() {
        return cpId;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public long getThirdMovieId() {
        return thirdMovieId;
    }

    public void setThirdMovieId(long thirdMovieId) {
        this.thirdMovieId = thirdMovieId;
    }

    public int getFirstSid() {
        return firstSid;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public int getFullFlag() {
        return fullFlag;
    }

    public void setFullFlag(int fullFlag) {
        this.fullFlag = fullFlag;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getIsInShelf() {
        return isInShelf;
    }

    public void setIsInShelf(int isInShelf) {
        this.isInShelf = isInShelf;
    }

    public int getIconId() {
        return iconId;
    }

    public int getTagStatus() {
        return tagStatus;
    }

    public void setTagStatus(int tagStatus) {
        this.tagStatus = tagStatus;
    }

    public int getMovieBaseInfo() {
        return movieBaseInfo;
    }

    public void setMovieBaseInfo(int movieBaseInfo) {
        this.movieBaseInfo = movieBaseInfo;
    }

    public List<VideoItem> getList() {
        return list;
    }

    public DPDrama getTtBean() {
        return ttBean;
    }

    public void setTtBean(DPDrama ttBean) {
        this.ttBean = ttBean;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TheaterBaseItemBean)) return false;
        TheaterBaseItemBean other = (TheaterBaseItemBean) o;
        return movieId == other.movieId && thirdMovieId == other.thirdMovieId;
    }

    @Override
    public int hashCode() {
        return movieId * 31 + (int) thirdMovieId;
    }
}
