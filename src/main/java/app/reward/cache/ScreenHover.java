/*
 * Decides whether to show a hover countdown for an AdPresenter, using a HoverConfig for minimum
 * ecpm, first reading minutes, a maximum count and an interval. setHoverConfig stores the config
 * and restores lastShowTime from the saved HoverStats. shouldShowHover checks the config, the ad,
 * the reading seconds and the stats, and moves lastShowTime forward when it passes. recordShown
 * adds to the saved count. lastShowTime and lastDate are kept in memory and reset when the date
 * changes.
 */
package app.reward.cache;

import com.google.gson.Gson;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;

import app.sdk.AdSdk;
import ad.core2.AdPresenter;
import app.reader.ad.reward.data.AdConfigResponse;
import app.ad.interval.bean.HoverStats;
import app.ad.store.AdKvStore;

import java.util.HashMap;

public class ScreenHover {

    private static final String TAG = "ScreenHoverCfg";
    public static ScreenHover INSTANCE = new ScreenHover();
    /**
     * Null until setHoverConfig gets a non-null config, and while null no hover is shown.
     */
    private AdConfigResponse.HoverConfig hoverConfig;
    //最近一次展示或切换时的当日阅读时长（秒）
    public int lastShowTime = 0;
    public String lastDate;

    private ScreenHover() {
    }

    public static ScreenHover getInstance() {
        return INSTANCE;
    }

    public HoverStats getStats() {
        HoverStats stats = AdKvStore.getScreenHoverInfo();
        // Returns a fresh HoverStats, with default values, when nothing is saved.
        if (stats == null) return new HoverStats();

        return stats;
    }

    public int getDelayMillis() {
        if (hoverConfig == null) return 0;
        // Seconds become milliseconds, and the value is 0 without a config.
        return hoverConfig.delaySeconds * 1000;
    }

    public void restoreLastTime() {
        HoverStats stats = AdKvStore.getScreenHoverInfo();
        if (stats != null) {
            setLastShowTime(stats.lastReadTime);
        }
    }

    /**
     * 分别验证ecpm和时间
     */
    public boolean shouldShowHover(AdPresenter adResponse) {
        // A maxCount of 0 disables the hover, while -1, checked below, means no count limit.
        if (adResponse == null || hoverConfig == null || hoverConfig.maxCount == 0) {
            YYLog.logD(TAG, "强停配置为空，或者次数为空");
            //未配置获取次数为0
            return false;
        }

        if (AdSdk.config.enabled) {
            String msg = "切换广告，开始倒计时判断,当前次数：" + getStats().count + " 配置次数：" + hoverConfig.maxCount
                    + "当前阅读时间: " + AdSdk.getLaunchCount() + " tempLastTime：" + lastShowTime;

        }

        //判断日期是否修改
        String currentDate = YYUtils.getSimpleDate();
        // A new date clears only the in-memory lastShowTime; the saved count is not touched here.
        if (!currentDate.equals(lastDate)) {
            lastShowTime = 0;
            lastDate = currentDate;
        }

        if (adResponse.getAdInfo().getEcpm() < hoverConfig.minEcpm) {
            YYLog.logD(TAG, "排序价格小于配置，排序价格：" + adResponse.getAdInfo().getEcpm()
                    + " 配置ecpm：" + hoverConfig.minEcpm);
            return false;
        }

        int launchCount = AdSdk.getLaunchCount();
        // firstMinutes 10 requires at least 600 reading seconds.
        if (launchCount < hoverConfig.firstMinutes * 60) {
            YYLog.logD(TAG, "当前阅读时间: " + launchCount + "秒，未达到首次时间" + hoverConfig.firstMinutes * 60 + "秒");
            return false;
        }

        HoverStats stats = getStats();
        if (stats.count >= hoverConfig.maxCount && hoverConfig.maxCount != -1) {
            YYLog.logD(TAG, "次数超过，当前次数：" + stats.count + " 配置次数：" + hoverConfig.maxCount);
            return false;
        }

        // A lastShowTime of 0 skips this check. With an interval of 5, a last time of 1200 and a
        // launchCount of 1400, the gap is 200 < 300, so it is rejected.
        if (lastShowTime > 0 && (launchCount - lastShowTime) < hoverConfig.intervalMinutes * 60) {
            YYLog.logD(TAG, "未达到阅读时长间隔：" + (launchCount - lastShowTime)
                    + "秒 配置间隔：" + hoverConfig.intervalMinutes * 60 + "秒");
            return false;
        }

        // Passing moves only the in-memory time forward; the saved count grows only through
        // recordShown.
        setLastShowTime(launchCount);
        AdSdk.trackEvent("12-74-3", "show", 0, "", new HashMap<>());

        YYLog.logD(TAG, "满足倒计时条件，展示倒计时2");

        return true;
    }

    /**
     * 记录一次展示
     */
    public void recordShown() {
        HoverStats stats = AdKvStore.getScreenHoverInfo();
        if (stats == null) {
            stats = new HoverStats();
            // The date is stamped only when the stats are first created.
            stats.date = YYUtils.getSimpleDate();
        }

        stats.count++;
        stats.lastReadTime = AdSdk.getLaunchCount();
        AdKvStore.saveScreenHoverInfo(stats);
        setLastShowTime(stats.lastReadTime);
    }

    public void setHoverConfig(AdConfigResponse.HoverConfig cfg) {
        if (AdSdk.config.enabled) {
            String msg = "setHoverCfg 插页强停配置: " + new Gson().toJson(cfg);
        }

        if (cfg == null) return;
        hoverConfig = cfg;

        // Called after saving the config so that the interval check uses the last saved reading
        // time.
        restoreLastTime();
    }

    public void setLastShowTime(int tempLastTime) {
        this.lastShowTime = tempLastTime;
        // Stamping the date here keeps the date check in shouldShowHover from resetting a time
        // just set today.
        this.lastDate = YYUtils.getSimpleDate();

        String msg = "setTempLastTime: " + tempLastTime;
    }

}
