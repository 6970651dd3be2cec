package app.ad.sdk.base.slot;

import java.util.Map;
import java.util.UUID;

import ad.sdk.request.AdRequest;

import ad.sdk.request.LayoutRequest;
import app.ad.sdk.core.config.AdSourceConfig;

/**
 * One ad request: the site (ad position) it is for, the book and chapter it is shown in, and, once a
 * pool picks a source, that source's config. Every build gets its own request id, so each request
 * can be told apart in the reports.
 */
public class AdSlot implements Cloneable {
    public int siteId;
    public int bookId;
    public int chapterId;
    /** The site the request came from; site 666 sends it to the server as origSiteId. */
    public int placeId;
    public String extra;
    public int requestStrategy;
    public int loadPolicy;
    public int timeout;
    public int style;
    public boolean insert;
    public LayoutRequest layoutRequest;
    public String requestId;
    /** The source this request asks, once a pool picked it; {@link #link()} fills its other names. */
    public AdSourceConfig sourceConfig;
    public AdSourceConfig config, content, bean, adPresenter, position, sourceInfo, adSpec, adConfig, detail,
            sdkConfig, contentItem, placement, sourceItem, slotConfig, detailBean;
    /** The kind of ads a pool request asks for: 10 splash, 11 reward, 13 insert, 15 feed. */
    public int adType;
    public int type;
    public int slotType;
    public int requestType;
    public int showType;
    public int adStyle;
    public int styleType;
    public int slotId;
    public int positionId;
    public int pageId;
    public int pageIndex;
    public int level;
    public int stage;
    public int retryCount;
    public int adCount;
    public int scene;
    public int width, height, imgWidth, imgHeight, imageWidth, imageHeight, videoHeight;
    public int cpType;
    public int closeType;
    public int materialType;
    public int ecpm;
    public int bidFloor;
    public int loadType;
    public int resRelayId;
    public int currentChapter;
    /** The style code of the request (665 for the page-turn speed-up of site 666). */
    public int styleCode;
    /** 2 when the splash renders as a full-screen template. */
    public int renderType;
    /** The ad's place in the pool's order when it was picked. */
    public int sortIndex;
    public int requestAdType;
    public boolean needSiteId;
    /** For site 666: the site the request came from. */
    public int origSiteId;
    public int externalTriggerMode;
    public int externalSensitivity;
    public String cp;
    public String slotKey;
    public String request, requestKey;
    public String sessionId;
    public String trace;
    public String trackInfo;
    public String reportInfo;
    public String requestExtra;
    public String requestReason;
    public String placementId;
    public String codeId;
    public String adCode;
    public String adUnitId;
    public String appId;
    public String cpId;
    public String channelId;
    public String taskToken;
    public String adMarker;
    public String sourceType;
    public String requestBuffer;
    public String crane;
    public String bid;
    public boolean bidding;
    public boolean express;
    public boolean hidden;
    public boolean skipReport;
    public boolean downloadFrame;
    public boolean useDialogFrame;
    /** Asks only the bidding layer: the pool takes no more layers after a bidding one. */
    public boolean biddingOnly;
    public Map<String, Object> extras, extraParams, serverExtra;
    public Object bookData;
    /** The round and code hints a network gets with the request. */
    public AdRequest adRequest, loadSeqInfo;

    /** Gives the source and the request id their other names. */
    public AdSlot link() {
        config = content = bean = adPresenter = position = sourceInfo = adSpec = adConfig = detail = sdkConfig
                = contentItem = placement = sourceItem = slotConfig = detailBean = sourceConfig;
        request = requestKey = sessionId = trace = trackInfo = reportInfo = requestId;
        loadSeqInfo = adRequest;
        if (sourceConfig != null) {
            cp = sourceConfig.info.cp;
        }
        return this;
    }

    public boolean isBiddingOnly() {
        return biddingOnly;
    }

    public boolean isAutoRefresh() {
        return biddingOnly;
    }

    public boolean isPreloadOnly() {
        return biddingOnly;
    }

    public boolean isBottomOnly() {
        return biddingOnly;
    }

    public boolean isPreload() {
        return biddingOnly;
    }

    /** A request parameter the network API needs, such as "token"; absent ones are "". */
    public String getString(String key) {
        Object value = extras == null ? null : extras.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** Builds the request of a handler; the setters under other names are the same fields. */
    public static class AdRequestBuilder {
        final AdSlot slot = new AdSlot();

        public AdRequestBuilder setSiteId(int siteId) {
            slot.siteId = siteId;
            return this;
        }

        public AdRequestBuilder setSlotId(int slotId) {
            return setSiteId(slotId);
        }

        public AdRequestBuilder setPosId(int posId) {
            return setSiteId(posId);
        }

        public AdRequestBuilder setPositionId(int positionId) {
            return setSiteId(positionId);
        }

        public AdRequestBuilder setAdType(int adType) {
            return setSiteId(adType);
        }

        public AdRequestBuilder setType(int type) {
            return setSiteId(type);
        }

        public AdRequestBuilder setBookId(int bookId) {
            slot.bookId = bookId;
            return this;
        }

        public AdRequestBuilder setPlacementId(int placementId) {
            return setBookId(placementId);
        }

        public AdRequestBuilder setChapterId(int chapterId) {
            slot.chapterId = chapterId;
            return this;
        }

        public AdRequestBuilder setSceneId(int sceneId) {
            return setChapterId(sceneId);
        }

        public AdRequestBuilder setPlaceId(int placeId) {
            slot.placeId = placeId;
            return this;
        }

        public AdRequestBuilder setSlotCode(int slotCode) {
            return setPlaceId(slotCode);
        }

        public AdRequestBuilder setSlotType(int slotType) {
            return setPlaceId(slotType);
        }

        public AdRequestBuilder setSourceType(int sourceType) {
            return setPlaceId(sourceType);
        }

        public AdRequestBuilder setSource(int source) {
            return setPlaceId(source);
        }

        public AdRequestBuilder setExtra(String extra) {
            slot.extra = extra;
            return this;
        }

        public AdRequestBuilder setTag(String tag) {
            return setExtra(tag);
        }

        public AdRequestBuilder setTimeout(int timeout) {
            slot.timeout = timeout;
            return this;
        }

        public AdRequestBuilder setLoadPolicy(int loadPolicy) {
            slot.loadPolicy = loadPolicy;
            return this;
        }

        public AdSlot build() {
            return slot.copy();
        }

        public AdSlot getSlot() {
            return build();
        }
    }

    /** Builds the slot of a screen strategy, which brings its own source config and layout. */
    public static class AdSlotBuilder {
        final AdSlot slot = new AdSlot();

        public AdSlotBuilder setSiteId(int siteId) {
            slot.siteId = siteId;
            return this;
        }

        public AdSlotBuilder setBookId(int bookId) {
            slot.bookId = bookId;
            return this;
        }

        public AdSlotBuilder setSource(int source) {
            return setBookId(source);
        }

        public AdSlotBuilder setChapterId(int chapterId) {
            slot.chapterId = chapterId;
            return this;
        }

        public AdSlotBuilder setScene(int scene) {
            return setChapterId(scene);
        }

        public AdSlotBuilder setShowFlags(int style) {
            slot.style = style;
            return this;
        }

        public AdSlotBuilder setStyle(int style) {
            return setShowFlags(style);
        }

        public AdSlotBuilder setInsert(boolean insert) {
            slot.insert = insert;
            return this;
        }

        public AdSlotBuilder setEnabled(boolean enabled) {
            return setInsert(enabled);
        }

        public AdSlotBuilder setLayoutRequest(LayoutRequest layoutRequest) {
            slot.layoutRequest = layoutRequest;
            return this;
        }

        public AdSlotBuilder setLayout(LayoutRequest layoutRequest) {
            return setLayoutRequest(layoutRequest);
        }

        public AdSlotBuilder setSourceConfig(AdSourceConfig sourceConfig) {
            slot.sourceConfig = sourceConfig;
            return this;
        }

        public AdSlot build() {
            return slot.copy();
        }
    }

    /** Copies every field of this slot into another slot object (of a slot subclass). */
    public <S extends AdSlot> S copyTo(S target) {
        for (java.lang.reflect.Field field : AdSlot.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) continue;
            try {
                field.set(target, field.get(this));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return target;
    }

    /** A copy with a new request id; builders and pools hand out copies. */
    public AdSlot copy() {
        AdSlot slot;
        try {
            slot = (AdSlot) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        slot.requestId = UUID.randomUUID().toString().replace("-", "");
        return slot.link();
    }
}
