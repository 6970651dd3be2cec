package app.ad.config.content;

/**
 * One ad source as AdKvStore keys its daily counters: cp, app key and placement.
 */
public class ad_content_bean {
    public String cp;
    public String appKey;
    public String placeId;
}
