package app.ad.sdk.core.config;

import java.util.Map;

/**
 * A source as a pool requests it: the source info (read under several names by the loaders) and
 * the request options taken from it.
 */
public class AdSourceConfig {
    public final AdSourceInfo info;
    public final AdSourceInfo sourceInfo, source, sourceConfig, placement, spec, position, config, codeInfo,
            platform, slotConfig, adContent, slotInfo, slot, thirdPartySlot;

    public AdSourceConfig(AdSourceInfo info) {
        this.info = info.syncAliases();
        sourceInfo = source = sourceConfig = placement = spec = position = config = codeInfo = platform
                = slotConfig = adContent = slotInfo = slot = thirdPartySlot = info;
    }

    /** Bidding sources compete on their real-time price; the others on their fixed one. */
    public boolean isBidding() {
        return info.isBidding();
    }

    public boolean isBiddingSource() {
        return isBidding();
    }

    public boolean isRepeatable() {
        return isBidding();
    }

    /** Preloaded sources fill the pool ahead of time instead of answering one request. */
    public boolean isPreload() {
        return info.preload == 1;
    }

    /** A secondary (backup) source, asked after the primary list. */
    public boolean isSecondary() {
        return info.secondary == 1;
    }

    public boolean isBottom() {
        return isSecondary();
    }

    /** The source sets its own refresh time instead of the site's. */
    public boolean usesCustomRefresh() {
        return info.refreshTime > 0;
    }

    /** The refresh time of the source's ad at the given rank; the source's own time by default. */
    public int refreshTimeFor(int rank) {
        return info.refreshTime;
    }

    public int getRefreshTime(int rank) {
        return refreshTimeFor(rank);
    }

    public boolean isMultiRequest() {
        return info.requestNum > 1;
    }

    public boolean isDisabled() {
        return info.enable == 0;
    }

    public boolean isTrackable() {
        return info.reportEnabled == 1;
    }

    /** Download ads of this source ask before downloading. */
    public boolean isDownloadConfirm() {
        return info.downloadConfirm == 1;
    }

    /** Whether the source keeps its place in the sort instead of being sorted by price. */
    public boolean getSortIndex() {
        return info.fixedOrder == 1;
    }

    public boolean isCountDownStarted() {
        return info.countDown > 0;
    }

    public int getShowType() {
        return info.showType;
    }

    public int getCountDown() {
        return info.countDown;
    }

    public int getRewardDuration() {
        return info.rewardDuration;
    }

    public String getStrategyId() {
        return info.strategyId;
    }

    public String getSlotKey() {
        return info.placeId;
    }

    public int getPoolId() {
        return info.poolId;
    }

    public String getAppId() {
        return info.appId;
    }

    public String getReqId() {
        return info.reqId;
    }

    public Map<String, String> getExtraParams() {
        return info.extraParams;
    }

    /** A fill source is asked only to learn the user's value; see RefillStats. */
    public boolean needsFill() {
        return info.fill == 1;
    }
}
