package ad.core.base;

import java.util.List;

import ad.core2.AdEventListener;

public interface NativeAdLoadListener extends AdEventListener {

    /**
     * Delivers the whole batch of loaded native ads in a single call.
     */
    void onAdsLoaded(@androidx.annotation.NonNull List<NativeAdApi> adList);


    /** The loaded ads under the name some loaders use. */
    default void onAdLoaded(List<NativeAdApi> adList) {
        onAdsLoaded(adList);
    }
}
