package ad.interstitial2;

import app.ads.core.material.AdInteractionListener;

/**
 * Adds onAdClose to the shared interaction callbacks.
 */
public interface InterstitialAdListener2 extends AdInteractionListener {

    void onAdClose();

}
