package com.zenvorio.qingcheng.search.result;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.common.BaseEntity;
import com.zenvorio.qingcheng.main.video.MovieItem;

import java.util.ArrayList;

/**
 * Response of a keyword search: one page of movies.
 */
public class SearchResultHttpBean extends BaseEntity<SearchResultHttpBean.Page> {

    public static class Page {
        @SerializedName("items")
        public ArrayList<MovieItem> items;
    }
}
