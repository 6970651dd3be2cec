/*
 * Gson models for the spending-record response: a page with the item list and a count, and items
 * that each carry an id, image, name, total cost, latest info and update time.
 */
package com.zenvorio.qingcheng.personal.record.use;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.common.BaseEntity;

import java.util.List;

public class RechargeUseBean extends BaseEntity<RechargeUseBean.RechargeUsePage> {

    public static class RechargeUsePage {
        /**
         * The key is the capitalized "List", and Gson matches keys exactly, so a lowercase "list"
         * in the JSON would leave this field null.
         */
        @SerializedName("List")
        public List<RechargeUseItem> list;
        @SerializedName("count")
        public int count;
    }

    public static class RechargeUseItem{
        @SerializedName("movieId")
        public int movieId;
        @SerializedName("imgUrl")
        public String imgUrl;
        @SerializedName("name")
        public String name;
        @SerializedName("totalCost")
        public int totalCost;
        @SerializedName("latestInfo")
        public String latestInfo;
        @SerializedName("updateTime")
        public String updateTime;
    }

}
