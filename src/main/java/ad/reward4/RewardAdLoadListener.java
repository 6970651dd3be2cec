/*
 * Receives loaded reward ads through either load callback, or an error.
 */
package ad.reward4;

import java.util.List;

public interface RewardAdLoadListener {
    void onAdLoaded(List<RewardAd> ads);

    void onLoadSuccess(List<RewardAd> ads);

    void onError(int code, String msg);
}
