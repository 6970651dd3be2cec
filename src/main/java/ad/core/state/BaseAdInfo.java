/*
 * Base AdInfo that stores an ad's network object, slot, view, emitter, prices and extra state, and
 * answers most slot questions by reading its slot's spec. setEcpm is where the prices join up: it
 * records the raw ecpm, copies the slot's insured ecpm and derives the real and sort prices from
 * one or the other by the countdown flag. Subclasses supply the show, error, click, close, prepare
 * and release hooks. The app-command methods either do nothing or answer from the base state.
 */
package ad.core.state;

import ad.core2.AdInfo;
import ad.emitter.AdEmitter;
import ad.sdk.view.base.BaseNativeView;
import app.ad.sdk.base.slot.AdSlot;

public abstract class BaseAdInfo<T> implements AdInfo {

    public String cpName = "";
    public long createTime;
    public int ecpm = 0;
    /**
     * Overwritten from the slot spec on every setEcpm call, so a value from setInsuredEcpm lasts
     * only until the next price is set.
     */
    public int insuredEcpm;
    /**
     * Ranking price, written by setEcpm (scaled by the bid factor) or directly through
     * setSortEcpm.
     */
    public int sortEcpm;
    public int adStyle = 0;
    public int meddlePriority;
    public int realEcpm;
    public T nativeAd;
    public AdEmitter emitter;
    public AdSlot adSlot;
    public BaseNativeView adView;
    public String adRequestId = "";
    public int materialType = 0;
    public int averageEcpm;
    /**
     * behavior drives isDeferredLoad (code 12), while rawBehavior is what setInteractionType
     * writes.
     */
    public int behavior = 0;
    public int rawBehavior = 0;
    /**
     * Each instance gets its own AdExtra, which the AdInfo defaults read and write through
     * getExtra.
     */
    public AdExtra extra = new AdExtra();


    /**
     * Leaves nativeAd, adSlot and createTime unset. The spec-reading getters and setEcpm then
     * throw NullPointerException, since they dereference adSlot with no null check.
     */
    @Deprecated
    public BaseAdInfo() {
    }

    public BaseAdInfo(T nativeAd, AdSlot data) {
        this.nativeAd = nativeAd;
        this.adSlot = data;
        // Creation time in wall-clock milliseconds, returned by getCreateTime and its aliases
        // getLoadTime and getTimestamp.
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public AdSlot getAdSlot() {
        return adSlot;
    }

    @Override
    public void setAverageEcpm(int averageEcpm) {
        this.averageEcpm = averageEcpm;
    }

    @Override
    public boolean isBiddable() {
        // Every bidding type except 1 counts as biddable, so a type of 0 does too.
        return getAdSlot().adSpec.spec.biddingType != 1;
    }

    @Override
    public int getRawBehavior() {
        return rawBehavior;
    }

    @Override
    public void setRawBehavior(int behavior) {
        this.rawBehavior = behavior;
    }

    @Override
    public void setSortEcpm(int sortEcpm) {
        this.sortEcpm = sortEcpm;
    }

    @Override
    public int getRetryLimit() {
        return getAdSlot().adSpec.spec.retryLimit;
    }

    @Override
    public int getMeddlePriority() {
        return meddlePriority;
    }

    @Override
    public int getAverageEcpm() {
        return averageEcpm;
    }

    @Override
    public void setRealEcpm(int ecpm) {
        this.realEcpm = ecpm;
    }

    public abstract void onShow();

    public abstract void onError2(int errorCode, String errorMessage);

    public abstract void onClick2();

    public abstract void onClose2();

    public abstract void onPrepare();

    public abstract void onRelease();

    @Override
    public boolean isCustomRender() {
        return false;
    }

    @Override
    public void setMeddlePriority(int meddlePriority) {
        this.meddlePriority = meddlePriority;
    }

    @Override
    public int getRealEcpm() {
        return realEcpm;
    }

    @Override
    public String getSlotKey() {
        // Returns the same slotCode as getSlotCode.
        return getAdSlot().adSpec.spec.slotCode;
    }

    @Override
    public int getMaterialCount() {
        return getAdSlot().adSpec.spec.materialCount;
    }

    @Override
    public int getDuration() {
        return getAdSlot().adSpec.spec.duration;
    }

    @Override
    public int getPlacementSize() {
        return getAdSlot().adSpec.spec.placementSize;
    }

    @Override
    public int getBidFactor() {
        return getAdSlot().adSpec.spec.bidFactor;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    /** The bid price; presenters that bid report their own. */
    @Override
    public int getAdStatus() {
        return getEcpm();
    }

    @Override
    public String getSlotCode() {
        return getAdSlot().adSpec.spec.slotCode;
    }

    @Override
    public String getCp() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    @Override
    public int getFormatCode() {
        return getAdSlot().adSpec.spec.formatCode;
    }

    @Override
    public boolean isDownloadType() {
        return getAdSlot().adSpec.spec.downloadType == 1;
    }

    @Override
    public int getAdStyle() {
        return adStyle;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    @Override
    public int getAdType() {
        return getAdSlot().adSpec.spec.adType;
    }

    @Override
    public BaseNativeView getAdView() {
        return adView;
    }

    @Override
    public int getBehavior() {
        return behavior;
    }

    @Override
    public AdEmitter getEmitter() {
        return emitter;
    }

    @Override
    public void setEmitter(AdEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public int getEcpm() {
        return ecpm;
    }

    @Override
    public AdExtra getExtra() {
        return extra;
    }

    public void setNativeAd(T nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    @Override
    public String getCpName() {
        return cpName;
    }

    @Override
    public int getPriority() {
        return getAdSlot().adSpec.spec.priority;
    }

    public void setAdRequestId(String adRequestId) {
        this.adRequestId = adRequestId;
    }

    @Override
    public String getAdRequestId() {
        return adRequestId;
    }

    public void setBehavior(int behavior) {
        this.behavior = behavior;
    }

    /**
     * Stores the raw ecpm, then derives the real and sort prices. The insured ecpm is refreshed
     * from the slot spec first, because the branch below reads it.
     */
    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
        setInsuredEcpm(adSlot.adSpec.spec.insuredEcpm);

        // Countdown started: real is the raw ecpm and sort scales it by the bid factor in percent;
        // otherwise both come from the insured ecpm. With ecpm 500, insured 300 and factor 120,
        // started gives real 500 and sort 600, and not started gives 300 and 360. The int product
        // truncates when divided and wraps past Integer.MAX_VALUE.
        if (isCountdownStarted()) {
            setRealEcpm(ecpm);
            setSortEcpm(ecpm * getBidFactor() / 100);
        } else {
            setRealEcpm(insuredEcpm);
            setSortEcpm(insuredEcpm * getBidFactor() / 100);
        }
    }

    @Override
    public boolean isCountdownStarted() {
        // Read live from the slot's spec on every call, so the same ad can be priced differently
        // before and after the countdown starts.
        return getAdSlot().adSpec.isCountDownStarted();
    }

    @Override
    public int getSortIndex() {
        // Fixed at 0, which AdInfo.getRank also returns, unless a subclass overrides it.
        return 0;
    }

    @Override
    public boolean isDeferredLoad() {
        // Behavior code 12 marks an ad whose material loads after it was returned; isReady and
        // BaseAdPresenter.isAppInfoEnabled build on it.
        return behavior == 12;
    }

    public void setInsuredEcpm(int insuredEcpm) {
        this.insuredEcpm = insuredEcpm;
    }

    @Override
    public int getInsuredEcpm() {
        return insuredEcpm;
    }

    @Override
    public void setAdView(BaseNativeView adView) {
        this.adView = adView;
    }

    @Override
    public int getSortedEcpm() {
        return sortEcpm;
    }

    @Override
    public String getSessionId() {
        return getAdSlot().requestId;
    }

    @Override
    public String getRequestId() {
        return getAdSlot().requestId;
    }

    // Setters and hooks of the platform ads under the names their loaders use.

    public void setInteractionType(int type) {
        // Writes rawBehavior, not behavior, so isDeferredLoad is unaffected.
        setRawBehavior(type);
    }

    public void setPlatform(String cp) {
        setCpName(cp);
    }

    public void setEcpmLevel(String level) {
        getExtra().ecpmLevel = level;
    }

    public boolean isAppDownload() {
        return isDownloadType();
    }

    /** Creative size; networks that know it override these. */
    public int getWidth() {
        return getExtra().videoWidth;
    }

    public int getHeight() {
        return getExtra().videoHeight;
    }

    public boolean isVertical() {
        // Strictly taller than wide, so a square creative or an unsized one (both 0) is not
        // vertical.
        return getHeight() > getWidth();
    }

    /** The video reached its end, its view left the screen, or the ad finished playing. */
    public void onVideoEnd() {
    }

    public void onViewDetach() {
    }

    public void onAdPlayComplete() {
    }

    /** How the ad is shown, as its request slot asks (0 when it came without one). */
    public int getShowType() {
        // Unlike the spec getters, this one guards a null slot.
        return adSlot == null ? 0 : adSlot.showType;
    }

    /** Ads that register their view with the network override this; others need no view. */
    public void attachView(android.view.View rootView) {
    }

    // The app's commands to an ad, for networks that need no step of their own: the network shows
    // the ad once its view is attached, and the ad is ready unless it loads its material late.

    public boolean isReady() {
        // Behavior 12 makes this false.
        return !isDeferredLoad();
    }

    public void prepareAd() {
    }

    public void showAd2() {
    }

    public void startAd() {
    }

    public void onRewardClick() {
    }

    public boolean isAdShowing() {
        // Only show state 1 counts, so after markClosed sets 2 this returns false.
        return getExtra().showState == 1;
    }

    /** The app closed the ad: the same as the network closing it. */
    public void onAdClose() {
        // Delegates to onClose2, so whatever the subclass does on a network close also runs here.
        onClose2();
    }

    public void pause() {
    }

    public void resume() {
    }

    /** Percent applied to the price; the base leaves it unscaled. */
    public int getPriceFactor() {
        return 100;
    }
}
