package ad.nativead;

import app.ads.core.material.AdInteractionListener;

/**
 * Interaction listener for native ads that also hears when the ad closes.
 */
public interface NativeAdInteractionListener extends AdInteractionListener {

    void onAdClose();
}
