/*
 * Read and write contract for one ad's information. Implementers supply the abstract getters and
 * setters. The many defaults are aliases that forward to them or read the source config and
 * AdExtra, so each value has one home and several names. The position, sensitivity and source-info
 * defaults fall back to 0 or an empty source info when the slot is missing, and pricing and pool
 * state live in the AdExtra returned by getExtra.
 */
package ad.core2;

import ad.core.state.AdExtra;
import ad.emitter.AdEmitter;
import ad.sdk.view.base.BaseNativeView;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.core.config.AdSourceInfo;

/**
 * 广告信息 Provider
 */
public interface AdInfo {
    AdEmitter getEmitter();

    void setEmitter(AdEmitter emitter);

    int getSortIndex();

    int getMeddlePriority();

    void setMeddlePriority(int priority);

    boolean isDownloadType();

    int getBehavior();

    int getRawBehavior();

    void setRawBehavior(int behavior);

    int getEcpm();

    int getRealEcpm();

    int getPriority();

    int getSortedEcpm();

    void setRealEcpm(int ecpm);

    void setSortEcpm(int ecpm);

    boolean isCountdownStarted();

    boolean isDeferredLoad();

    boolean isBiddable();

    boolean isCustomRender();

    String getRequestId();

    String getAdRequestId();

    String getSessionId();

    BaseNativeView getAdView();

    void setAdView(BaseNativeView adView);

    AdExtra getExtra();

    AdSlot getAdSlot();

    String getSlotCode();

    String getSlotKey();

    String getCpName();

    String getCp();

    int getFormatCode();

    int getAdStyle();

    int getAdType();

    int getMaterialCount();

    int getPlacementSize();

    int getBidFactor();

    int getRetryLimit();

    int getInsuredEcpm();

    int getMaterialType();

    void setAverageEcpm(int ecpm);

    int getAverageEcpm();

    long getCreateTime();

    int getDuration();

    // The pools read the same values under other names.

    default boolean isBidding() {
        // Same answer as isBiddable; AdViewPresenter.useNextPrice builds on this name.
        return isBiddable();
    }

    default String getSourceName() {
        return getCp();
    }

    default String getAdvertiser() {
        return getCp();
    }

    default String getAdvertiserName() {
        return getCp();
    }

    default String getSource() {
        return getCp();
    }

    default String getPlatform() {
        return getCp();
    }

    default String getVendor() {
        return getCp();
    }

    default String getNetwork() {
        return getCp();
    }

    /**
     * The price aliases split three ways: getPrice, getBidEcpm, getAdStatus, getPredictedPrice and
     * getBiddingPrice give the raw ecpm, getOriginalEcpm and getFinalEcpm give the real ecpm, and
     * getSortPrice and getAdPolicy give the sorted ecpm.
     */
    default int getPrice() {
        return getEcpm();
    }

    default int getBidEcpm() {
        return getEcpm();
    }

    default int getAdStatus() {
        return getEcpm();
    }

    default int getOriginalEcpm() {
        return getRealEcpm();
    }

    default int getFinalEcpm() {
        return getRealEcpm();
    }

    default int getPredictedPrice() {
        return getEcpm();
    }

    default int getSortPrice() {
        return getSortedEcpm();
    }

    default int getAdPolicy() {
        return getSortedEcpm();
    }

    default int getRank() {
        return getSortIndex();
    }

    default int getGroupPriority() {
        return getPriority();
    }

    /**
     * Every slot alias returns getAdSlot unchanged, including null when the ad has no slot.
     */
    default AdSlot getRequestItem() {
        return getAdSlot();
    }

    default AdSlot getRequestSlot() {
        return getAdSlot();
    }

    default AdSlot getRequest() {
        return getAdSlot();
    }

    default AdSlot getLoadItem() {
        return getAdSlot();
    }

    default AdSlot getAdDetail() {
        return getAdSlot();
    }

    default AdSlot getSlot() {
        return getAdSlot();
    }

    default AdSlot getSourceHolder() {
        return getAdSlot();
    }

    /** The source the ad came from; an empty one when it came without a slot. */
    default AdSourceInfo sourceInfo() {
        AdSlot slot = getAdSlot();
        // A missing slot or source config yields a new AdSourceInfo on each call, so values
        // written to it are not kept.
        return slot == null || slot.sourceConfig == null ? new AdSourceInfo() : slot.sourceConfig.info;
    }

    /**
     * The three floor names read the same bidFloor. AdViewPresenter.isAtFloor compares the ecpm
     * against it with less-or-equal, so an ad priced exactly at the floor counts as at floor.
     */
    default int getMinEcpm() {
        return sourceInfo().bidFloor;
    }

    default int getBidFloor() {
        return sourceInfo().bidFloor;
    }

    default int getFloorPrice() {
        return sourceInfo().bidFloor;
    }

    default int getSourceId() {
        return sourceInfo().sourceId;
    }

    default int getSourceType() {
        return sourceInfo().sourceType;
    }

    default int getLevel() {
        return sourceInfo().layer;
    }

    default int getDisplayMode() {
        return sourceInfo().displayMode;
    }

    default int getBiddingType() {
        return sourceInfo().bidType;
    }

    default String getAppId() {
        return sourceInfo().appId;
    }

    default String getPlaceId() {
        return getSlotKey();
    }

    default String getCodeId() {
        return getSlotKey();
    }

    default String getSourceTag() {
        return getSlotKey();
    }

    default String getPid() {
        return getSlotKey();
    }

    default int getPositionId() {
        AdSlot slot = getAdSlot();
        // Returns 0 without a slot, the same as the sensitivity default below.
        return slot == null ? 0 : slot.siteId;
    }

    default int getSensitivity() {
        AdSlot slot = getAdSlot();
        return slot == null ? 0 : slot.externalSensitivity;
    }

    /**
     * getUniqueId, getTraceId and getReportId all return the slot's request id through
     * getRequestId.
     */
    default String getUniqueId() {
        return getRequestId();
    }

    default String getTraceId() {
        return getRequestId();
    }

    default long getLoadTime() {
        return getCreateTime();
    }

    default long getTimestamp() {
        return getCreateTime();
    }

    default int getVideoLength() {
        return getDuration();
    }

    default boolean isDownloadAd() {
        return isDownloadType();
    }

    default AdExtra getAdExtra() {
        return getExtra();
    }

    /** How the ad is named in the pool logs and reports. */
    default String getLogName() {
        // Joins provider and slot key with an underscore: cp abc and key 123 give abc_123, and
        // getLogDetail then gives abc_123 ecpm: 500 for ecpm 500. A null cp prints as null.
        return getCp() + "_" + getSlotKey();
    }

    default String getLogDetail() {
        return getLogName() + " ecpm: " + getEcpm();
    }

    default String getReportTag() {
        return getLogName();
    }

    default String getLoserInfo() {
        // Provider and raw ecpm, so cp abc at ecpm 500 gives abc_500.
        return getCp() + "_" + getEcpm();
    }

    default String getPoolLoser() {
        return getLoserInfo();
    }

    default String getSettlePrice() {
        return String.valueOf(getEcpm());
    }

    default int getRuleId() {
        // Reads the pool-set priority in extra, not getPriority, which comes from the slot spec.
        return getExtra().priority;
    }

    default int getPoolCenterId() {
        return getExtra().siteId;
    }

    default int getWinPrice() {
        return getExtra().winPrice;
    }

    /**
     * Writes the same fullScreenType field that AdViewPresenter.clearFullMode resets to 0.
     */
    default void setFullScreenType(int type) {
        getExtra().fullScreenType = type;
    }

    default int getOriginPrice() {
        return getExtra().originPrice;
    }

    default void setOriginPrice(int price) {
        getExtra().originPrice = price;
    }

    default int getRenderType() {
        return getExtra().renderType;
    }

    default void setRenderType(int type) {
        getExtra().renderType = type;
    }

    default void setReportPrice(int price) {
        getExtra().reportPrice = price;
    }

    default int getBidWinPrice() {
        return getExtra().bidWinPrice;
    }

    default void setBidWinPrice(int price) {
        getExtra().bidWinPrice = price;
    }

    default DisplaySettings getDisplaySettings() {
        // A new DisplaySettings is built on each call from the boolean maskEnabled, so changes to
        // the returned object do not reach extra.
        return new DisplaySettings(getExtra().maskEnabled);
    }

    default DisplaySettings getExtraInfo() {
        return getDisplaySettings();
    }

    default String getAdSource() {
        return getCp();
    }

    /** How a reward filter treats the ad (normal, prioritized ...). */
    default void setFilterState(int state) {
        getExtra().filterState = state;
    }

    default int getFilterState() {
        return getExtra().filterState;
    }

    default AdSlot getAdRequest() {
        return getAdSlot();
    }

    default String getPlatformId() {
        return getCp();
    }

    default String getReportId() {
        return getRequestId();
    }

    default int getBiddingPrice() {
        return getEcpm();
    }

    /** The price billed: the second price when one was set, else the ad's own. */
    default int calcFinalPrice() {
        // A second price above 0 wins: secondPrice 420 with ecpm 500 bills 420, while 0 or below
        // bills 500. This method does not read finalPrice, which setFinalPrice only stores.
        return getExtra().secondPrice > 0 ? getExtra().secondPrice : getEcpm();
    }

    default void setFinalPrice(int price) {
        getExtra().finalPrice = price;
    }

    // What the mediation wrappers read of a network's ad when they do not wrap the own SDK: the
    // source's own numbers, the title and click state kept in extra, and no video controls.

    default int getAdSourceType() {
        return sourceInfo().sourceType;
    }

    default int getWeight() {
        return sourceInfo().weight;
    }

    default String getSdkName() {
        return getCp();
    }

    default String getAdId() {
        // These ids come from the source config, not from the slot key that getPlaceId uses.
        return sourceInfo().adId;
    }

    default String getAdUnitId() {
        return sourceInfo().placementId;
    }

    default String getAdTitle() {
        return getExtra().titleText;
    }

    default boolean isClicked() {
        return getExtra().isClicked;
    }

    /** A network's ad holds its material once it has loaded. */
    default boolean isMaterialReady() {
        return true;
    }

    /**
     * isAvailable and isFullScreen are constant defaults that implementers change only by
     * overriding.
     */
    default boolean isAvailable() {
        return true;
    }

    default boolean isFullScreen() {
        return false;
    }

    default int getCountdown() {
        return sourceInfo().countDown;
    }

    /** Show state 2 is closed, after 1 (showing). */
    default boolean isClosed() {
        // Only state 2 is closed. markClosed sets it, which also ends BaseAdInfo.isAdShowing,
        // since that checks for state 1.
        return getExtra().showState == 2;
    }

    default void markClosed() {
        getExtra().showState = 2;
    }

    default int getPosition() {
        return 0;
    }

    /**
     * The video controls do nothing unless an implementer overrides them.
     */
    default void play() {
    }

    default void stop() {
    }

    default void replay() {
    }
}
