package ad.interstitial2;

import app.ads.core.material.AdInteractionListener;

/**
 * Adds onAdClose to the shared interaction callbacks.
 */
public interface InterstitialAdListener2 extends AdInteractionListener {

    void onAdClose();

    // An interstitial's listener hears load, close and skip through its own callbacks.

    default void onAdLoaded() {
    }

    default void onAdClosed() {
        onAdClose();
    }

    default void onAdSkipped() {
        onAdSkip();
    }

    default void onAdDismissed() {
    }
}
