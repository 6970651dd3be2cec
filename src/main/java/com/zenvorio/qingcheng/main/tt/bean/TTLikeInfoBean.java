package com.zenvorio.qingcheng.main.tt.bean;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.common.BaseEntity;

/** Response of the like info of one episode: whether the user likes it (1) and the like count. */
public class TTLikeInfoBean extends BaseEntity<TTLikeInfoBean.Data> {

    public static class Data {
        @SerializedName("thirdMovieId")
        private long dramaId;
        @SerializedName("episodeId")
        private int episode;
        @SerializedName("likeState")
        private int likeState;
        @SerializedName("likeCount")
        private int likeCount;

        public long getDramaId() {
            return dramaId;
        }

        public int getEpisode() {
            return episode;
        }

        public int getIsLike() {
            return likeState;
        }

        public int getLikeState() {
            return likeState;
        }

        public int getLikeCount() {
            return likeCount;
        }
    }
}
