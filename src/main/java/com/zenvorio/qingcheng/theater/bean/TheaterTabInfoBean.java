package com.zenvorio.qingcheng.theater.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** One theater channel tab; its page content (list) is loaded per tab and dropped before saving. */
public class TheaterTabInfoBean implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("displayName")
    private String displayName;
    @SerializedName("list")
    private List<TheaterListTypeBean> list;

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public TheaterTabInfoBean setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public void setList(List<TheaterListTypeBean> list) {
        this.list = list;
    }
}
