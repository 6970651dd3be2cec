package ad.core.base;

import java.util.List;

import ad.core2.AdEventHelper;
import ad.core2.AdEventListener;
import ad.core2.AdPresenter;
import app.ad.sdk.base.slot.AdSlot;

public interface NativeAdLoadListener extends AdEventListener {

    /**
     * Delivers the whole batch of loaded native ads in a single call.
     */
    void onAdsLoaded(@androidx.annotation.NonNull List<NativeAdApi> adList);


    /**
     * A listener that only takes the batch (the reader page handles) leaves the per-ad load and the
     * tracked failures to the usual reports.
     */
    @Override
    default void onAdStateChanged(AdPresenter response) {
        AdEventHelper.reportAdEvent(this, response);
    }

    @Override
    default void onEventTracked(int eventCode, String message, AdSlot adSlot) {
        AdEventHelper.reportEvent(this, eventCode, message, adSlot);
    }

    /** The loaded ads under the name some loaders use. */
    default void onAdLoaded(List<NativeAdApi> adList) {
        onAdsLoaded(adList);
    }
}
