/*
 * Decides when the reader shows the reward-video tip and builds its texts from the SplashConfig
 * that RewardCache matches. checkDailyLimit and markShown use lastTipDate and an AdKvStore flag to
 * mark the tip at most once per day. shouldShow gates each page: the config must be valid, the
 * daily count for slot 64 must be under the limit, today's reading seconds must reach the first
 * threshold, and enough time must have passed since the last AdStatsStore record. A freeMinutes of
 * -1 means the rest of the day, or 2 hours from 22:00 on.
 */
package app.reward.cache;

import android.text.TextUtils;
import android.util.SparseArray;

import app.service.ServiceLocator;
import app.sdk.AdSdk;
import app.ad.model.reward.RewardVideoViewRecord;
import app.reader.ad.reward.data.AdConfigResponse;
import app.ad.store.AdKvStore;
import app.reader.stats.store.AdStatsStore;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;
import com.evveza.common.util.Util;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 免广告弹窗 提示
 */
public class RewardTip {

    public static RewardTip INSTANCE = new RewardTip();
    /**
     * Keyed by page position within the current chapter, and cleared when the chapter changes.
     */
    public SparseArray<Boolean> shownPages = new SparseArray<>();
    /**
     * Set only by recordHour and 0 until then, so an estimate made before any recordHour call uses
     * the minutes until midnight.
     */
    private int lastHour;
    /**
     * The date of the last day marked shown. It lets checkDailyLimit skip the store lookup for the
     * rest of that day.
     */
    private String lastTipDate;
    private int chapterId;


    private RewardTip() {
    }

    private String getFreeTimeText() {
        //免广告分钟数
        int freeMinutes = getAdFreeMinutes();
        String freeTime;
        // 45 gives "45分钟", 90 gives 1.5 and so "1.5小时", and 120 gives "2.0小时".
        if (freeMinutes < 60) {
            freeTime = freeMinutes + "分钟";
        } else {
            float clientFree = (float) freeMinutes / 60;
            DecimalFormat df = new DecimalFormat("#.0");
            if (AdSdk.config.enabled) {
                String msg = "getFreeTime: " + df.format(clientFree);

            }
            freeTime = df.format(clientFree) + "小时";
        }
        return freeTime;
    }

    public static RewardTip getInstance() {
        return INSTANCE;
    }

    public void tryShowTip() {
        // True means today is already marked, or the date is empty, so there is nothing to do.
        if (checkDailyLimit()) return;
        //读配置
        AdConfigResponse.SplashConfig config = RewardCache.getInstance().getMatchedConfig();
        if (config == null) {
            YYLog.logD("RewardTip", "配置为空: ");
            return;
        }

        // Minutes become seconds to compare with getLaunchCount. For example, 5 minutes gives 300,
        // so a launchCount of 299 is not enough, and 0 marks at once.
        int conditionTime = config.firstReadMinutes * 60;
        int launchCount = AdSdk.getLaunchCount();
        YYLog.logD("RewardTip", "首次触发阅读时长: " + conditionTime + "秒" + " 当天阅读时长：" + launchCount + "秒");
        if (conditionTime == 0 || launchCount >= conditionTime) {
            YYLog.logD("RewardTip", "checkRewardTip：首次满足");
            markShown();
        } else {
            YYLog.logD("RewardTip", "checkRewardTip：当前未满足");
        }
    }

    /**
     * 获取距离今天结束的分钟数
     */
    public int getMinutesUntilMidnight() {
        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        calendar.setTime(now);
        // Sets the time to 23:59:59 today and adds one minute after truncation. At 23:00:00 the
        // gap is 3599 s, which gives 59+1=60; at 23:59:30 it is 29 s, which gives 0+1=1.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return (int) ((calendar.getTimeInMillis() - System.currentTimeMillis()) / 60000L) + 1;
    }

    /**
     * 获取免广告时长或者预估免广告剩余时长
     */
    public int getFreeMinutesOrEstimate() {
        int adFreeMinutes = getAdFreeMinutes();

        //免广告配置时长为 -1 时，根据记录的小时：22点之前为距离当天结束的分钟数，之后为2小时免广告
        if (adFreeMinutes == -1) {
            // Uses the hour saved by recordHour, not the current hour as the text methods do.
            if (lastHour < 22) {
                adFreeMinutes = getMinutesUntilMidnight();
            } else {
                adFreeMinutes = 120;
            }
        }
        return adFreeMinutes;
    }

    public int getAdFreeMinutes() {
        AdConfigResponse.SplashConfig config = RewardCache.getInstance().getMatchedConfig();
        if (config == null) {
            // Without a matched config the free time is 0, which shouldShow treats as not
            // configured.
            return 0;
        } else {
            if (AdSdk.config.enabled) {
                String msg = "获取免广告时长 " + config.freeMinutes + "分钟";

            }
        }
        return config.freeMinutes;
    }

    /**
     * 获取激励视频弹窗内容
     */
    public String getRewardTipText() {
        //读配置
        AdConfigResponse.SplashConfig config = RewardCache.getInstance().getMatchedConfig();
        if (config == null) {
            return "";
        }
        String rewardTip = config.rewardTip;
        if (AdSdk.config.enabled) {
            String msg = "getRewardTip rewardTip: " + rewardTip;

        }

        //免广告分钟数
        //免广告配置时长为 -1 且当前在22点之后时为2小时免广告
        int adFreeMinutes = getAdFreeMinutes();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Uses the current hour, unlike getFreeMinutesOrEstimate.
        if (adFreeMinutes == -1 && hour >= 22) {
            return isVipReward() ? "看视频送2小时vip会员" : "看视频免2小时广告";
        }
        // A non-empty configured rewardTip wins; otherwise freeMinutes 30 gives "看视频免30分钟广告".
        return TextUtils.isEmpty(rewardTip) ? "看视频免" + getAdFreeMinutes() + "分钟广告" : rewardTip;
    }


    public String getRewardSuccessText() {

        int adFreeMinutes = getAdFreeMinutes();
        if (adFreeMinutes == -1) {//22点之后显示2小时，否则显示当天
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            boolean after22 = hour >= 22;
            if (after22) {
                return isVipReward() ? "观看成功，获得2小时vip特权" : "观看成功，2小时内阅读页免广告";
            } else {
                return isVipReward() ? "观看成功，获得当天vip特权" : "观看成功，当天阅读页免广告";
            }
        }
        // Reached only when freeMinutes is not -1, so the minute or hour wording applies.
        String freeTime = getFreeTimeText();
        return isVipReward() ? "观看成功，获得" + freeTime + "vip特权" : "观看成功，" + freeTime + "内阅读页免广告";
    }

    public String getTypeCode() {
        // "2" for a VIP reward and "1" otherwise; markShown sends it as the event type.
        return getInstance().isVipReward() ? "2" : "1";
    }

    public boolean checkDailyLimit() {
        String currentDate = YYUtils.getSimpleDate();
        // Returns false only on a new non-empty date whose store flag is not set. A flag already
        // set is copied into lastTipDate so later calls skip the store.
        if (!TextUtils.isEmpty(currentDate) && !currentDate.equals(lastTipDate)) {
            if (AdKvStore.isReadPageScreenTipMetToday()) {
                lastTipDate = currentDate;
                return true;
            }
            return false;
        }
        return true;
    }

    public boolean shouldShow(int currId, int currPagePosition) {
        // Page memos belong to one chapter, so switching chapters forgets them.
        if (currId != chapterId) {
            shownPages.clear();
        }
        chapterId = currId;

        //读配置
        AdConfigResponse.SplashConfig config = RewardCache.getInstance().getMatchedConfig();
        if (config == null) {
            YYLog.logD("RewardTip", "获取文字链是否满足条件,配置为空,不展示");
            return false;
        }

        //免广告时长未配置（-1除外）或每日次数未配置时不展示
        if ((config.freeMinutes != -1 && config.freeMinutes <= 0) || config.dailyCount <= 0) {
            YYLog.logD("RewardTip", "未配置广告时长或者每日次数，广告时长：" + config.freeMinutes + " 每日次数：" + config.dailyCount);
            return false;
        }

        int conditionTime = config.firstReadMinutes * 60;
        //当日激励视频（广告位64）展示次数
        RewardVideoViewRecord counter = AdKvStore.getRewardVideoViewRecord(64);

        //true 展示, false 不展示

        int launchCount = AdSdk.getLaunchCount();
        YYLog.logD("RewardTip", "首次触发阅读时长: " + conditionTime + " 当天阅读时长："
                + launchCount + " 总次数：" + config.dailyCount + " 当日次数：" + counter.getCount());
        //大于每日触达次数上限的不展示
        if (counter.getCount() >= config.dailyCount) {
            YYLog.logD("RewardTip", "超过每日次数限制，总次数：" + config.dailyCount + " 当日次数：" + counter.getCount());
            return false;
        }

        //小于配置的首次曝光时长（0除外，配置多少分钟后展示）
        if (conditionTime > 0 && launchCount < conditionTime) {
            YYLog.logD("RewardTip", "当日阅读时长小于配置的首次曝光时长，不展示");
            return false;
        }

        // A page already accepted in this chapter returns true again. It skips the interval check
        // and adds no second record.
        if (shownPages.get(currPagePosition) != null && shownPages.get(currPagePosition)) {
            return true;
        }

        String currentDate = YYUtils.getCurrDate("yyyy-MM-dd");
        //弹窗间隔时长过滤
        boolean initialized = ServiceLocator.INSTANCE.get(AdStatsStore.class).isInitialized();
        if (!initialized) {
            ServiceLocator.INSTANCE.get(AdStatsStore.class).setInitialized(true);
        }
        // Derived from the stored last record, which this method writes below as "date_seconds".
        int lastTime = Util.Time.getValueOfCurrentDay(ServiceLocator.INSTANCE.get(AdStatsStore.class).getLastTime());
        if (initialized) {
            // With launchCount 9000 and lastTime 1000 the gap is 8000, which passes a 2-hour
            // interval.
            int diffTime = launchCount - lastTime;
            // intervalHours is multiplied by 3600 and compared with reading seconds, so 2 requires
            // 7200 s since the last record.
            int intervalSeconds = config.intervalHours * 3600;
            if (diffTime < intervalSeconds) {
                YYLog.logD("RewardTip", "当日阅读时长间隔不满足，不展示，上次记录的阅读时长：" + lastTime + " 还差" + (intervalSeconds - diffTime) + "秒");
                return false;
            }
        }

        // Marks, and sends the tracking event, only when today is not yet marked.
        if (!checkDailyLimit()) markShown();
        ServiceLocator.INSTANCE.get(AdStatsStore.class).addRecord(currentDate + "_" + launchCount);
        //当页动作之后，后续不需要再判断了
        shownPages.put(currPagePosition, true);
        return true;
    }


    /**
     * 奖励是否为vip体验
     */
    public boolean isVipReward() {
        AdConfigResponse.SplashConfig config = RewardCache.getInstance().getMatchedConfig();
        if (config == null) return false;

        // 奖励类型 2 为vip体验
        return config.vipType == 2;
    }


    public void markShown() {
        lastTipDate = YYUtils.getSimpleDate();
        AdKvStore.markReadPageScreenTipMeetTime();
        //上报一条日志
        HashMap<String, String> sCMap = new HashMap<>();
        sCMap.put("type", getTypeCode());
        AdSdk.trackEvent("12-62-1", "show", 0, "", sCMap);
    }

    public void recordHour() {
        // Saves the current hour for getFreeMinutesOrEstimate to use later.
        lastHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

}
