package com.zenvorio.qingcheng.personal.record.yuedian;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.common.BaseEntity;

import java.util.List;

/**
 * Response wrapper for one page of coin (阅点) recharge records.
 */
public class RechargeYueDianBean extends BaseEntity<RechargeYueDianBean.RechargeYueDianPage> {

    public static class RechargeYueDianPage {
        @SerializedName("list")
        public List<RechargeYueDianItem> list;
        @SerializedName("count")
        public int count;
    }

    public static class RechargeYueDianItem {
        @SerializedName("createTime")
        public String createTime;
        @SerializedName("amount")
        public int amount;
    }
}
