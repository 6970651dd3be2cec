package com.zenvorio.qingcheng.main.tt.bean;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.common.BaseEntity;

/**
 * Response of the shelf info of one movie: whether the user follows it, how many do, and the
 * episode the user reached. Callers name the data class Data, FollowState or FollowInfo; Data is
 * the parsed type and each of the others.
 */
public class TTFollowInfoBean extends BaseEntity<TTFollowInfoBean.Data> {

    public static class FollowInfo {
        @SerializedName("movieId")
        private int movieId;
        @SerializedName("thirdMovieId")
        private long thirdMovieId;
        @SerializedName("episodeId")
        private int episodeId;
        /** 1 = followed. */
        @SerializedName("followStatus")
        private int followStatus;
        @SerializedName("followNum")
        private int followNum;

        public int getMovieId() {
            return movieId;
        }

        public void setMovieId(int movieId) {
            this.movieId = movieId;
        }

        public long getThirdMovieId() {
            return thirdMovieId;
        }

        public void setThirdMovieId(long thirdMovieId) {
            this.thirdMovieId = thirdMovieId;
        }

        public int getEpisodeId() {
            return episodeId;
        }

        public int getIndex() {
            return episodeId;
        }

        public int getEpisode() {
            return episodeId;
        }

        public long getDramaId() {
            return thirdMovieId;
        }

        public int getFollowStatus() {
            return followStatus;
        }

        public int getState() {
            return followStatus;
        }

        public int getIsFollow() {
            return followStatus;
        }

        public int getIsInShelf() {
            return followStatus;
        }

        public int getFollowState() {
            return followStatus;
        }

        public void setFollowState(int followStatus) {
            this.followStatus = followStatus;
        }

        public int getFollowNum() {
            return followNum;
        }

        public int getFollowCount() {
            return followNum;
        }

        public void setFollowNum(int followNum) {
            this.followNum = followNum;
        }
    }

    public static class FollowState extends FollowInfo {
    }

    public static class Data extends FollowState {
    }
}
