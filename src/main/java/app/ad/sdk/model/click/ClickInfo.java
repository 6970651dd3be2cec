package app.ad.sdk.model.click;

import java.util.HashMap;
import java.util.Map;

/** Today's full-screen click record: the totals, the last slide times and each network's counts. */
public class ClickInfo {
    public String date;
    public int todayCount;
    public int lastSlideTime;
    public int lastRegionClickTime;
    public Map<String, VendorClickRecord> vendorRecords = new HashMap<>();

    public static class VendorClickRecord {
        public int fullScreenCount;
        public int bannerCount;
        public int regionCount;
    }

    /** The network's record; a new empty one when it has none yet. */
    public VendorClickRecord getVendorRecord(String cp) {
        VendorClickRecord record = vendorRecords.get(cp);
        return record == null ? new VendorClickRecord() : record;
    }

    public void putVendorRecord(String cp, VendorClickRecord record) {
        vendorRecords.put(cp, record);
    }

    /** Clicks that count toward the network's daily limit: full-screen and banner slides. */
    public int getVendorClickCount(String cp) {
        VendorClickRecord record = getVendorRecord(cp);
        return record.fullScreenCount + record.bannerCount;
    }

    /** Every click of the network today, region clicks included. */
    public int getVendorClickTotal(String cp) {
        return getVendorClickCount(cp) + getVendorRecord(cp).regionCount;
    }
}
