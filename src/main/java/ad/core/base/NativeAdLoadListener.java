package ad.core.base;

import java.util.List;

import ad.core2.AdEventListener;

public interface NativeAdLoadListener extends AdEventListener {

    /**
     * Delivers the whole batch of loaded native ads in a single call.
     */
    void onAdsLoaded(@androidx.annotation.NonNull List<NativeAdApi> adList);

}
