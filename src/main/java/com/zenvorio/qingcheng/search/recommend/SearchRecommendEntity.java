/*
 * Gson-mapped response whose payload is a list of sections. Each section carries a title read from
 * "displayName" and its movies read from the JSON key "list".
 */
package com.zenvorio.qingcheng.search.recommend;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.common.BaseEntity;
import com.zenvorio.qingcheng.main.video.MovieItem;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchRecommendEntity extends BaseEntity<ArrayList<SearchRecommendEntity.SearchRecommendData>> {

    public static class SearchRecommendData implements Serializable {
        /**
         * The Java field is items, but Gson fills it from the key "list".
         */
        @SerializedName("list")
        public ArrayList<MovieItem> items;//推荐数据

        @SerializedName("displayName")//标题
        public String displayName;

        public String getDisplayName() {
            return displayName;
        }

        public ArrayList<MovieItem> getItems() {
            return items;
        }

        public void setItems(ArrayList<MovieItem> items) {
            this.items = items;
        }
    }
}
