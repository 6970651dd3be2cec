package app.ads.sitecfg;

/** The config of the site an ad was loaded for: the site it really serves, its placement and priority. */
public class AdSiteConfig {
    public int realSiteId;
    public String placeId = "";
    public int priority;

    public int getRealSiteId() {
        return realSiteId;
    }

    public String getPlaceId() {
        return placeId;
    }

    public int getPriority() {
        return priority;
    }
}
