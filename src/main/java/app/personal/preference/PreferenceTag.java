/*
 * Gson-mapped preference tag whose fields are filled from the JSON keys isPrefer, tagId and
 * tagName. A prefer value of 1 marks the tag as selected, and the presenter writes 2 to clear it.
 */
package app.personal.preference;

import com.google.gson.annotations.SerializedName;

public class PreferenceTag {
    @SerializedName("isPrefer")
    public int prefer;
    @SerializedName("tagId")
    public int tagId;
    @SerializedName("tagName")
    public String tagName;

    public int getPrefer() {
        return this.prefer;
    }

    public int getTagId() {
        return this.tagId;
    }

    public String getTagName() {
        return this.tagName;
    }

    public void setPrefer(int prefer) {
        this.prefer = prefer;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
