/*
 * Persists ad-related counters, timestamps, flags and JSON-serialized configs in a single
 * key-value store partition identified by Keys.KV_ID, exposed through static getters and setters.
 * Many entries are daily. They are stored either as a date prefix plus "_" and a count, or as JSON
 * objects carrying a date field, and readers return zero or null once the stored date is not
 * today, so counts restart each day without an explicit reset. Counters are read-modify-write: a
 * caller reads a count and later saves it (some setters add one themselves), with no locking
 * between the two calls. Some readers catch parse failures and fall back to null, zero or a
 * default; others, such as getDailyCountForKey, let the exception reach the caller.
 */
package app.ad.store;

import android.text.TextUtils;

import com.evveza.common.YYUtils;
import com.evveza.common.database.YYKv;
import com.evveza.common.util.Util;

import app.sdk.AdSdk;
import app.ad.config.content.ad_content_bean;
import app.ad.interval.bean.AdPolicy;
import app.ad.interval.bean.AdRewardConfig;
import app.ad.interval.bean.HoverStats;
import app.ad.interval.bean.RewardAdBean;
import app.reader.ad.reward.data.LocalInstallList;
import app.ad.model.recommend.ReadEndRecommendConfig;
import app.ad.model.reward.RewardVideoViewRecord;
import app.ad.model.touch.CacheData;
import app.ad.sdk.model.click.ClickInfo;

import java.util.List;

public class AdKvStore {

    /**
     * Holds every store key used by this class, plus the preload interval constant; all keys live
     * in the same KV_ID partition, so two constants with equal strings would share one entry.
     */
    public interface Keys {
        String KV_ID = "yyad_kv_id";
        String MIGRATION_DATA_STEP_1 = "migration_data_step_1";
        String MIGRATION_DATA_STEP_2 = "migration_data_step_2";
        String SPLASH_AD_POSITION_LEVEL0 = "splash_ad_position_level0";
        String BAIDU_STREAM_CUSTOM_USER_ID = "key_ad_baidu_stream_custom_user_id";
        String AD_USER_AGENT = "key_ad_user_agent";
        String AD_PDD_SWITCH = "key_ad_pdd_switch";
        // 12 hours in milliseconds
        long GDT_PRELOAD_INTERVAL = 43200000;
        String AD_PARAMS_SP = "ad_params_sp";
        String LOAD_SPLASH_AD_TIME = "load_splash_ad_time";
        String HOT_START_SPLASH_TIME = "hot_start_splash_time";
        String SCREEN_TOUCH_INFO = "screen_touch_info";
        String REWARD_TOUCH_INFO = "reward_touch_info";
        String REWARD_TOUCH_INFO_NEW = "reward_touch_info_new";
        String SCREEN_FREE_TIME = "screen_free_time";
        String BANNER_FREE_TIME = "banner_free_time";
        String GDT_PRELOAD_TIME = "gdt_preload_time";
        String FAULT_TOLERANT_RECORD = "fault_tolerant_record";
        String READ_REWARD_CONFIG = "read_reward_config";
        /**
         * A format pattern rather than a literal key: the site id fills the %d, giving one view
         * record per site, e.g. site 7 maps to "reward_video_view_times_7".
         */
        String REWARD_VIDEO_VIEW_TIMES = "reward_video_view_times_%d";
        String REWARD_VIDEO_VIEW_TIME = "reward_video_view_time";
        String WELFARE_INSERT_AD_SHOW_TIME = "welfare_insert_ad_show_time";
        String READ_END_RECOMMEND_CFG = "read_end_recomd_cfg";
        /**
         * Used as a complete key despite the trailing underscore; the stored value is
         * "<date>_<count>" for the banner-free count.
         */
        String READ_BANNER_FREE = "read_banner_free_";
        String READ_SCREEN_FREE = "read_screen_free_";
        String CTL_CONTENT = "ctl_content";
        String JL_BTN_SHOW = "jl_btn_show";

        String APP_EXIT_GDT_APP_CHECK = "app_exit_gdt_app_check";

        String TT_POOL_REQ_COUNT = "key_tt_pool_req_count";
        String TT_SPLASH_REQ_COUNT = "key_tt_splash_req_count";
        String TT_REQ_DATE = "key_tt_req_date";

        String READ_SCREEN_SPLASH_REQ_TIME = "key_read_screen_splash_req_time";
        String READ_SCREEN_SPLASH_REQ_DATE = "key_read_screen_splash_req_date";

        String FIRST_BOOT_TIME = "key_first_boot_time";

        String ENTER_POP_EXPOSED_COUNT = "key_enter_pop_exposed_count";
        String EXIT_POP_EXPOSED_COUNT = "key_exit_pop_exposed_count";

        String PDD_LAST_REQUEST_TIME = "key_pdd_last_request_time";
        String MT_LAST_REQUEST_TIME = "key_mt_last_request_time";
        String HOOK_AUTO_START_ACTIVITY = "hook_auto_start_activity";

        String READ_PAGE_SCREEN_TIP_MEET_TIME = "read_page_screen_tip_meet_time";
        String TODAY_FIRST_SCREEN_IS_RECT = "today_first_screen_is_rect";

        String SCREEN_HOVER_INFO = "screen_hover_info";
        String SCREEN_APP_LIST = "screen_app_list";

        /**
         * Read and written as a plain int with default 0, unlike the date-prefixed counters.
         */
        String FULL_SCREEN_ECPM_LEVEL = "full_screen_ecpm_level";
    }



    /**
     * Keeps only the latest time seen: a value not greater than the stored one is ignored, so the
     * stored time never moves backwards. The value is stored as a decimal string, which
     * getRewardVideoViewTime parses back.
     */
    public static void saveRewardVideoViewTime(long time) {
        if (time > getRewardVideoViewTime()) {
            YYKv.putStringValueWithID(Keys.KV_ID, Keys.REWARD_VIDEO_VIEW_TIME, time + "");
        }
    }

    /**
     * Returns 0 when nothing has been saved yet; a non-numeric stored string would throw
     * NumberFormatException here, since nothing catches it.
     */
    public static long getRewardVideoViewTime() {
        String timeStr = YYKv.getStringValueWithID(Keys.KV_ID, Keys.REWARD_VIDEO_VIEW_TIME, "");
        if (TextUtils.isEmpty(timeStr))
            return 0;
        else
            return Long.parseLong(timeStr);
    }

    /**
     * Goes through getRewardVideoViewRecord, so on a new day the count has already been zeroed and
     * this call stores 1 with today's date; the reward count and date travel along in the same
     * JSON.
     */
    public static void increaseRewardVideoViewTimes(int siteId) {
        String key = YYUtils.format(Keys.REWARD_VIDEO_VIEW_TIMES, siteId);
        RewardVideoViewRecord d = getRewardVideoViewRecord(siteId);
        d.setViewCount(d.getViewCount() + 1);
        YYKv.putStringValueWithID(Keys.KV_ID, key, Util.Gson.toJson(d));
    }

    /**
     * Never returns null. A missing entry, JSON that parses to null, or a record dated before
     * today all yield a record with today's date and zero view and reward counts. The reset is not
     * written back here; it is persisted only when a caller such as increaseRewardVideoViewTimes
     * saves the record.
     */
    public static RewardVideoViewRecord getRewardVideoViewRecord(int siteId) {
        String key = YYUtils.format(Keys.REWARD_VIDEO_VIEW_TIMES, siteId);
        String strJson = YYKv.getStringValueWithID(Keys.KV_ID, key, "");
        RewardVideoViewRecord d = null;
        if (strJson != null && strJson.length() > 0) {
            d = Util.Gson.fromJson(strJson, RewardVideoViewRecord.class);
            final String curDate = YYUtils.getSimpleDate();
            if (d == null) {
                d = new RewardVideoViewRecord();
                d.setDate(curDate);
                d.setViewCount(0);
                d.setRewardCount(0);

            } else {
                if (!curDate.equals(d.getDate())) {
                    d.setDate(curDate);
                    d.setViewCount(0);
                    d.setRewardCount(0);
                }
            }
        } else {
            d = new RewardVideoViewRecord();
            d.setDate(YYUtils.getSimpleDate());
            d.setViewCount(0);
            d.setRewardCount(0);
        }

        return d;
    }

    /**
     * Stores the config only when it has at least one ad; a null config or an empty or null adList
     * writes an empty string, which makes getRewardConfigAds return null.
     */
    public static void saveRewardConfig(AdRewardConfig adRewardConfig) {
        if (adRewardConfig != null) {
            if (adRewardConfig.adList != null && adRewardConfig.adList.size() > 0) {
                YYKv.putStringValueWithID(Keys.KV_ID, Keys.READ_REWARD_CONFIG, Util.Gson.toJson(adRewardConfig));
                return;
            }
        }
        YYKv.putStringValueWithID(Keys.KV_ID, Keys.READ_REWARD_CONFIG, "");
    }

    /**
     * A null bean is ignored and leaves any previous list in place.
     */
    public static void saveScreenAppList(LocalInstallList bean) {
        if (bean != null) {
            YYKv.putStringValueWithID(Keys.KV_ID, Keys.SCREEN_APP_LIST, Util.Gson.toJson(bean));
        }
    }

    /**
     * Returns the list only when its date field equals today's simple date, so a list saved
     * yesterday reads as null; malformed JSON is caught and also gives null.
     */
    public static LocalInstallList getScreenAppList() {
        String strJson = YYKv.getStringValueWithID(Keys.KV_ID, Keys.SCREEN_APP_LIST, null);
        if (TextUtils.isEmpty(strJson)) {
            return null;
        }
        try {
            LocalInstallList appList = Util.Gson.fromJson(strJson, LocalInstallList.class);
            String currentDate = YYUtils.getSimpleDate();
            if (appList != null && currentDate.equals(appList.date)) {
                return appList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Unlike the other JSON readers, this does not catch a parse exception; an empty or missing
     * entry gives null, otherwise the stored adList is returned as deserialized.
     */
    public static List<RewardAdBean> getRewardConfigAds() {
        String cfgJson = YYKv.getStringValueWithID(Keys.KV_ID, Keys.READ_REWARD_CONFIG, null);
        if (TextUtils.isEmpty(cfgJson)) {
            return null;
        }
        AdRewardConfig cfg = Util.Gson.fromJson(cfgJson, AdRewardConfig.class);
        if (cfg == null) {
            return null;
        }
        return cfg.adList;
    }

    public static void saveLoadSplashAdTime(int time) {
        YYKv.putIntValueWithID(Keys.KV_ID, Keys.LOAD_SPLASH_AD_TIME, time);
    }

    /**
     * Counts splash loads but stops at 2: starting from 0, calls store 1 then 2, and any later
     * call returns without writing. Only the distinction between zero and nonzero is read back, by
     * isFirstSplashLoad.
     */
    public static void incrementLoadSplashAdTime() {
        int time = YYKv.getIntValueWithID(Keys.KV_ID, Keys.LOAD_SPLASH_AD_TIME, 0);
        if (time >= 2) return;

        time++;
        saveLoadSplashAdTime(time);
    }

    /**
     * True only while no load has been counted; after the first incrementLoadSplashAdTime it stays
     * false until saveLoadSplashAdTime writes 0 again.
     */
    public static boolean isFirstSplashLoad() {
        int time = YYKv.getIntValueWithID(Keys.KV_ID, Keys.LOAD_SPLASH_AD_TIME, 0);
        return time == 0;
    }

    /**
     * Zeros the count unless the record is still active. It is kept as is only when the current
     * time is inside its start/end window, the count has reached maxCount and the record is dated
     * today. Example: maxCount 3, count 3, inside the window today, left unchanged; the next day
     * the count is written back as 0. The reached flag and date are not touched here.
     */
    public static void resetFaultTolerantRecord() {
        try {
            AdPolicy faultTolerant = getFaultTolerantRecord();
            if (faultTolerant == null) {
                return;
            }
            String currentDate = YYUtils.getSimpleDate();
            // Both conditions must hold before the date is checked; a record below its limit or
            // outside its window falls through to the reset even when dated today.
            if (YYUtils.isInTime(faultTolerant.startTime, faultTolerant.endTime) && faultTolerant.count >= faultTolerant.maxCount) {
                if (currentDate.equals(faultTolerant.date)) {
                    return;
                }
            }

            faultTolerant.count = 0;
            YYKv.putStringValueWithID(Keys.KV_ID, Keys.FAULT_TOLERANT_RECORD, Util.Gson.toJson(faultTolerant));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts fault-tolerant events per day and per time window. A fresh record with count 1
     * replaces the stored one when there is none, its window differs from the ad's, or it is not
     * dated today; otherwise the count grows by one.
     */
    public static void recordFaultTolerantAd(RewardAdBean adBean) {
        if (adBean == null) {
            return;
        }

        try {
            String startDate = adBean.startTime;
            String endDate = adBean.endTime;
            AdPolicy faultTolerant = getFaultTolerantRecord();
            String curDate = YYUtils.getSimpleDate();

            // The null checks on startTime and endTime come before the equals calls, so a partly
            // filled stored record is replaced instead of throwing.
            if (faultTolerant == null || faultTolerant.startTime == null || faultTolerant.endTime == null ||
                    !faultTolerant.startTime.equals(startDate) || !faultTolerant.endTime.equals(endDate) || !curDate.equals(faultTolerant.date)) {
                faultTolerant = new AdPolicy();

                faultTolerant.date = curDate;
                faultTolerant.count = 1;
                faultTolerant.startTime = startDate;
                faultTolerant.endTime = endDate;
                faultTolerant.tolerantType = adBean.tolerantType;
                // A fresh record starts unreached whatever maxCount is, so reached can first
                // become true on the following call. With maxCount 2: first call count 1, not
                // reached; second call count 2, reached.
                faultTolerant.reached = false;
                faultTolerant.maxCount = adBean.maxCount;
            } else {
                faultTolerant.count = faultTolerant.count + 1;
                // Compared against the incoming ad's maxCount, while the stored maxCount keeps the
                // value from when the record was created.
                faultTolerant.reached = faultTolerant.count >= adBean.maxCount;
                faultTolerant.tolerantType = adBean.tolerantType;
            }

            YYKv.putStringValueWithID(Keys.KV_ID, Keys.FAULT_TOLERANT_RECORD, Util.Gson.toJson(faultTolerant));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain concatenation with no separator, so different field splits can produce the same key;
     * null fields appear as the text "null", and a null adContent throws.
     */
    public static String buildAdContentKey(ad_content_bean adContent) {
        return adContent.cp + adContent.appKey + adContent.placeId;
    }

    /**
     * Returns null both for an empty entry and for JSON that fails to parse, so callers cannot
     * tell the two apart.
     */
    public static AdPolicy getFaultTolerantRecord() {
        try {
            String json = YYKv.getStringValueWithID(Keys.KV_ID, Keys.FAULT_TOLERANT_RECORD, "");
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            return Util.Gson.fromJson(json, AdPolicy.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Returns today's record only when it is within its time range and its limit has been reached
    public static AdPolicy getValidFaultTolerantRecord() {
        // The reached flag tested below is set only by recordFaultTolerantAd.
        AdPolicy faultTolerant = getFaultTolerantRecord();
        if (faultTolerant == null) {
            return null;
        }
        if (YYUtils.getSimpleDate().equals(faultTolerant.date)
                && YYUtils.isInTime(faultTolerant.startTime, faultTolerant.endTime) && faultTolerant.reached) {
            return faultTolerant;
        }
        return null;
    }

    /**
     * Reads the entry under "Valid" plus the md5 of dataKey, whose value is
     * "<yyyy-MM-dd>_<count>". Skipping the date length plus one drops the underscore. A value from
     * another day, or an empty count after the underscore, returns 0, which is how the count
     * restarts daily.
     */
    public static int getValidDataCount(String dataKey) {
        String realKey = "Valid" + YYUtils.md5(dataKey);
        String date = YYUtils.getCurrDate("yyyy-MM-dd");

        String v = YYKv.decodeStringValueWithID(Keys.KV_ID, realKey, "");
        if (v.startsWith(date)) {
            String countStr = v.substring(date.length() + 1);
            if (TextUtils.isEmpty(countStr)) {
                return 0;
            }
            return Integer.parseInt(countStr);
        }

        return 0;
    }

    /**
     * Stores reqTime + 1 under today's date, so the caller passes the current count: after
     * getValidDataCount returns 2, recordValidRequest(key, 2) writes "<today>_3".
     */
    public static void recordValidRequest(String dataKey, int reqTime) {
        String realKey = "Valid" + YYUtils.md5(dataKey);
        String date = YYUtils.getCurrDate("yyyy-MM-dd");
        YYKv.encodeStringValueWithID(Keys.KV_ID, realKey, date + "_" + (reqTime + 1));
    }

    /**
     * Same format as getValidDataCount but keyed by the bare md5, so its counts are kept apart
     * from the "Valid"-prefixed ones for the same dataKey. There is no empty-count check and no
     * catch, so a malformed count throws.
     */
    public static int getDataCountByMd5(String dataKey) {
        String md5 = YYUtils.md5(dataKey);
        String date = YYUtils.getCurrDate("yyyy-MM-dd");

        String v = YYKv.decodeStringValueWithID(Keys.KV_ID, md5, "");
        if (v.startsWith(date)) {
            String countStr = v.substring(date.length() + 1);
            return Integer.parseInt(countStr);
        }

        return 0;
    }

    /**
     * Pairs with getDataCountByMd5; like recordValidRequest it writes one more than the count
     * passed in.
     */
    public static void recordMd5Request(String dataKey, int reqTime) {
        String md5 = YYUtils.md5(dataKey);
        String date = YYUtils.getCurrDate("yyyy-MM-dd");
        YYKv.encodeStringValueWithID(Keys.KV_ID, md5, date + "_" + (reqTime + 1));
    }

    public static String getBaiduStreamCustomUserId() {
        return YYKv.getStringValueWithID(Keys.KV_ID, Keys.BAIDU_STREAM_CUSTOM_USER_ID, "");
    }

    public static void saveBaiduStreamCustomUserId(String customUserId) {
        YYKv.putStringValueWithID(Keys.KV_ID, Keys.BAIDU_STREAM_CUSTOM_USER_ID, customUserId);
    }

    public static void setAdUserAgent(String userAgent) {
        YYKv.encodeStringValueWithID(Keys.KV_ID, Keys.AD_USER_AGENT, userAgent);
    }

    public static String getAdUserAgent() {
        return YYKv.decodeStringValueWithID(Keys.KV_ID, Keys.AD_USER_AGENT, "");
    }

    /**
     * Takes a boxed Boolean and hands it straight to the store, so a null argument would be
     * unboxed there if the store expects a primitive.
     */
    public static void setPddAdSwitch(Boolean pddAdSwitch) {
        YYKv.putBoolValueWithID(Keys.KV_ID, Keys.AD_PDD_SWITCH, pddAdSwitch);
    }

    /**
     * Defaults to on when never set.
     */
    public static boolean isPddSwitchOn() {
        return YYKv.getBoolValueWithID(Keys.KV_ID, Keys.AD_PDD_SWITCH, true);
    }

    public static void setSplashAdPositionLevel0(int position) {
        YYKv.putIntValueWithID(Keys.KV_ID, Keys.SPLASH_AD_POSITION_LEVEL0, position);
    }

    public static int getSplashAdPositionLevel0() {
        return YYKv.getIntValueWithID(Keys.KV_ID, Keys.SPLASH_AD_POSITION_LEVEL0, 0);
    }

    /**
     * Writes the new time only when it is strictly greater than the stored one, which counts as 0
     * when missing, so equal or older values are dropped.
     */
    public static void updateLongIfLater(String key, long time) {
        long before = getLongValueOrZero(key);
        if (time > before) {
            YYKv.putLongValueWithID(Keys.KV_ID, key, time);
        }
    }

    private static long getLongValueOrZero(String key) {
        return YYKv.getLongValueWithID(Keys.KV_ID, key, 0);
    }

    /**
     * True when the stored time still lies in the future; a key that was never written reads as 0
     * and so gives false.
     */
    public static boolean isKeyExpired(String key) {
        return getLongValueOrZero(key) > System.currentTimeMillis();
    }

    public static void saveGdtPreloadTime() {
        YYKv.putStringValueWithID(Keys.KV_ID, Keys.GDT_PRELOAD_TIME, System.currentTimeMillis() + "");
    }

    /**
     * True when no time has been saved, when the saved text does not parse, or when more than
     * GDT_PRELOAD_INTERVAL (12 hours) has passed. Saved at T, a check at T + 43,200,000 ms is
     * still false, and one millisecond later it is true.
     */
    public static boolean isGdtPreloadDue() {
        try {
            String time = YYKv.getStringValueWithID(Keys.KV_ID, Keys.GDT_PRELOAD_TIME, "");
            if (TextUtils.isEmpty(time))
                return true;
            long before = Long.parseLong(time);
            return System.currentTimeMillis() - before > Keys.GDT_PRELOAD_INTERVAL;
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Generic reader for the "<yyyy-MM-dd>_<count>" format written by saveDailyCountForKey and
     * saveDailyTimesForKey. The date match uses contains but the count is cut at the date's
     * length, so it relies on the value starting with the date. A stale date gives 0; a
     * non-numeric count throws.
     */
    public static int getDailyCountForKey(String key) {
        final String curDate = YYUtils.getCurrDate("yyyy-MM-dd") + "_";
        String readScreenCount = YYKv.getStringValueWithID(Keys.KV_ID, key, "");
        if (!readScreenCount.equals("")) {
            if (readScreenCount.contains(curDate)) {
                String countTxt = readScreenCount.substring(curDate.length());
                int count = Integer.parseInt(countTxt);
                return count;
            }
        }
        return 0;
    }

    public static void saveDailyCountForKey(String key, int count) {
        final String curDate = YYUtils.getCurrDate("yyyy-MM-dd");
        YYKv.putStringValueWithID(Keys.KV_ID, key, curDate + "_" + count);
    }

    /**
     * Writes exactly what saveDailyCountForKey writes; either can be read by getDailyCountForKey.
     */
    public static void saveDailyTimesForKey(String key, int times) {
        YYKv.putStringValueWithID(Keys.KV_ID, key, YYUtils.getCurrDate("yyyy-MM-dd") + "_" + times);
    }

    public static void setHookAutoStartActivity(int hookAutoOpen) {
        YYKv.putIntValueWithID(Keys.KV_ID, Keys.HOOK_AUTO_START_ACTIVITY, hookAutoOpen);
    }

    public static int getHookAutoStartActivity() {
        // With the SDK's debug flag on, 0 is returned whatever is stored.
        if (AdSdk.AppDebug.enabled) {
            return 0;
        }
        return YYKv.getIntValueWithID(Keys.KV_ID, Keys.HOOK_AUTO_START_ACTIVITY, 0);
    }


    /**
     * The migration flags are only set to true here; nothing in this class clears them again.
     */
    public static void markMigrationStep1Done() {
        YYKv.putBoolValueWithID(Keys.KV_ID, Keys.MIGRATION_DATA_STEP_1, true);
    }

    public static boolean isMigrationStep1Done() {
        return YYKv.getBoolValueWithID(Keys.KV_ID, Keys.MIGRATION_DATA_STEP_1, false);
    }

    public static void markMigrationStep2Done() {
        YYKv.putBoolValueWithID(Keys.KV_ID, Keys.MIGRATION_DATA_STEP_2, true);
    }

    public static boolean isMigrationStep2Done() {
        return YYKv.getBoolValueWithID(Keys.KV_ID, Keys.MIGRATION_DATA_STEP_2, false);
    }

    public static void markReadPageScreenTipMeetTime() {
        YYKv.putStringValueWithID(Keys.KV_ID, Keys.READ_PAGE_SCREEN_TIP_MEET_TIME, YYUtils.getSimpleDate());
    }

    /**
     * Only today's value is guarded for emptiness; if no date was stored, the empty default never
     * equals a non-empty today, giving false.
     */
    public static boolean isReadPageScreenTipMetToday() {
        String today = YYUtils.getSimpleDate();
        String date = YYKv.getStringValueWithID(Keys.KV_ID, Keys.READ_PAGE_SCREEN_TIP_MEET_TIME, "");
        if (TextUtils.isEmpty(today))
            return false;
        return today.equals(date);
    }

    public static void markTodayFirstScreenIsRect() {
        YYKv.putStringValueWithID(Keys.KV_ID, Keys.TODAY_FIRST_SCREEN_IS_RECT, YYUtils.getSimpleDate());
    }

    /**
     * Same date comparison as isReadPageScreenTipMetToday, on a separate key set by
     * markTodayFirstScreenIsRect.
     */
    public static boolean isTodayFirstScreenRect() {
        String today = YYUtils.getSimpleDate();
        String date = YYKv.getStringValueWithID(Keys.KV_ID, Keys.TODAY_FIRST_SCREEN_IS_RECT, "");
        if (TextUtils.isEmpty(today))
            return false;
        return today.equals(date);
    }

    /**
     * Returns the stored touch info whatever its date; getScreenTouchInfoToday reads the same key
     * but drops a record not dated today.
     */
    public static ClickInfo getScreenTouchInfo() {
        String strJson = YYKv.getStringValueWithID(Keys.KV_ID, Keys.SCREEN_TOUCH_INFO, null);
        if (TextUtils.isEmpty(strJson)) {
            return null;
        }
        try {
            return Util.Gson.fromJson(strJson, ClickInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveScreenTouchInfo(ClickInfo bean) {
        if (bean != null) {
            YYKv.putStringValueWithID(Keys.KV_ID, Keys.SCREEN_TOUCH_INFO, Util.Gson.toJson(bean));
        }
    }

    /**
     * Returns null for a missing entry, malformed JSON, or a record whose date field is not
     * today's simple date.
     */
    public static ClickInfo getScreenTouchInfoToday() {
        String strJson = YYKv.getStringValueWithID(Keys.KV_ID, Keys.SCREEN_TOUCH_INFO, null);
        if (TextUtils.isEmpty(strJson)) {
            return null;
        }
        try {
            ClickInfo cacheData = Util.Gson.fromJson(strJson, ClickInfo.class);
            String currentDate = YYUtils.getSimpleDate();
            if (cacheData != null && currentDate.equals(cacheData.date)) {
                return cacheData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A null bean is ignored and the previous record stays.
     */
    public static void saveScreenHoverInfo(HoverStats bean) {
        if (bean != null) {
            YYKv.putStringValueWithID(Keys.KV_ID, Keys.SCREEN_HOVER_INFO, Util.Gson.toJson(bean));
        }
    }

    /**
     * The stream pool's name for the day's hover record; the same record as the reader hover's.
     */
    public static void saveHoverStats(HoverStats bean) {
        saveScreenHoverInfo(bean);
    }

    /**
     * Delegates to getScreenHoverInfo, so it also returns null for a record not dated today.
     */
    public static HoverStats getHoverStats() {
        return getScreenHoverInfo();
    }

    /**
     * Returns the record only when its date field equals today's simple date; malformed JSON is
     * caught and gives null.
     */
    public static HoverStats getScreenHoverInfo() {
        String strJson = YYKv.getStringValueWithID(Keys.KV_ID, Keys.SCREEN_HOVER_INFO, null);
        if (TextUtils.isEmpty(strJson)) {
            return null;
        }
        try {
            HoverStats cacheData = Util.Gson.fromJson(strJson, HoverStats.class);
            String currentDate = YYUtils.getSimpleDate();
            if (cacheData != null && currentDate.equals(cacheData.date)) {
                return cacheData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A null bean is ignored; the stored JSON is returned by getRewardTouchInfoNew only while its
     * date is today.
     */
    public static void saveRewardTouchInfoNew(CacheData bean) {
        if (bean != null) {
            YYKv.putStringValueWithID(Keys.KV_ID, Keys.REWARD_TOUCH_INFO_NEW, Util.Gson.toJson(bean));
        }
    }

    public static CacheData getRewardTouchInfoNew() {
        String strJson = YYKv.getStringValueWithID(Keys.KV_ID, Keys.REWARD_TOUCH_INFO_NEW, null);
        if (TextUtils.isEmpty(strJson)) {
            return null;
        }
        try {
            CacheData cacheData = Util.Gson.fromJson(strJson, CacheData.class);
            String currentDate = YYUtils.getSimpleDate();
            if (cacheData != null && currentDate.equals(cacheData.date)) {
                return cacheData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Uses the simple date as prefix, unlike the yyyy-MM-dd counters, so it must be read back with
     * getRewardTouchCount, which builds the same prefix.
     */
    public static void saveRewardTouchCount(int count) {
        YYKv.putStringValueWithID(Keys.KV_ID, Keys.REWARD_TOUCH_INFO, YYUtils.getSimpleDate() + "_" + count);
    }

    /**
     * Returns 0 when nothing is stored or the stored prefix is not today's simple date followed by
     * "_"; a non-numeric count throws.
     */
    public static int getRewardTouchCount() {
        String readScreenCount = YYKv.getStringValueWithID(Keys.KV_ID, Keys.REWARD_TOUCH_INFO, "");
        if (!readScreenCount.equals("")) {
            final String curDate = YYUtils.getSimpleDate() + "_";
            if (readScreenCount.contains(curDate)) {
                String countTxt = readScreenCount.substring(curDate.length());
                int count = Integer.parseInt(countTxt);
                return count;
            }
        }
        return 0;

    }

    /**
     * Stores "<yyyy-MM-dd>_<count>" under READ_SCREEN_FREE, overwriting any earlier day's value.
     */
    public static void saveReadScreenFreeCount(int time) {
        YYKv.putStringValueWithID(Keys.KV_ID, Keys.READ_SCREEN_FREE, YYUtils.getCurrDate("yyyy-MM-dd") + "_" + time);
    }

    /**
     * A value from another day reads as 0, so the count restarts daily without a separate reset.
     */
    public static int getReadScreenFreeCount() {
        final String curDate = YYUtils.getCurrDate("yyyy-MM-dd") + "_";
        String readScreenCount = YYKv.getStringValueWithID(Keys.KV_ID, Keys.READ_SCREEN_FREE, "");
        if (readScreenCount.equals("")) {
            return 0;
        } else {
            if (readScreenCount.contains(curDate)) {
                String countTxt = readScreenCount.substring(curDate.length());
                int count = Integer.parseInt(countTxt);
                return count;
            } else {
                return 0;
            }
        }
    }

    /**
     * Same format as saveReadScreenFreeCount but under the banner key.
     */
    public static void saveReadBannerFreeCount(int time) {
        YYKv.putStringValueWithID(Keys.KV_ID, Keys.READ_BANNER_FREE, YYUtils.getCurrDate("yyyy-MM-dd") + "_" + time);
    }

    /**
     * Same day check as getReadScreenFreeCount; a non-numeric count throws instead of returning 0.
     */
    public static int getReadBannerFreeCount() {
        final String curDate = YYUtils.getCurrDate("yyyy-MM-dd") + "_";
        String readScreenCount = YYKv.getStringValueWithID(Keys.KV_ID, Keys.READ_BANNER_FREE, "");
        if (readScreenCount.equals("")) {
            return 0;
        } else {
            if (readScreenCount.contains(curDate)) {
                String countTxt = readScreenCount.substring(curDate.length());
                int count = Integer.parseInt(countTxt);
                return count;
            } else {
                return 0;
            }
        }
    }

    public static void saveHotStartSplashTime(int splashTime) {
        YYKv.putStringValueWithID(Keys.KV_ID, Keys.HOT_START_SPLASH_TIME, splashTime + "");
    }

    /**
     * The default "0" parses to 0 when unset; unparsable text is caught and also gives 0.
     */
    public static int getHotStartSplashTime() {
        String time = YYKv.getStringValueWithID(Keys.KV_ID, Keys.HOT_START_SPLASH_TIME, "0");
        try {
            return Integer.parseInt(time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * The count and its date are separate entries; callers compare getReadScreenSplashReqDate with
     * today themselves, since this class does not tie them together.
     */
    public static void saveReadScreenSplashReqTime(int count) {
        YYKv.putIntValueWithID(Keys.KV_ID, Keys.READ_SCREEN_SPLASH_REQ_TIME, count);
    }

    public static int getReadScreenSplashReqTime() {
        return YYKv.getIntValueWithID(Keys.KV_ID, Keys.READ_SCREEN_SPLASH_REQ_TIME, 0);
    }

    public static void saveReadScreenSplashReqDate(String date) {
        YYKv.putStringValueWithID(Keys.KV_ID, Keys.READ_SCREEN_SPLASH_REQ_DATE, date);
    }

    public static String getReadScreenSplashReqDate() {
        return YYKv.getStringValueWithID(Keys.KV_ID, Keys.READ_SCREEN_SPLASH_REQ_DATE, "");
    }

    /**
     * One entry per site: the key is the base key plus "_" and the site id, and the value is
     * "<yyyy-MM-dd>_<count>".
     */
    public static void saveTtSplashReqCount(int siteId, int count) {
        String day = YYUtils.getCurrDate("yyyy-MM-dd");
        YYKv.putStringValueWithID(Keys.KV_ID, Keys.TT_SPLASH_REQ_COUNT + "_" + siteId, day + "_" + count);
    }

    /**
     * A non-numeric count is caught, overwritten with today's count 0 and reported as 0. A value
     * from another day is left in place and also reads 0.
     */
    public static int getTtSplashReqCount(int siteId) {
        final String curDate = YYUtils.getCurrDate("yyyy-MM-dd") + "_";
        String readScreenCount = YYKv.getStringValueWithID(Keys.KV_ID, Keys.TT_SPLASH_REQ_COUNT + "_" + siteId, "");
        if (!readScreenCount.equals("")) {
            if (readScreenCount.contains(curDate)) {
                String countTxt = readScreenCount.substring(curDate.length());
                try {
                    int count = Integer.parseInt(countTxt);
                    return count;
                } catch (Exception e) {
                    e.printStackTrace();
                    saveTtSplashReqCount(siteId, 0);
                }
            }
        }
        return 0;
    }

    public static void saveMtLastRequestTime(long time) {
        YYKv.putLongValueWithID(Keys.KV_ID, Keys.MT_LAST_REQUEST_TIME, time);
    }

    /**
     * The stored value acts as the earliest time for the next request: true once the current time
     * passes it, and true immediately when it was never saved (0).
     */
    public static boolean isMtRequestDue() {
        long lastTime = YYKv.getLongValueWithID(Keys.KV_ID, Keys.MT_LAST_REQUEST_TIME, 0);
        return System.currentTimeMillis() > lastTime;
    }

    public static void savePddLastRequestTime(long time) {
        YYKv.putLongValueWithID(Keys.KV_ID, Keys.PDD_LAST_REQUEST_TIME, time);
    }

    /**
     * Same rule as isMtRequestDue on its own key.
     */
    public static boolean isPddRequestDue() {
        long lastTime = YYKv.getLongValueWithID(Keys.KV_ID, Keys.PDD_LAST_REQUEST_TIME, 0);
        return System.currentTimeMillis() > lastTime;
    }

    /**
     * Read under a literal key not listed in Keys; nothing in this class writes it, so 0 is
     * returned unless another writer sets it.
     */
    public static float getMtPercent() {
        return YYKv.getFloatValueWithID(Keys.KV_ID, "key_ad_mt_percent", 0f);
    }

    public static float getPddPercent() {
        return YYKv.getFloatValueWithID(Keys.KV_ID, "key_ad_pdd_percent", 0f);
    }

    /**
     * Overwrites unconditionally; keeping the first date depends on the caller checking
     * getFirstInstallDate first.
     */
    public static void saveFirstInstallDate(String simpleDate) {
        YYKv.putStringValueWithID(Keys.KV_ID, Keys.FIRST_BOOT_TIME, simpleDate);
    }

    public static String getFirstInstallDate() {
        return YYKv.getStringValueWithID(Keys.KV_ID, Keys.FIRST_BOOT_TIME, "");
    }

    public static void setCtlContentJlBtnShow() {
        YYKv.putStringValueWithID(Keys.KV_ID, Keys.CTL_CONTENT, Keys.JL_BTN_SHOW);
    }

    /**
     * Checked with contains, so any stored text that includes JL_BTN_SHOW counts; clearCtlContent
     * empties the entry back to false.
     */
    public static boolean isJlBtnShown() {
        String str = YYKv.getStringValueWithID(Keys.KV_ID, Keys.CTL_CONTENT, "");
        return str.contains(Keys.JL_BTN_SHOW);
    }

    public static void clearCtlContent() {
        YYKv.putStringValueWithID(Keys.KV_ID, Keys.CTL_CONTENT, "");
    }

    /**
     * Due when the first comma-separated field of the stored value is not today's simple date; an
     * empty entry splits to one empty field and so is due. Any exception makes it report not due.
     */
    public static boolean isAppExitGdtCheckDue() {
        try {
            String date = YYUtils.getSimpleDate();
            String config = YYKv.getStringValueWithID(Keys.KV_ID, Keys.APP_EXIT_GDT_APP_CHECK, "");
            return !config.split(",")[0].equals(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes only the date, so the whole value is the first field read by isAppExitGdtCheckDue.
     */
    public static void markAppExitGdtAppCheck() {
        YYKv.putStringValueWithID(Keys.KV_ID, Keys.APP_EXIT_GDT_APP_CHECK, YYUtils.getSimpleDate());
    }

    public static int getFullScreenEcpmLevel() {
        return YYKv.getIntValueWithID(Keys.KV_ID, Keys.FULL_SCREEN_ECPM_LEVEL, 0);
    }

    public static void saveFullScreenEcpmLevel(int interVal) {
        YYKv.putIntValueWithID(Keys.KV_ID, Keys.FULL_SCREEN_ECPM_LEVEL, interVal);
    }


    public static void saveReadEndRecomCfg(ReadEndRecommendConfig readEndRecomCfg) {
        YYKv.putStringValueWithID(Keys.KV_ID, Keys.READ_END_RECOMMEND_CFG, Util.Gson.toJson(readEndRecomCfg));
    }

    /**
     * Not wrapped in a catch, so malformed JSON throws to the caller; an empty or missing entry
     * gives null.
     */
    public static ReadEndRecommendConfig getReadEndRecomCfg() {
        String cfgJson = YYKv.getStringValueWithID(Keys.KV_ID, Keys.READ_END_RECOMMEND_CFG, "");
        if (TextUtils.isEmpty(cfgJson)) {
            return null;
        }
        return Util.Gson.fromJson(cfgJson, ReadEndRecommendConfig.class);
    }

    /**
     * A maxTime of 0 or less is always reached, since the count is never negative after a
     * successful parse.
     */
    public static boolean isWelfareInsertAdShowLimitReached(int maxTime) {
        return getWelfareInsertAdShowCount() >= maxTime;
    }

    /**
     * Reads "<yyyy-MM-dd>_<count>"; a value from another day returns 0.
     */
    private static int getWelfareInsertAdShowCount() {
        final String curDate = YYUtils.getCurrDate("yyyy-MM-dd") + "_";
        String readScreenCount = YYKv.getStringValueWithID(Keys.KV_ID, Keys.WELFARE_INSERT_AD_SHOW_TIME, "");
        if (!readScreenCount.equals("")) {
            if (readScreenCount.contains(curDate)) {
                String countTxt = readScreenCount.substring(curDate.length());
                int count = Integer.parseInt(countTxt);
                return count;
            }
        }
        return 0;
    }

    /**
     * Read then write with no locking: on a new day the stored value is stale, so the count starts
     * from 0 and 1 is written under today's date.
     */
    public static void incrementWelfareInsertAdShowTime() {
        int count = getWelfareInsertAdShowCount();
        count++;
        YYKv.putStringValueWithID(Keys.KV_ID, Keys.WELFARE_INSERT_AD_SHOW_TIME, YYUtils.getCurrDate("yyyy-MM-dd") + "_" + count);
    }
}
