/*
 * One permission entry parsed by Gson; the JSON key desc fills description.
 */
package app.popup.model;

import com.google.gson.annotations.SerializedName;

public class PermissionInfo {

    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String description;

    @SerializedName("level")
    public int level;
}
