/*
 * Contract for a reward ad presenter: listener registration plus reward-click handling.
 */
package ad.reward;

import android.app.Activity;

import ad.core2.AdPresenter;

public interface RewardAd extends AdPresenter {
    void setRewardListener(Activity activity, RewardListener listener);

    @Override
    void onRewardClick();
}
