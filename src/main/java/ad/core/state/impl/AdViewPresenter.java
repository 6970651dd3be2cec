package ad.core.state.impl;

import android.content.Context;
import android.view.ViewGroup;

import ad.core2.AdPresenter;
import ad.sdk.view.dispatch.NativeAdDispatcher;

/**
 * Presenter that places an ad view in a container and tracks whether it is reserved or in use.
 */
public interface AdViewPresenter extends AdPresenter {
    boolean isSkippable();

    boolean isClosable();

    boolean isCacheable();

    boolean isSameSlotAs(AdViewPresenter response);

    ViewGroup createViewGroup(Context context);

    boolean isAvailable();

    void setUseState(int useState);

    void resetState();

    boolean isInUse();

    int getUseState();

    boolean isUsed();

    int getType();

    int getLayout();


    void setType(int type);

    /**
     * Zero means no reservation in BaseAdPresenter.
     */
    int getReservedPosition();

    void setReservedPosition(int reservedPosition);

    void setChildrenIndex(int childrenIndex);

    int getChildrenIndex();

    boolean isReserved();

    void setViewFactory(NativeAdDispatcher viewFactory);

    void setLayout(int layoutType);

    default void setDispatcher(NativeAdDispatcher dispatcher) {
        setViewFactory(dispatcher);
    }

    /** An interstitial (insert) ad rather than a feed or banner ad. */
    default boolean isInterstitial() {
        return getAdInfo().getAdType() == 13;
    }

    /** How strongly a pool prefers to show this ad; higher first. */
    default void setShowWeight(int weight) {
        getAdInfo().getExtra().showWeight = weight;
    }

    /** The layout a pool hands its ad out in (pool 71: 1000), which picks the view that renders it. */
    default void setDeliverType(int layout) {
        setLayout(layout);
    }

    /** A bidding ad is billed at the next price below it (second-price rule). */
    default boolean useNextPrice() {
        return getAdInfo().isBidding();
    }

    default boolean canRaisePrice() {
        return useNextPrice();
    }

    default void setBidPrice(int price) {
        getAdInfo().getExtra().bidPrice = price;
    }

    // Pool-state questions the feed pools ask under their own names.

    /** A video creative. */
    default boolean isVideoAd() {
        return getAdInfo().getMaterialType() == 2;
    }

    /** A template (express) ad that the network draws itself. */
    default boolean isTemplate() {
        return getAdInfo().getExtra().isExpress;
    }

    /** An ad whose material still loads after it was returned. */
    default boolean isAsync() {
        return getAdInfo().isDeferredLoad();
    }

    default boolean isAsyncReady() {
        return !isAsync() || isReady();
    }

    default boolean isAsyncLoaded() {
        return isAsyncReady();
    }

    /** Priced at or below its floor. */
    default boolean isAtFloor() {
        return getAdInfo().getEcpm() <= getAdInfo().getFloorPrice();
    }

    /** Not yet used on a screen. */
    default boolean isNewAd() {
        return !getAdInfo().getExtra().used;
    }

    default boolean isUsable() {
        return isAvailable() && isValid();
    }

    default void refreshState() {
        resetState();
    }

    default void clearFullMode() {
        getAdInfo().getExtra().fullScreenType = 0;
    }

    default void setFullScreenState(int type) {
        getAdInfo().setFullScreenType(type);
    }

    default void setPriorityType(int type) {
        setFullScreenState(type);
    }

    /** An ad placed for one book (its extra names the book); the pools drop them by book id. */
    default boolean isBookAd() {
        return getAdInfo().getExtra().bookId > 0;
    }

    /** Marked to show at once (use state 2) rather than wait in the cache. */
    default boolean canShowDirectly() {
        return getUseState() == 2;
    }

    /** The layout pool 73 hands its ad out in (230), which picks the view that renders it. */
    default void setState(int layout) {
        setLayout(layout);
    }

    default boolean isShown() {
        return isUsed();
    }

    default boolean isBidWinner() {
        return getAdInfo().getExtra().winnerStatus == 1;
    }

    default void setWinPrice(int price) {
        getAdInfo().getExtra().winPrice = price;
    }

    default boolean isSameAs(AdViewPresenter other) {
        return isSameSlotAs(other);
    }

    default boolean isExcludedBy(AdViewPresenter other) {
        return other != null && isSameAs(other);
    }

    /** May share a multi-ad layout; template ads draw themselves and stand alone. */
    default boolean isMixable() {
        return !isTemplate();
    }
}
