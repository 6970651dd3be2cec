/*
 * Gson models for the VIP record response: a page holding the record list and a total count, where
 * each record pairs numeric type and subType codes with readable subTypeDesc and durationDesc
 * text.
 */
package com.zenvorio.qingcheng.personal.record.vip;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.common.BaseEntity;

import java.util.List;

public class RechargeVipBean extends BaseEntity<RechargeVipBean.VipRecordPage> {

    public static class VipRecordPage {
        @SerializedName("list")
        public List<VipRecordItem> list;
        /**
         * Gson leaves an int at 0 when its key is missing, so an absent count reads as zero
         * records.
         */
        @SerializedName("count")
        public int count;
    }

    public static class VipRecordItem {
        @SerializedName("userId")
        public String userId;
        @SerializedName("createTime")
        public String createTime;
        @SerializedName("subType")
        public int subType;
        @SerializedName("subTypeDesc")
        public String subTypeDesc;
        @SerializedName("type")
        public int type;
        @SerializedName("amount")
        public int amount;
        @SerializedName("durationDesc")
        public String durationDesc;
    }
}
