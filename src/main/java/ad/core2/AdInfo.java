package ad.core2;

import ad.core.state.AdExtra;
import ad.emitter.AdEmitter;
import ad.sdk.view.base.BaseNativeView;
import ad.slot.AdSlot;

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

    /**
     * Ranking value; BaseAdInfo derives it from the real or insured eCPM scaled by the bid factor
     * percent.
     */
    int getSortedEcpm();

    void setRealEcpm(int ecpm);

    void setSortEcpm(int ecpm);

    boolean isCountdownStarted();

    boolean isDeferredLoad();

    /**
     * BaseAdInfo treats every bidding type except 1 as biddable.
     */
    boolean isBiddable();

    boolean isCustomRender();

    /**
     * BaseAdInfo returns the slot requestId here and from getSessionId, so both always match.
     */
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

}
