/*
 * Decides whether unlocking by ad or by VIP is allowed, and reads the daily counters from the
 * day-scoped UnlockConf record. Each reader first formats today as yyyy-MM-dd and compares it with
 * the stored date. On a mismatch it calls resetIfNewDay, which writes the new date and zeroes both
 * counters and both action codes, and then returns 0. The allowance checks use a stored action
 * code directly and fall back to AppAdsConfig or AppVipConfig when the code is 0.
 */
package app.data.conf;

import app.config.AppAdsConfig;
import app.config.AppVipConfig;
import app.service.ServiceLocator;
import com.zenvorio.common.Util;

public final class UnlockHelper {
    
    /**
     * Example: a stored ad action of 2 returns false even when rewardSwitch is 1. An action of 0,
     * which includes the first read of a new day, returns rewardSwitch == 1.
     */
    public static boolean isAdUnlockAllowed() {
        int adAction = getAdAction();
        // 0 表示当日没有设置，按配置判断
        if (adAction == 0) {
            AppAdsConfig adsConf = ServiceLocator.INSTANCE.get(AppAdsConfig.class);
            return adsConf.getRewardSwitch() == 1;
        } else {
            return adAction == 1;
        }
    }
    
    public static boolean isVipUnlockAllowed() {
        int vipAction = getVipAction();
        // 0 表示当日没有设置，按配置判断
        if (vipAction == 0) {
            ServiceLocator l = ServiceLocator.INSTANCE;
            AppVipConfig v = l.get(AppVipConfig.class);
            // The fallback needs both VIP switches set to 1. Any stored code other than 0 or 1
            // gives false.
            if (v.getSwitchStatus() == 1 && v.getPlayVipUnlockSwitch() == 1) {
                return true;
            }
        } else if (vipAction == 1) {
            return true;
        }
        return false;
    }
    
    public static int getUnlockCount() {
        String nowDate = Util.Time.formatNow("yyyy-MM-dd");
        if (!nowDate.equals(ServiceLocator.INSTANCE.get(UnlockConf.class).getDate())) {
            // Returning 0 matches the value resetIfNewDay has just written, so the store is not
            // read a second time.
            resetIfNewDay(nowDate);
            return 0;
        }
        return ServiceLocator.INSTANCE.get(UnlockConf.class).getUnlockCount();
    }
    
    public static int getAdLowCount() {
        String nowDate = Util.Time.formatNow("yyyy-MM-dd");
        if (!nowDate.equals(ServiceLocator.INSTANCE.get(UnlockConf.class).getDate())) {
            resetIfNewDay(nowDate);
            return 0;
        }
        return ServiceLocator.INSTANCE.get(UnlockConf.class).getAdLowCount();
    }
    
    public static int getAdAction() {
        String nowDate = Util.Time.formatNow("yyyy-MM-dd");
        if (!nowDate.equals(ServiceLocator.INSTANCE.get(UnlockConf.class).getDate())) {
            resetIfNewDay(nowDate);
            return 0;
        }
        return ServiceLocator.INSTANCE.get(UnlockConf.class).getAdAction();
    }
    
    public static int getVipAction() {
        String nowDate = Util.Time.formatNow("yyyy-MM-dd");
        if (!nowDate.equals(ServiceLocator.INSTANCE.get(UnlockConf.class).getDate())) {
            resetIfNewDay(nowDate);
            return 0;
        }
        return ServiceLocator.INSTANCE.get(UnlockConf.class).getVipAction();
    }
    
    public static void resetIfNewDay(String nowDate) {
        // The date is checked again, so calling this when the stored date already equals nowDate
        // writes nothing.
        if (!nowDate.equals(ServiceLocator.INSTANCE.get(UnlockConf.class).getDate())) {
            ServiceLocator.INSTANCE.get(UnlockConf.class).setDate(nowDate);
            
            ServiceLocator.INSTANCE.get(UnlockConf.class).setUnlockCount(0);
            ServiceLocator.INSTANCE.get(UnlockConf.class).setAdLowCount(0);
            
            ServiceLocator.INSTANCE.get(UnlockConf.class).setVipAction(0);
            ServiceLocator.INSTANCE.get(UnlockConf.class).setAdAction(0);
        }
    }
}
