/*
 * Keeps daily counters and dates in the app_save_count_conf store table, reached through the
 * instance from ServiceLocator. Each counter is paired with a yyyy-MM-dd date. Incrementing on a
 * new day restarts the counter at 1 and records today. The today-getters return the stored count
 * only when its date is today and 0 otherwise, without rewriting storage. A separate date records
 * whether lastBiSupplyLoginDate was marked today, and a long holds the last insert-ad show time.
 */
package app.data.conf;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.common.Util;

import app.service.ServiceLocator;
import store.annotation.StoreGetter;
import store.annotation.StoreSetter;
import store.annotation.StoreTable;

@StoreTable(lazy = true, name = "app_save_count_conf")
public class SaveCountConfig {

    /**
     * Example: with a stored date of yesterday and a count of 5, the count becomes 1 and the date
     * today; with today's date and a count of 5, the count becomes 6. A null or empty date counts
     * as a new day.
     */
    public static void incrementEnterCount() {
        int tEnterAppAdPopCount = ServiceLocator.INSTANCE.get(SaveCountConfig.class).getEnterAppAdPopCount();
        String recordEnterCountDate = ServiceLocator.INSTANCE.get(SaveCountConfig.class).getRecordEnterCountDate();
        // Every date in this class uses the same yyyy-MM-dd pattern; changing it in one place
        // would stop stored dates from ever matching today.
        String mTodayStr = Util.DateUtil.formatNow("yyyy-MM-dd");
        // 检查是否是同一天
        if (recordEnterCountDate == null || recordEnterCountDate.isEmpty() || !recordEnterCountDate.equals(mTodayStr)) {
            ServiceLocator.INSTANCE.get(SaveCountConfig.class).setEnterAppAdPopCount(1);
            // The date is written together with the reset, so the next call that day takes the
            // increment branch.
            ServiceLocator.INSTANCE.get(SaveCountConfig.class).setRecordEnterCountDate(mTodayStr);

        } else {
            ServiceLocator.INSTANCE.get(SaveCountConfig.class).setEnterAppAdPopCount(tEnterAppAdPopCount + 1);
        }
    }

    /**
     * Same day-bucket rule as incrementEnterCount, applied to the exit-video counter and its own
     * date.
     */
    public static void incrementExitVideoCount() {
        int tExitVideoAdPopCount = ServiceLocator.INSTANCE.get(SaveCountConfig.class).getExitVideoAdPopCount();
        String recordExitVideoDate = ServiceLocator.INSTANCE.get(SaveCountConfig.class).getRecordExitVideoDate();
        String mTodayStr = Util.DateUtil.formatNow("yyyy-MM-dd");
        // 检查是否是同一天
        if (recordExitVideoDate == null || recordExitVideoDate.isEmpty() || !recordExitVideoDate.equals(mTodayStr)) {
            // 新的一天，重置计数
            ServiceLocator.INSTANCE.get(SaveCountConfig.class).setExitVideoAdPopCount(1);
            ServiceLocator.INSTANCE.get(SaveCountConfig.class).setRecordExitVideoDate(mTodayStr);
        } else {
            // 同一天，增加计数
            ServiceLocator.INSTANCE.get(SaveCountConfig.class).setExitVideoAdPopCount(tExitVideoAdPopCount + 1);
        }
    }

    /**
     * Returns 0 instead of a stale count when the stored date is missing or not today. For
     * example, a count of 7 dated yesterday reads as 0 until the next increment resets it to 1.
     */
    public static int getTodayEnterCount() {
        int tEnterAppAdPopCount = 0;
        String recordEnterCountDate = ServiceLocator.INSTANCE.get(SaveCountConfig.class).getRecordEnterCountDate();
        String mTodayStr = Util.DateUtil.formatNow("yyyy-MM-dd");
        // 检查是否是同一天
        if (recordEnterCountDate != null && !recordEnterCountDate.isEmpty() && recordEnterCountDate.equals(mTodayStr)) {
            tEnterAppAdPopCount = ServiceLocator.INSTANCE.get(SaveCountConfig.class).getEnterAppAdPopCount();
        }
        return tEnterAppAdPopCount;
    }

    /**
     * Exit-video counterpart of getTodayEnterCount, with the same zero-on-other-day rule.
     */
    public static int getTodayExitVideoCount() {
        int tExitVideoAdPopCount = 0;
        String recordExitVideoDate = ServiceLocator.INSTANCE.get(SaveCountConfig.class).getRecordExitVideoDate();
        String mTodayStr = Util.DateUtil.formatNow("yyyy-MM-dd");
        // 检查是否是同一天
        if (recordExitVideoDate != null && !recordExitVideoDate.isEmpty() && recordExitVideoDate.equals(mTodayStr)) {
            tExitVideoAdPopCount = ServiceLocator.INSTANCE.get(SaveCountConfig.class).getExitVideoAdPopCount();
        }
        return tExitVideoAdPopCount;
    }

    /**
     * True when the stored date is null or any day other than today, so a fresh install reports
     * true until markBiSupplyLoginToday runs.
     */
    public static boolean isNotToday() {
        String mTodayStr = Util.DateUtil.formatNow("yyyy-MM-dd");
        String lastSendDate = ServiceLocator.INSTANCE.get(SaveCountConfig.class).getLastBiSupplyLoginDate();
        return !mTodayStr.equals(lastSendDate);
    }

    public static void markBiSupplyLoginToday() {
        ServiceLocator.INSTANCE.get(SaveCountConfig.class).setLastBiSupplyLoginDate(Util.DateUtil.formatNow("yyyy-MM-dd"));
    }

    /**
     * Counters start at 0; for each field the SerializedName, StoreGetter and StoreSetter key
     * strings are equal and must stay so.
     */
    @SerializedName(value = "enter_app_ad_pop_count")
    public int enterAppAdPopCount = 0;

    @SerializedName(value = "exit_video_ad_pop_count")
    public int exitVideoAdPopCount = 0;

    @SerializedName(value = "record_enter_count_date")
    public String recordEnterCountDate;

    @SerializedName(value = "record_exit_video_date")
    public String recordExitVideoDate;

    @SerializedName(value = "lastBiSupplyLoginDate")
    public String lastBiSupplyLoginDate;

    @SerializedName(value = "last_insert_ad_show_time")
    public long lastInsertAdShowTime;

    @StoreSetter(name = "enter_app_ad_pop_count")
    public void setEnterAppAdPopCount(int enter_app_ad_pop_count) {
        this.enterAppAdPopCount = enter_app_ad_pop_count;
    }

    @StoreSetter(name = "exit_video_ad_pop_count")
    public void setExitVideoAdPopCount(int exit_video_ad_pop_count) {
        this.exitVideoAdPopCount = exit_video_ad_pop_count;
    }

    @StoreSetter(name = "lastBiSupplyLoginDate")
    public void setLastBiSupplyLoginDate(String lastBiSupplyLoginDate) {
        this.lastBiSupplyLoginDate = lastBiSupplyLoginDate;
    }

    @StoreSetter(name = "last_insert_ad_show_time")
    public void setLastInsertAdShowTime(long last_insert_ad_show_time) {
        this.lastInsertAdShowTime = last_insert_ad_show_time;
    }

    @StoreSetter(name = "record_enter_count_date")
    public void setRecordEnterCountDate(String record_enter_count_date) {
        this.recordEnterCountDate = record_enter_count_date;
    }

    @StoreSetter(name = "record_exit_video_date")
    public void setRecordExitVideoDate(String record_exit_video_date) {
        this.recordExitVideoDate = record_exit_video_date;
    }

    @StoreGetter(name = "enter_app_ad_pop_count")
    public int getEnterAppAdPopCount() {
        return enterAppAdPopCount;
    }

    @StoreGetter(name = "exit_video_ad_pop_count")
    public int getExitVideoAdPopCount() {
        return exitVideoAdPopCount;
    }

    @StoreGetter(name = "lastBiSupplyLoginDate")
    public String getLastBiSupplyLoginDate() {
        return lastBiSupplyLoginDate;
    }

    @StoreGetter(name = "last_insert_ad_show_time")
    public long getLastInsertAdShowTime() {
        return lastInsertAdShowTime;
    }

    @StoreGetter(name = "record_enter_count_date")
    public String getRecordEnterCountDate() {
        return recordEnterCountDate;
    }

    @StoreGetter(name = "record_exit_video_date")
    public String getRecordExitVideoDate() {
        return recordExitVideoDate;
    }
}
