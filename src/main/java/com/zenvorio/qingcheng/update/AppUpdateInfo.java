package com.zenvorio.qingcheng.update;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.common.BaseEntity;

import java.io.Serializable;
import java.util.List;

/** Response of the update check; null data means no update. */
public class AppUpdateInfo extends BaseEntity<AppUpdateInfo.Data> {

    public static class Data implements Serializable {
        /** 1 = open url in the browser / store instead of downloading the APK. */
        @SerializedName("webDownload")
        private int webDownload;
        @SerializedName("url")
        private String url;
        @SerializedName("force")
        private boolean force;
        /** The changes, one line each. */
        @SerializedName("list")
        private List<Item> list;

        public int getWebDownload() {
            return webDownload;
        }

        public String getUrl() {
            return url;
        }

        public boolean isForce() {
            return force;
        }

        public List<Item> getList() {
            return list;
        }
    }

    public static class Item implements Serializable {
        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }
    }
}
