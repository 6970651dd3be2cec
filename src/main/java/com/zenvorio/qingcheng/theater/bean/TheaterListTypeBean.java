package com.zenvorio.qingcheng.theater.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** An entry of a tab page: type 3 or 4 carries its groups as a JSON string in refers. */
public class TheaterListTypeBean implements Serializable {

    @SerializedName("type")
    private Integer type;
    @SerializedName("refers")
    private String refers;

    public Integer getType() {
        return type == null ? 0 : type;
    }

    public String getRefers() {
        return refers;
    }
}
