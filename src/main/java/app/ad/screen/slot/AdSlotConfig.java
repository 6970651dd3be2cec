/*
 * Holds placement settings for a screen ad slot; layoutType is not set by the constructor and
 * stays 0 until setLayoutType is called.
 */
package app.ad.screen.slot;

public class AdSlotConfig {

    public String placeId;
    public String style;
    public int siteId;
    public int width;
    public int height;
    public int layoutType;

    public AdSlotConfig(String placeId, String style, int siteId, int width, int height) {
        this.placeId = placeId;
        this.style = style;
        this.siteId = siteId;
        this.width = width;
        this.height = height;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }
}
