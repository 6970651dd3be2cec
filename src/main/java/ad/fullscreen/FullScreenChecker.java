/*
 * Decides whether a newly arrived full-screen ad takes the place of the ad already held. It
 * compares vendor eligibility, budget-order hits and maxPriority levels, and a lower level wins.
 * Each result is written onto the ads: setUseState(1) caches the new ad, setUseState(2) marks an
 * ad to show at once, and resetState drops an ad. Showing at once also needs full-screen mode 2
 * and reservedPosition 15, and every such branch except the first also needs isLast.
 */
package ad.fullscreen;

import com.evveza.common.YYLog;

import ad.core.base.NativeAdApi;
import ad.core.state.impl.AdViewPresenter;

public class FullScreenChecker {

    /**
     * The new ad's level is computed first, so that getPriorityLevel also stores it on newAd. With
     * budget mode off, the level is 0, and if the old maxPriority is also 0, then 0 < 0 fails and
     * the old ad stays.
     */
    public static void checkFullScreenAd(NativeAdApi newAd, AdViewPresenter oldAd,
                                         int reservedPosition, boolean isLast) {
        // 获取新广告优先级层级
        int newPriorityLevel = AdPriorityManager.getInstance().getPriorityLevel(newAd);

        // 旧广告不为空
        if (oldAd != null) {
            // 旧广告满足厂商条件且命中预算排序、新广告不满足厂商条件时，保留旧广告

            if (FullScreenAdManager.getInstance().isVendorEligible(oldAd.getAdInfo().getCpName()) &&
                    AdPriorityManager.getInstance().isPriorityHit((NativeAdApi) oldAd)
                    && !FullScreenAdManager.getInstance().isVendorEligible(newAd.getAdInfo().getCpName())) {
                // In this branch the old ad wins whatever the levels are, and isLast is not needed
                // for it to show at once.
                YYLog.logD("CheckFullScreen", "旧广告满足广点通、头条、百度优先执行，新广告不满足");
                // 如果旧广告是必须马上执行的广告，设置为立刻展示
                if (FullScreenAdFilter.getFullScreenMode(oldAd) == 2
                        && reservedPosition == 15) {
                    YYLog.logD("CheckFullScreen", "旧广告满足广点通、头条、百度优先执行，新广告不满足，旧广告设置满上执行");
                    oldAd.setUseState(2);
                }
                newAd.resetState();
                return;
            }

            // This was stored on the old ad by an earlier getPriorityLevel or getWhitelistLevel
            // call.
            int oldPriorityLevel = oldAd.getAdInfo().getExtra().maxPriority;

            YYLog.logD("CheckFullScreen", "新广告层级：" + newPriorityLevel + " 旧广告层级：" + oldPriorityLevel);

            // 比较新旧广告优先级 (数值越小优先级越高)
            if (newPriorityLevel >= 0 && newPriorityLevel < oldPriorityLevel) {
                // 缓存新广告，旧广告重置
                YYLog.logD("CheckFullScreen", "缓存新广告，旧广告重置");
                // For example, with the budget order [A, B], a new ad B (level 1) against an old
                // ad A (level 0) keeps A, while the reverse replaces the old ad. An unlisted new
                // ad gets MAX_VALUE, which can never be lower, so it never replaces the old ad.
                newAd.setUseState(1);
                oldAd.resetState();
                if (isLast && FullScreenAdFilter.getFullScreenMode(newAd) == 2
                        && reservedPosition == 15) {
                    YYLog.logD("CheckFullScreen", "新广告设置为马上执行");
                    newAd.setUseState(2);
                }
            } else {
                // 保留旧广告，丢弃新广告
                YYLog.logD("CheckFullScreen", "保留旧广告，过滤新广告，预算排序");
                newAd.resetState();
                // Marks the kept ad with reserved position 15 and type 4.
                oldAd.setReservedPosition(15);
                oldAd.setType(4);

                // 如果旧广告是必须马上执行的广告，设置为立刻展示
                if (isLast && FullScreenAdFilter.getFullScreenMode(oldAd) == 2
                        && reservedPosition == 15) {
                    YYLog.logD("CheckFullScreen", "旧广告设置为马上执行");
                    oldAd.setUseState(2);
                }
            }

        } else {
            // 如果旧广告为空 判断是否需要立刻执行
            if (isLast && FullScreenAdFilter.getFullScreenMode(newAd) == 2
                    && reservedPosition == 15) {
                YYLog.logD("CheckFullScreen", "新广告设置为马上执行");
                newAd.setUseState(2);
            } else {
                // The new ad's state is left unchanged here.
                YYLog.logD("CheckFullScreen", "新广告不满足马上执行，缓存新广告");
            }
        }
    }
}
