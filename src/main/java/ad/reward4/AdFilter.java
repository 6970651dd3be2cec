/*
 * Filters a loaded batch of reward ads before handing it to a load listener.
 */
package ad.reward4;

import java.util.ArrayList;
import java.util.List;

import app.ad.api.model.ApiAd;
import app.ads.core.util.DeviceUtil;

public final class AdFilter {
    // Passes on only the reward ads that have data and are not expired.
    public static void filterValid(RewardAdLoadListener listener, List ads){
        List<RewardAd> validAds = new ArrayList<>();
        for (RewardAd ad : (List<RewardAd>)ads) {
            // Ads of any other RewardAd type are dropped, since only RewardAdImpl exposes the held
            // ad to check.
            if (ad instanceof RewardAdImpl) {
                ApiAd adImpl = ((RewardAdImpl) ad).ad;
                if (adImpl != null && !DeviceUtil.isExpired(adImpl)){
                    validAds.add(ad);
                }
            }
        }
        // Called even when no ad survives, with an empty list.
        listener.onAdLoaded(validAds);
    }
}
