package com.zenvorio.qingcheng.theater.bean;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.common.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/** Response of a theater tab page. */
public class TheaterTabItemBean extends BaseEntity<TheaterTabItemBean.Data> {

    public static class Data {
        @SerializedName("list")
        private List<TheaterListTypeBean> list = new ArrayList<>();

        public List<TheaterListTypeBean> getList() {
            return list;
        }
    }
}
