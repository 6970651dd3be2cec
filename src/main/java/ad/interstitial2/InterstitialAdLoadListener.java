/*
 * Receives the loaded interstitial ads, or an error code and message.
 */
package ad.interstitial2;

import java.util.List;

public interface InterstitialAdLoadListener {

    void onAdLoaded(List<InterstitialAd2> ads);

    void onError(int code, String msg);
}
