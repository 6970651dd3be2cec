/*
 * A reward ad that takes a listener and shows itself on request.
 */
package ad.reward4;

import app.ads.core.bidding.AdObject;

public interface RewardAd extends AdObject {
    void showAd();
    void setListener(RewardAdListener adListener);
}
