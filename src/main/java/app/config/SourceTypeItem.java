/*
 * Plain Gson model that pairs a "from" int with a "title" string; it has no store annotations and
 * is held as list entries in AppConfigData.sourceTypeCfg.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

/**
 * 类型展示
 *
 */

public class SourceTypeItem {

    @SerializedName("from")
    public int sourceFrom;

    @SerializedName("title")
    public String title;


    // 获取from
    public int getFrom() {
        return sourceFrom;
    }

    // 获取标题
    public String getTitle() {
        return title;
    }

    // 设置from
    public void setFrom(int from) {
        this.sourceFrom = from;
    }

    // 设置标题
    public void setTitle(String title) {
        this.title = title;
    }
}
