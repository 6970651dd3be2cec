/*
 * Holds the ad switches and limits, which Gson fills from the server JSON and the store
 * annotations persist in "app_ads_cfg_bean", together with a daily touch counter. The static
 * helpers fetch the stored instance from ServiceLocator. getTodayTouchCount and ensureDate reset
 * the counter to 0 whenever the stored date is not today's "yyyy-MM-dd" string. Unlike
 * AdCacheHelper's readers, getTodayTouchCount performs that reset itself.
 */
package app.config;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.common.Util;

import app.service.ServiceLocator;
import store.annotation.StoreGetter;
import store.annotation.StoreSetter;
import store.annotation.StoreTable;

/**
 * 广告配置
 */
@StoreTable(name = "app_ads_cfg_bean", lazy = true)
public class AppAdsConfig {

    @SerializedName("rewardSwitch")
    public int rewardSwitch;

    @SerializedName("insertSwitch")
    public int insertSwitch;

    @SerializedName("videoFeedSwitch")
    public int videoFeedSwitch;

    @SerializedName("bannerSwitch")
    public int bannerSwitch;

    @SerializedName("unlockCount")
    public int unlockCount;

    @SerializedName("adsTouchTimes")
    public int adsTouchTimes;

    @SerializedName("adsStartPosition")
    public int adsStartPosition;

    @SerializedName("adsTripPercent")
    public int adsTripPercent;

    /**
     * Transient, so Gson neither reads nor writes these two fields; they change only through their
     * store setters and the date-rollover helpers.
     */
    public transient String date;
    public transient int adsTouchCount;

    /**
     * Clamps a non-positive count to 1, e.g. 0 or -2 give 1 while 3 stays 3.
     */
    public static int getUnlockCountOrOne() {
        int count = ServiceLocator.instance.get(AppAdsConfig.class).getUnlockCount();
        if (count <= 0) {
            count = 1;
        }
        return count;
    }

    public static int getTodayTouchCount() {
        String today = Util.DateUtil.formatNow("yyyy-MM-dd");
        // today.equals is also false for a null date, so a date that was never set counts as a new
        // day.
        if (today.equals(ServiceLocator.instance.get(AppAdsConfig.class).getDate())) {
            return ServiceLocator.instance.get(AppAdsConfig.class).getAdsTouchCount();
        } else {
            // 日期变化时重置当日触达次数
            ensureDate(today);
        }
        // Reached only after the reset, so the first call on a new day returns 0.
        return 0;
    }

    /**
     * Does nothing when the date already matches, so calling it again on the same day keeps the
     * count.
     */
    public static void ensureDate(String today) {
        if (!today.equals(ServiceLocator.instance.get(AppAdsConfig.class).getDate())) {
            ServiceLocator.instance.get(AppAdsConfig.class).setDate(today);
            ServiceLocator.instance.get(AppAdsConfig.class).setAdsTouchCount(0);
        }
    }

    @StoreGetter(name = "adsStartPosition")
    public int getAdsStartPosition() {
        return adsStartPosition;
    }

    @StoreGetter(name = "adsTouchCount")
    public int getAdsTouchCount() {
        return adsTouchCount;
    }

    @StoreGetter(name = "adsTouchTimes")
    public int getAdsTouchTimes() {
        return adsTouchTimes;
    }

    @StoreGetter(name = "adsTripPercent")
    public int getAdsTripPercent() {
        return adsTripPercent;
    }

    @StoreGetter(name = "bannerSwitch")
    public int getBannerSwitch() {
        return bannerSwitch;
    }

    @StoreGetter(name = "date")
    public String getDate() {
        return date;
    }

    @StoreGetter(name = "insertSwitch")
    public int getInsertSwitch() {
        return insertSwitch;
    }

    @StoreGetter(name = "rewardSwitch")
    public int getRewardSwitch() {
        return rewardSwitch;
    }

    /**
     * Declares a default of 1 for the stored key; getUnlockCountOrOne also maps any value of 0 or
     * less to 1.
     */
    @StoreGetter(defaultInt = 1, name = "unlockCount")
    public int getUnlockCount() {
        return unlockCount;
    }

    @StoreGetter(name = "videoFeedSwitch")
    public int getVideoFeedSwitch() {
        return videoFeedSwitch;
    }

    @StoreSetter(name = "adsStartPosition")
    public void setAdsStartPosition(int adsStartPosition) {
        this.adsStartPosition = adsStartPosition;
    }

    @StoreSetter(name = "adsTouchCount")
    public void setAdsTouchCount(int adsTouchCount) {
        this.adsTouchCount = adsTouchCount;
    }

    @StoreSetter(name = "adsTouchTimes")
    public void setAdsTouchTimes(int adsTouchTimes) {
        this.adsTouchTimes = adsTouchTimes;
    }

    @StoreSetter(name = "adsTripPercent")
    public void setAdsTripPercent(int adsTripPercent) {
        this.adsTripPercent = adsTripPercent;
    }

    @StoreSetter(name = "bannerSwitch")
    public void setBannerSwitch(int bannerSwitch) {
        this.bannerSwitch = bannerSwitch;
    }

    @StoreSetter(name = "date")
    public void setDate(String date) {
        this.date = date;
    }

    @StoreSetter(name = "insertSwitch")
    public void setInsertSwitch(int insertSwitch) {
        this.insertSwitch = insertSwitch;
    }

    @StoreSetter(name = "rewardSwitch")
    public void setRewardSwitch(int rewardSwitch) {
        this.rewardSwitch = rewardSwitch;
    }

    @StoreSetter(name = "unlockCount")
    public void setUnlockCount(int unlockCount) {
        this.unlockCount = unlockCount;
    }

    @StoreSetter(name = "videoFeedSwitch")
    public void setVideoFeedSwitch(int videoFeedSwitch) {
        this.videoFeedSwitch = videoFeedSwitch;
    }
}
