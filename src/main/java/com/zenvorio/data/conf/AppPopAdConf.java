package com.zenvorio.data.conf;

import com.google.gson.annotations.SerializedName;

import store.annotation.StoreGetter;
import store.annotation.StoreSetter;
import store.annotation.StoreTable;

/**
 * Limits of the pop (interstitial) ad on launch and on return: popInterval seconds between two,
 * popCount per day, readTime minutes of watching first, popTime 1 = on the first start only.
 */
@StoreTable(name = "app_pop_ad_conf", lazy = true)
public class AppPopAdConf {

    @SerializedName("popInterval")
    public int popInterval;
    @SerializedName("popCount")
    public int popCount;
    @SerializedName("readTime")
    public int readTime;
    @SerializedName("popTime")
    public int popTime;

    @StoreGetter(name = "popInterval")
    public int getPopInterval() {
        return popInterval;
    }

    @StoreSetter(name = "popInterval")
    public void setPopInterval(int popInterval) {
        this.popInterval = popInterval;
    }

    @StoreGetter(name = "popCount")
    public int getPopCount() {
        return popCount;
    }

    @StoreSetter(name = "popCount")
    public void setPopCount(int popCount) {
        this.popCount = popCount;
    }

    @StoreGetter(name = "readTime")
    public int getReadTime() {
        return readTime;
    }

    @StoreSetter(name = "readTime")
    public void setReadTime(int readTime) {
        this.readTime = readTime;
    }

    @StoreGetter(name = "popTime")
    public int getPopTime() {
        return popTime;
    }

    @StoreSetter(name = "popTime")
    public void setPopTime(int popTime) {
        this.popTime = popTime;
    }
}
