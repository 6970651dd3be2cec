/*
 * Gson-mapped data holder for one entry: each field is filled from the JSON key named in its
 * @SerializedName annotation, and the class offers only getters, so values come solely from
 * deserialization.
 */
package app.theater.bean;

import com.google.gson.annotations.SerializedName;

public class TheaterEntry {
    @SerializedName("id")
    private Integer id;
    @SerializedName("type")
    private Integer type;
    @SerializedName("name")
    private String name;
    @SerializedName("displayName")
    private String displayName;
    @SerializedName("subTitle")
    private String subTitle;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("jumpUrl")
    private String jumpUrl;

    public String getDisplayName() {
        return displayName;
    }

    public Integer getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getName() {
        return name;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public Integer getType() {
        return type;
    }
}
