package com.zenvorio.qingcheng.main.video;

import com.bytedance.sdk.dp.DPDrama;
import com.google.gson.annotations.SerializedName;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A drama as the server and the lists show it. resId tells the source: 1 our own videos,
 * 2 the ByteDance drama SDK (thirdMovieId is then the SDK's drama id). Episode ids are
 * movieId + episode number. Two items are equal when their movie ids are.
 */
public class MovieItem implements Serializable {

    @SerializedName("movieId")
    private int movieId;
    @SerializedName("episodeId")
    private int episodeId;
    @SerializedName("name")
    private String name;
    @SerializedName("videoId")
    private String videoId;
    @SerializedName("url")
    private String url;
    @SerializedName("imgUrl")
    private String imgUrl;
    @SerializedName("intro")
    private String intro;
    @SerializedName("tag")
    private String tag;
    @SerializedName("totalCnt")
    private int totalCnt;
    @SerializedName("resId")
    private int resId = 1;
    @SerializedName("thirdMovieId")
    private long thirdMovieId;
    @SerializedName("firstSid")
    private int firstSid;
    @SerializedName("status")
    private int status;
    @SerializedName("likeNum")
    private int likeNum;
    @SerializedName("isLike")
    private int isLike;
    @SerializedName("followNum")
    private int followNum;
    @SerializedName("fullFlag")
    private int fullFlag;
    @SerializedName("isInShelf")
    private int isInShelf;
    @SerializedName("iconId")
    private int iconId;
    @SerializedName("movieBaseInfo")
    private int movieBaseInfo;
    @SerializedName("tagStatus")
    private int tagStatus;
    @SerializedName("hotValueDesc")
    private String hotValueDesc;
    @SerializedName("recommend")
    private String recommend;
    /** Episode number within the drama, as the drama SDK's play event reports it. */
    @SerializedName("index")
    private int index;
    @SerializedName("list")
    private List<VideoItem> list = new ArrayList<>();

    /** List-only row kind (51 = the empty-follow placeholder); never sent by the server. */
    private transient int holderType;
    public transient boolean isSelected;

    public MovieItem() {
    }

    public MovieItem(int movieId) {
        this.movieId = movieId;
    }

    public static MovieItem getItem(int holderType) {
        MovieItem item = new MovieItem();
        item.holderType = holderType;
        return item;
    }

    /** Fills the item from a drama of the ByteDance SDK (resId 2). */
    public MovieItem copyFromTT(DPDrama drama) {
        thirdMovieId = drama.id;
        name = drama.title;
        imgUrl = drama.coverImage;
        intro = drama.desc;
        totalCnt = drama.total;
        // The SDK's status 0 (finished) is our fullFlag 1.
        fullFlag = drama.status + 1;
        resId = 2;
        return this;
    }

    /** Fills the item from the SDK's play-event map (keys as the drama SDK reports them). */
    public MovieItem copyFromTT(Map<String, Object> map) {
        Object id = map.get("drama_id");
        if (id instanceof Number) thirdMovieId = ((Number) id).longValue();
        Object title = map.get("title");
        if (title != null) name = title.toString();
        Object cover = map.get("cover_image");
        if (cover != null) imgUrl = cover.toString();
        Object total = map.get("total");
        if (total instanceof Number) totalCnt = ((Number) total).intValue();
        Object status = map.get("status");
        if (status instanceof Number) fullFlag = ((Number) status).intValue() + 1;
        Object index = map.get("index");
        if (index instanceof Number) this.index = ((Number) index).intValue();
        // The history row reads the episode id (movieId + episode number); the server's movie id of an
        // SDK drama is its drama id.
        episodeId = (int) thirdMovieId + this.index;
        resId = 2;
        return this;
    }

    public MovieItem copyFromTheater(TheaterBaseItemBean bean) {
        movieId = bean.getMovieId();
        episodeId = bean.getEpisodeId();
        name = bean.getDisplayName();
        imgUrl = bean.getImgUrl();
        intro = bean.getIntro();
        tag = bean.getTag();
        totalCnt = bean.getTotalCnt();
        resId = bean.getCpId();
        thirdMovieId = bean.getThirdMovieId();
        firstSid = bean.getFirstSid();
        fullFlag = bean.getFullFlag();
        followNum = bean.getFollowNum();
        return this;
    }

    public MovieItem copy() {
        MovieItem item = new MovieItem();
        item.movieId = movieId;
        item.episodeId = episodeId;
        item.name = name;
        item.videoId = videoId;
        item.url = url;
        item.imgUrl = imgUrl;
        item.intro = intro;
        item.tag = tag;
        item.totalCnt = totalCnt;
        item.resId = resId;
        item.thirdMovieId = thirdMovieId;
        item.firstSid = firstSid;
        item.status = status;
        item.likeNum = likeNum;
        item.isLike = isLike;
        item.followNum = followNum;
        item.fullFlag = fullFlag;
        item.isInShelf = isInShelf;
        item.iconId = iconId;
        item.movieBaseInfo = movieBaseInfo;
        item.tagStatus = tagStatus;
        item.hotValueDesc = hotValueDesc;
        item.recommend = recommend;
        item.index = index;
        item.list = list == null ? null : new ArrayList<>(list);
        item.holderType = holderType;
        return item;
    }

    public VideoItem getVideoItem() {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public int getMovieId() {
        return movieId;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    /** A per-episode copy (one VideoItem) is that episode; a whole movie keeps its current one. */
    public int getEpisodeId() {
        return list != null && list.size() == 1 ? list.get(0).getEpisodeId() : episodeId;
    }

    public void setEpisodeId(int episodeId) {
        this.episodeId = episodeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIntro() {
        return intro;
    }

    public String getTag() {
        return tag;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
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

    public void setFirstSid(int firstSid) {
        this.firstSid = firstSid;
    }

    public int getStatus() {
        return status;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getFullFlag() {
        return fullFlag;
    }

    public void setFullFlag(int fullFlag) {
        this.fullFlag = fullFlag;
    }

    public boolean isInShelf() {
        return isInShelf == 1;
    }

    public void setInShelf(boolean inShelf) {
        isInShelf = inShelf ? 1 : 0;
    }

    public int getIsInShelf() {
        return isInShelf;
    }

    public void setIsInShelf(int isInShelf) {
        this.isInShelf = isInShelf;
    }

    public String getVideoId() {
        return videoId != null || getVideoItem() == null ? videoId : getVideoItem().getVideoId();
    }

    public String getUrl() {
        return url != null || getVideoItem() == null ? url : getVideoItem().getUrl();
    }

    public int getIndex() {
        return index;
    }

    public int getIconId() {
        return iconId;
    }

    public int getMovieBaseInfo() {
        return movieBaseInfo;
    }

    public void setMovieBaseInfo(int movieBaseInfo) {
        this.movieBaseInfo = movieBaseInfo;
    }

    public int getTagStatus() {
        return tagStatus;
    }

    public void setTagStatus(int tagStatus) {
        this.tagStatus = tagStatus;
    }

    public String getHotValueDesc() {
        return hotValueDesc;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public List<VideoItem> getList() {
        return list;
    }

    public void setList(List<VideoItem> list) {
        this.list = list;
    }

    public int getHolderType() {
        return holderType;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MovieItem && ((MovieItem) o).movieId == movieId;
    }

    @Override
    public int hashCode() {
        return movieId;
    }
}
