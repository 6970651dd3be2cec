package app.ad.sdk.model.click;

import java.util.List;

/** The legacy click record of the screen_click.record file, read once to migrate it. */
public class ClickInfoData {
    public String date;
    public int todayCount;
    public int lastSlideTime;
    public List<VendorClickData> vendorRecords;

    public static class VendorClickData {
        public String cp;
        public int fullScreenCount;
        public int bannerCount;
        public int regionCount;
    }
}
