package com.zenvorio.qingcheng.main.video;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.common.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/** Response with recommendation groups (hot list, shelf bottom); each group titles a movie list. */
public class MovieRecommend extends BaseEntity<List<MovieRecommend.RecommendData>> {

    public static class RecommendData {
        @SerializedName("title")
        private String title;
        @SerializedName("subtitle")
        private String subtitle;
        @SerializedName("list")
        private ArrayList<MovieItem> list = new ArrayList<>();
        @SerializedName("movieBaseInfo")
        private int movieBaseInfo;
        @SerializedName("tagStatus")
        private int tagStatus;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public ArrayList<MovieItem> getList() {
            return list;
        }

        public ArrayList<MovieItem> getItems() {
            return list;
        }

        public ArrayList<MovieItem> getMovies() {
            return list;
        }

        public ArrayList<MovieItem> getMovieList() {
            return list;
        }

        public int getMovieBaseInfo() {
            return movieBaseInfo;
        }

        public int getTagStatus() {
            return tagStatus;
        }
    }
}
