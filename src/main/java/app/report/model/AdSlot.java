/*
 * Report payload for one ad slot: a site id, a placement id and an eCPM value, on top of the
 * common device fields.
 */
package app.report.model;

import com.google.gson.annotations.SerializedName;

public class AdSlot extends CommonParams {
    @SerializedName("adsSiteId")
    public final int siteId;
    @SerializedName("adsPlaceId")
    public final String placeId;
    @SerializedName("ecpm")
    public final float ecpm;

    /**
     * The fields are final, so the slot values are fixed at construction.
     */
    public AdSlot(int siteId, String placeId, float ecpm) {
        this.siteId = siteId;
        this.placeId = placeId;
        this.ecpm = ecpm;
    }
}
