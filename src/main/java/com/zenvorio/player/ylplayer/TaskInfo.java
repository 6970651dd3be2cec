package com.zenvorio.player.ylplayer;

import android.text.TextUtils;

import app.player.ui.VideoItem2;

/**
 * One play task: the video's URL and id, the cover view to hide while it plays, and caller
 * values that come back unchanged.
 */
public class TaskInfo implements VideoItem2 {
    private String url;
    private String videoID;
    private int coverID;
    private boolean cacheEnable;
    private String title;
    private String producer;
    private String tags;
    private PlayerStyle style = PlayerStyle.UGC;
    private String customize1, customize2, customize3;
    private int cusInt1, cusInt2, cusInt3, cusInt4;
    private boolean cusBool1, cusBool2, cusBool3;

    public static class Builder {
        private final TaskInfo info = new TaskInfo();

        public Builder videoID(String videoID) {
            info.videoID = videoID;
            return this;
        }

        public Builder url(String url) {
            info.url = url;
            return this;
        }

        public Builder coverID(int coverID) {
            info.coverID = coverID;
            return this;
        }

        public Builder cacheEnable(boolean cacheEnable) {
            info.cacheEnable = cacheEnable;
            return this;
        }

        /**
         * Without an id the URL identifies the video.
         */
        public TaskInfo build() {
            if (TextUtils.isEmpty(info.videoID)) {
                info.videoID = info.url;
            }
            return info;
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getCoverID() {
        return coverID;
    }

    @Override
    public void setCoverID(int resId) {
        coverID = resId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getProducer() {
        return producer;
    }

    @Override
    public void setProducer(String producer) {
        this.producer = producer;
    }

    @Override
    public PlayerStyle getStyle() {
        return style;
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
        this.style = style;
    }

    @Override
    public boolean cacheEnable() {
        return cacheEnable;
    }

    @Override
    public String getVideoID() {
        return videoID;
    }

    @Override
    public String getTags() {
        return tags;
    }

    @Override
    public void setTags(String tags) {
        this.tags = tags;
    }

    @Override
    public void setCustomize1(String data) {
        customize1 = data;
    }

    @Override
    public String getCustomize1() {
        return customize1;
    }

    @Override
    public void setCustomize2(String data) {
        customize2 = data;
    }

    @Override
    public String getCustomize2() {
        return customize2;
    }

    @Override
    public void setCustomize3(String data) {
        customize3 = data;
    }

    @Override
    public String getCustomize3() {
        return customize3;
    }

    @Override
    public int getCusInt1() {
        return cusInt1;
    }

    @Override
    public void setCusInt1(int i) {
        cusInt1 = i;
    }

    @Override
    public int getCusInt2() {
        return cusInt2;
    }

    @Override
    public void setCusInt2(int i) {
        cusInt2 = i;
    }

    @Override
    public int getCusInt3() {
        return cusInt3;
    }

    @Override
    public void setCusInt3(int i) {
        cusInt3 = i;
    }

    @Override
    public int getCusInt4() {
        return cusInt4;
    }

    @Override
    public void setCusInt4(int i) {
        cusInt4 = i;
    }

    @Override
    public boolean getCusBool1() {
        return cusBool1;
    }

    @Override
    public void setCusBool1(boolean b) {
        cusBool1 = b;
    }

    @Override
    public boolean getCusBool2() {
        return cusBool2;
    }

    @Override
    public void setCusBool2(boolean b) {
        cusBool2 = b;
    }

    @Override
    public boolean getCusBool3() {
        return cusBool3;
    }

    @Override
    public void setCusBool3(boolean b) {
        cusBool3 = b;
    }

    /**
     * Takes over the caller values of another item; url and id stay.
     */
    @Override
    public void copyData(VideoItem2 oldItem) {
        title = oldItem.getTitle();
        producer = oldItem.getProducer();
        tags = oldItem.getTags();
        style = oldItem.getStyle();
        customize1 = oldItem.getCustomize1();
        customize2 = oldItem.getCustomize2();
        customize3 = oldItem.getCustomize3();
        cusInt1 = oldItem.getCusInt1();
        cusInt2 = oldItem.getCusInt2();
        cusInt3 = oldItem.getCusInt3();
        cusInt4 = oldItem.getCusInt4();
        cusBool1 = oldItem.getCusBool1();
        cusBool2 = oldItem.getCusBool2();
        cusBool3 = oldItem.getCusBool3();
    }
}
