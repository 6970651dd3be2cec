package app.ad.sdk.core.config;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import app.ad.sdk.base.config.AdSource;

/**
 * One ad source of a site's config (an entry of new_list's adList): which network (cp) and code id
 * to ask, in which layer, how many ads, and whether it bids. The loaders read the same values under
 * several names; {@link #syncAliases()} fills those names from the parsed ones.
 */
public class AdSourceInfo extends AdSource {
    /** Network name such as "guangdiantong". */
    @SerializedName("cp")
    public String source;
    public String vendor, advertiser, platform, sourceName;
    public String adId, placementId, codeId, adCode, slotId, slotCode;
    public String appKey;
    public String mediaId;
    public String name;
    public String adName, siteName, aggregationName, segmentName;
    public String strategyId;
    public int poolId;
    public String reqId;
    public String satelliteExtra;
    /** The source's name in the config, e.g. "lad_screen_reward". */
    public String alias;
    public String templateId;
    public String channel;
    public String extraInfo;
    public String styleId;
    public int id;
    public int siteId;
    public int sourceId;
    public int sourceType;
    public int placeType;
    public int displayMode;
    public int renderMode;
    public int requestMode;
    public int screenMode;
    public int showType;
    public int orientation;
    public int genre;
    public int enable;
    public int weight;
    public int position;
    @SerializedName("level")
    public int layer;
    public int stage, sourceLevel;
    @SerializedName("requestNum")
    public int requestNum;
    public int requestCount, adCount, materialCount;
    public int refreshTime;
    public int bidType;
    public int biddingType;
    public int bidPolicy;
    public int bidFloor;
    public int ecpm;
    public int ecpmLevel;
    public int refreshSeconds;
    @SerializedName("timeout")
    public int timeout;
    public int fetchTimeout, loadTimeout, renderTimeout;
    public int retryLimit;
    public int preload;
    public int secondary;
    public int reportEnabled;
    public int downloadConfirm;
    public int fixedOrder;
    public int countDown;
    public int adStyle;
    public int duration;
    public int placementSize;
    public int bidFactor;
    public int formatCode;
    public int downloadType;
    public int insuredEcpm;
    public int floorPrice;
    public int rewardDuration;
    public Map<String, String> extraParams;

    /** Copies the parsed cp, code id, layer, count and timeout into the names the loaders read. */
    public AdSourceInfo syncAliases() {
        vendor = advertiser = platform = cp = sourceName = source;
        adId = placementId = codeId = adCode = slotId = slotCode = placeId;
        adName = siteName = aggregationName = segmentName = name;
        level = stage = sourceLevel = layer;
        requestCount = adCount = materialCount = requestNum;
        biddingType = bidType;
        fetchTimeout = loadTimeout = renderTimeout = timeout;
        return this;
    }

    /** Bidding sources compete on their real-time price; the others on their fixed one. */
    public boolean isBidding() {
        return bidType == 1;
    }

    public boolean isRepeatable() {
        return isBidding();
    }

    /** 1 marks a fill source (AdSourceConfig.needsFill). */
    public int fill;

    /** A free tag of the source, shown in the pool logs. */
    public String extraTag;
}
