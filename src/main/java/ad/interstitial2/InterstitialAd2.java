/*
 * An interstitial ad that is shown in an activity and tracks its readiness, availability and
 * whether it was closed.
 */
package ad.interstitial2;

import android.app.Activity;

import app.ads.core.bidding.AdObject;

public interface InterstitialAd2 extends AdObject {
    void showInterstitial(Activity activity, InterstitialAdListener2 listener);

    boolean isReady();

    boolean isAvailable();

    boolean isClosed();

    void markClosed();
}
