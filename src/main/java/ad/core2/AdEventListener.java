package ad.core2;

import ad.slot.AdSlot;

/**
 * Callbacks for ad state changes, and for errors and tracked events of a slot.
 */
public interface AdEventListener {
    void onAdStateChanged(AdPresenter response);

    void onEventError(int errorCode, String message, AdSlot adSlot);

    void onEventTracked(int eventCode, String trackingUrl, AdSlot adSlot);
}
