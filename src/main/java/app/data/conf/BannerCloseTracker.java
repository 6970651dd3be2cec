/*
 * Counts banner closes per calendar day in BannerConfig, resetting the count when the stored date
 * differs from today's yyyy-MM-dd string.
 */
package app.data.conf;

import com.zenvorio.common.Util;

import app.service.ServiceLocator;

public final class BannerCloseTracker {
    /**
     * Returns true only when today's count equals closeToVip; on a new day it resets the date and
     * count first and returns false.
     */
    public static boolean isCloseLimitReached() {
        String today = Util.DateUtil.formatNow("yyyy-MM-dd");
        if (today.equals(ServiceLocator.INSTANCE.get(BannerConfig.class).getDate())) {
            return ServiceLocator.INSTANCE.get(BannerConfig.class).getCloseCount() == ServiceLocator.INSTANCE.get(BannerConfig.class).getCloseToVip();
        } else {
            resetIfNewDay(today);
            return false;
        }
    }

    public static void incrementCloseCount() {
        ServiceLocator.INSTANCE.get(BannerConfig.class).setCloseCount(ServiceLocator.INSTANCE.get(BannerConfig.class).getCloseCount() + 1);
    }

    public static void resetIfNewDay(String today) {
        if (!today.equals(ServiceLocator.INSTANCE.get(BannerConfig.class).getDate())) {
            ServiceLocator.INSTANCE.get(BannerConfig.class).setDate(today);
            ServiceLocator.INSTANCE.get(BannerConfig.class).setCloseCount(0);
        }
    }
}
