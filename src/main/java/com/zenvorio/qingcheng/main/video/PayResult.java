package com.zenvorio.qingcheng.main.video;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.common.BaseEntity;

/** Response of buying an episode with coins: the balance left and whether it went through. */
public class PayResult extends BaseEntity<PayResult.Data> {

    public static class Data {
        @SerializedName("amount")
        private int amount;
        @SerializedName("success")
        private boolean success;

        public int getAmount() {
            return amount;
        }

        public boolean isSuccess() {
            return success;
        }

        public boolean isPaid() {
            return success;
        }
    }
}
