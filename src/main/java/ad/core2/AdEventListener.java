/*
 * Callback contract that loaders use to tell their host about ad state changes, errors and tracked
 * events. Implementers supply three methods, and every alias default funnels into one of them.
 */
package ad.core2;

import app.ad.sdk.base.slot.AdSlot;

public interface AdEventListener {
    void onAdStateChanged(AdPresenter response);

    void onEventError(int errorCode, String message, AdSlot adSlot);

    void onEventTracked(int eventCode, String trackingUrl, AdSlot adSlot);

    // The network loaders tell their host under other names: a loaded ad, a failure report and
    // the failure itself.

    default void onAdLoaded(AdPresenter response) {
        onAdStateChanged(response);
    }

    default void onLoaded(AdPresenter response) {
        onAdStateChanged(response);
    }

    default void reportLoaded(AdPresenter response) {
        onAdStateChanged(response);
    }

    default void onAdCreated(AdPresenter response) {
        onAdStateChanged(response);
    }

    /**
     * Unlike the onError family, the report names go to onEventTracked, passing the error code as
     * the event code and the message in the tracking URL argument.
     */
    default void reportError(int errorCode, String message, AdSlot adSlot) {
        onEventTracked(errorCode, message, adSlot);
    }

    default void reportLoadError(int errorCode, String message, AdSlot adSlot) {
        onEventTracked(errorCode, message, adSlot);
    }

    /**
     * All four failure names reach onEventError with their arguments unchanged; overriding one
     * alias changes only that route.
     */
    default void onError(int errorCode, String message, AdSlot adSlot) {
        onEventError(errorCode, message, adSlot);
    }

    default void onLoadError(int errorCode, String message, AdSlot adSlot) {
        onEventError(errorCode, message, adSlot);
    }

    default void onLoadFailed(int errorCode, String message, AdSlot adSlot) {
        onEventError(errorCode, message, adSlot);
    }

    default void onFailed(int errorCode, String message, AdSlot adSlot) {
        onEventError(errorCode, message, adSlot);
    }
}
