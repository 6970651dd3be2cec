package sdk.request;

import app.ad.sdk.base.slot.AdSlot;

/**
 * The request the own ad SDK hands to an HTTP ad loader (see AdSdk.getLoader): the network (cp),
 * its app and placement ids, how many ads of what size, and the page it is for. The setters under
 * other names are the same fields (setPlaceId and setAdId name the placement id, which JD reads as codeId).
 */
public class AdRequest extends AdSlot {
    public String appKey;
    public String styleId;
    public int position;
    public int bidType;
    public float floorPrice;
    public boolean realTime;
    public String userTag;
    public String extraInfo;
    public String customExt;
    public int renderType;
    public String channel;
    public boolean enabled = true;
    public boolean vip;
    public String templateId;
    public String strategyId;
    public String mediaId;
    public String segmentName;
    public String aggregationName;
    public boolean downloadDirect;
    public int platformType;
    public int renderTimeout;
    public String satelliteExtra;
    public int genre;
    public int priority;
    public int orientation;
    public String bookMsg;
    /** 1 when the request comes from the multi-ad (native list) loader. */
    public int isXianqian;

    /** The setters of every request builder; B is the builder's own type, R what it builds. */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<B, R>, R extends AdRequest> {
        protected final R r;

        protected Builder(R request) {
            this.r = request;
        }

        private B self() {
            return (B) this;
        }

        public B setCp(String cp) { r.cp = cp; return self(); }
        public B setAppKey(String appKey) { r.appKey = appKey; return self(); }
        public B setAppId(String appId) { r.appId = appId; return self(); }
        public B setPlacementId(String placementId) { r.placementId = r.codeId = placementId; return self(); }
        public B setPlaceId(String placeId) { return setPlacementId(placeId); }
        public B setAdId(String adId) { return setPlacementId(adId); }
        public B setAdCount(int adCount) { r.adCount = adCount; return self(); }
        public B setSiteId(int siteId) { r.siteId = siteId; return self(); }
        public B setScene(int scene) { r.scene = scene; return self(); }
        public B setStyleId(String styleId) { r.styleId = styleId; return self(); }
        public B setPosition(int position) { r.position = position; return self(); }
        /** A slot's source config, as the slots name it position: the position its source is set for. */
        public B setPosition(app.ad.sdk.core.config.AdSourceConfig source) {
            return setPosition(source == null ? 0 : source.info.position);
        }
        public B setBidType(int bidType) { r.bidType = bidType; return self(); }
        public B setBidFloor(int bidFloor) { r.bidFloor = bidFloor; return self(); }
        public B setFloorPrice(float floorPrice) { r.floorPrice = floorPrice; return self(); }
        public B setRealTime(boolean realTime) { r.realTime = realTime; return self(); }
        public B setUserTag(String userTag) { r.userTag = userTag; return self(); }
        public B setTimeout(int timeout) { r.timeout = timeout; return self(); }
        public B setExtraInfo(String extraInfo) { r.extraInfo = extraInfo; return self(); }
        public B setExtraJson(String extraJson) { return setExtraInfo(extraJson); }
        public B setServerInfo(String serverInfo) { return setExtraInfo(serverInfo); }
        public B setPageIndex(int pageIndex) { r.pageIndex = pageIndex; return self(); }
        public B setRequestId(String requestId) { r.requestId = requestId; return self(); }
        public B setWidth(int width) { r.width = width; return self(); }
        public B setHeight(int height) { r.height = height; return self(); }
        public B setLevel(int level) { r.level = level; return self(); }
        public B setCustomExt(String customExt) { r.customExt = customExt; return self(); }
        public B setRenderType(int renderType) { r.renderType = renderType; return self(); }
        public B setSlotKey(String slotKey) { r.slotKey = slotKey; return self(); }
        public B setAdStyle(int adStyle) { r.adStyle = adStyle; return self(); }
        public B setChannel(String channel) { r.channel = channel; return self(); }
        public B setEnabled(boolean enabled) { r.enabled = enabled; return self(); }
        public B setVip(boolean vip) { r.vip = vip; return self(); }
        public B setTemplateId(String templateId) { r.templateId = templateId; return self(); }
        public B setBookId(int bookId) { r.bookId = bookId; return self(); }
        public B setChapterId(int chapterId) { r.chapterId = chapterId; return self(); }
        /** 1 splash, 2 reward, 3 full screen, 4 feed, 5 immersive, 6 reward insert, 7 new insert. */
        public B setAdType(int adType) { r.adType = adType; return self(); }
        public B setSourceType(int sourceType) { r.sourceType = String.valueOf(sourceType); return self(); }
        public B setPositionId(int positionId) { r.positionId = positionId; return self(); }
        public B setStrategyId(String strategyId) { r.strategyId = strategyId; return self(); }
        public B setMediaId(String mediaId) { r.mediaId = mediaId; return self(); }
        public B setSessionId(String sessionId) { r.sessionId = sessionId; return self(); }
        public B setSegmentName(String segmentName) { r.segmentName = segmentName; return self(); }
        public B setAggregationName(String aggregationName) { r.aggregationName = aggregationName; return self(); }
        public B setDownloadDirect(boolean downloadDirect) { r.downloadDirect = downloadDirect; return self(); }
        public B setPlatformType(int platformType) { r.platformType = platformType; return self(); }
        public B setRenderTimeout(int renderTimeout) { r.renderTimeout = renderTimeout; return self(); }
        public B setSatelliteExtra(String satelliteExtra) { r.satelliteExtra = satelliteExtra; return self(); }
        public B setRequestReason(String requestReason) { r.requestReason = requestReason; return self(); }
        public B setCpId(String cpId) { r.cpId = cpId; return self(); }
        public B setCpType(int cpType) { r.cpType = cpType; return self(); }
        public B setExpress(boolean express) { r.express = express; return self(); }
        public B setReqId(String reqId) { return setRequestId(reqId); }
        public B setGenre(int genre) { r.genre = genre; return self(); }
        public B setPriority(int priority) { r.priority = priority; return self(); }
        public B setOrientation(int orientation) { r.orientation = orientation; return self(); }
        public B setLoadType(int loadType) { r.loadType = loadType; return self(); }
        public B setBid(String bid) { r.bid = bid; return self(); }
        public B setCrane(String crane) { r.crane = crane; return self(); }
        public B setRequestBuffer(String requestBuffer) { r.requestBuffer = requestBuffer; return self(); }
        public B setBookMsg(String bookMsg) { r.bookMsg = bookMsg; return self(); }
        public B setIsXianqian(int isXianqian) { r.isXianqian = isXianqian; return self(); }

        public R build() {
            return r;
        }
    }

    public static class AdRequestBuilder extends Builder<AdRequestBuilder, AdRequest> {
        public AdRequestBuilder() {
            super(new AdRequest());
        }
    }
}
