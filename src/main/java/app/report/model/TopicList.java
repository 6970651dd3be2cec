/*
 * Report payload for a topic id and a list of strings, on top of the common fields.
 */
package app.report.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicList extends CommonParams {
    @SerializedName("tid")
    private String tid;
    @SerializedName("list")
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public String getTid() {
        return tid;
    }

    /**
     * The list is stored as given, so later changes by the caller show up in what gets serialized.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
