package com.zenvorio.qingcheng.search.main;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.common.BaseEntity;

import java.util.List;

/**
 * Response of the search hot words.
 */
public class SearchHotWordBean extends BaseEntity<List<SearchHotWordBean.HotWord>> {

    public static class HotWord {
        @SerializedName("word")
        private String word;
        /** 3 = hot (shown with the fire style). */
        @SerializedName("type")
        private int type;

        public String getWord() {
            return word;
        }

        public int getType() {
            return type;
        }
    }
}
