/*
 * Describes one ad slot in a bid request, serialized by Gson under the @SerializedName keys,
 * giving its size, floor, allowed templates and content types.
 */
package ad.pdd.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PddImpression {
    @SerializedName("id")
    public String id;

    @SerializedName("tagid")
    public String tagId;

    /**
     * bidFloor is an int, so a fractional floor has to be rounded before it is passed in.
     */
    @SerializedName("bidfloor")
    public int bidFloor;

    @SerializedName("templates")
    public List<PddTemplate> templates;

    @SerializedName("content_type")
    public List<Integer> contentTypes;

    @SerializedName("h")
    public int height;

    @SerializedName("w")
    public int width;

    @SerializedName("support_deeplink")
    public boolean supportDeeplink = true;

    /**
     * Sets every field except supportDeeplink, which keeps its default of true; the two lists are
     * stored as the same references the caller passed, so later changes to them show up in the
     * serialized output.
     */
    public PddImpression(String id, String tagId, int bidFloor, List<PddTemplate> templates, List<Integer> contentTypes, int height, int width) {
        this.id = id;
        this.tagId = tagId;
        this.bidFloor = bidFloor;
        this.templates = templates;
        this.contentTypes = contentTypes;
        this.height = height;
        this.width = width;
    }
}
