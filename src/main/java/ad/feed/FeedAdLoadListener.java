/*
 * Receives a batch of loaded feed ads, or an error code and message.
 */
package ad.feed;

import java.util.List;

public interface FeedAdLoadListener {
    void onAdLoaded(List<FeedAd> ad);
    void onError(int errCode, String errMsg);
}
