package com.zenvorio.qingcheng.user.recharge.bean;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.common.BaseEntity;

import java.util.List;

import app.recharge.model.RechargeProduct;

/**
 * Response of the recharge products: VIP plans, extra (renewal) plans and coin packs, plus the
 * product list of the contract (auto-renew) plans.
 */
public class RechargeGoodsBean extends BaseEntity<RechargeGoodsBean.Goods> {

    public static class Goods {
        @SerializedName("productList")
        private List<RechargeProduct> productList;
        @SerializedName("vipList")
        private List<RechargeProduct> vipList;
        @SerializedName("extraList")
        private List<RechargeProduct> extraList;
        @SerializedName("coinList")
        private List<RechargeProduct> coinList;

        public List<RechargeProduct> getProductList() {
            return productList;
        }

        public List<RechargeProduct> getVipList() {
            return vipList;
        }

        public List<RechargeProduct> getExtraList() {
            return extraList;
        }

        public List<RechargeProduct> getCoinList() {
            return coinList;
        }
    }
}
