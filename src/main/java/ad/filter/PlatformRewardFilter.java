/*
 * Marks an ad as prioritized only when the priority mode is triggered and its vendor is one of
 * three hard-coded names that FullScreenAdManager accepts; otherwise the ad stays normal.
 */
package ad.filter;

import ad.core2.AdPresenter;
import ad.fullscreen.AdPriorityManager;
import ad.fullscreen.FullScreenAdManager;

/**
 * 百度、头条、广点通的广告按平台设置优先状态
 */

public class PlatformRewardFilter {


    public void applyFilter(AdPresenter response) {

        // The state is reset first, so a state left from an earlier pass never survives when
        // priority is off.
        response.getAdContent().setFilterState(FilterConstants.NORMAL);

        if (!AdPriorityManager.getInstance().isPriorityTriggered()) {
            return;
        }

        String platform = response.getAdContent().getCp();

        if ("baidu".equals(platform)
                || "toutiao".equals(platform)
                || "guangdiantong".equals(platform)) {

            if (FullScreenAdManager.getInstance().isVendorEligible(platform)) {
                response.getAdContent().setFilterState(FilterConstants.PRIORITIZED);
            }
        }

    }
}
