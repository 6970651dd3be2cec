/*
 * Gson model for the feedback-history response: BaseEntity wraps a page holding a count and a list
 * of items. Each field is bound by its @SerializedName, so renaming a Java field does not change
 * the JSON key it reads.
 */
package com.zenvorio.qingcheng.personal.feedback.history;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.common.BaseEntity;

import java.util.List;

public class FeedHistoryBean extends BaseEntity<FeedHistoryBean.FeedHistoryPage> {
    public static class FeedHistoryPage {
        @SerializedName("count")
        public int count;
        @SerializedName("list")
        public List<FeedHistoryItem> list;

    }

    /**
     * If a key is missing from the JSON, the int fields stay 0 and the String fields stay null.
     */
    public static class FeedHistoryItem {
        @SerializedName("type")
        public int type;
        @SerializedName("problem")
        public String problem;
        @SerializedName("handlerUid")
        public String handlerUid;
        @SerializedName("status")
        public int status;
        @SerializedName("reply")
        public String reply;
        @SerializedName("handlerResult")
        public String handlerResult;
        @SerializedName("createTime")
        public String createTime;
    }
}
