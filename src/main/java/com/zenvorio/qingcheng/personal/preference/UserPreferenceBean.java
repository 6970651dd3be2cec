/*
 * Gson data model for a preference response, whose payload is PreferenceData: a list of tags and a
 * tagIds string, each read from the JSON key in its annotation.
 */
package com.zenvorio.qingcheng.personal.preference;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.common.BaseEntity;

import app.personal.preference.PreferenceTag;

import java.util.List;

public class UserPreferenceBean extends BaseEntity<UserPreferenceBean.PreferenceData> {

    public static class PreferenceData {
        @SerializedName("list")
        private List<PreferenceTag> list;
        /**
         * The ids arrive as one string rather than a list; a missing key leaves it null.
         */
        @SerializedName("tagIds")
        private String tagIds;

        public List<PreferenceTag> getList() {
            return list;
        }

        public String getTagIds() {
            return tagIds;
        }

        public void setList(List<PreferenceTag> list) {
            this.list = list;
        }

        public void setTagIds(String tagIds) {
            this.tagIds = tagIds;
        }
    }
}
