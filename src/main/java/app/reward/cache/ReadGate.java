/*
 * Answers per-slot questions about reward ads by looking up the slot's BaseAdManager through
 * AdLoaderManager and the slot's view record in AdKvStore. It also builds a RewardAdHandler for a
 * slot, book and chapter and then starts or opens it. Nothing is stored between calls, so every
 * query fetches fresh values. The start helpers first check the daily limit, and one of them also
 * checks the slot's config.
 */
package app.reward.cache;

import android.app.Activity;

import com.evveza.ad.manager.AdLoaderManager;
import com.evveza.ad.manager.BaseAdManager;
import app.ad.model.reward.RewardVideoViewRecord;
import g.f0.a.p.g.reward.RewardAdHandler;
import app.ad.store.AdKvStore;

public class ReadGate {
    public static ReadGate INSTANCE = new ReadGate();

    private ReadGate() {
    }

    public static ReadGate getInstance() {
        return INSTANCE;
    }

    /**
     * 广告位是否有可用配置
     */
    public boolean isPlaying(int siteId) {
        BaseAdManager manager = AdLoaderManager.getInstance().getAdManager(siteId);
        return manager != null && manager.hasAnyValidConfig();
    }

    /**
     * 是否未达到每日单个广告的上限
     */
    public boolean isUnderDailyLimit(int siteId) {
        // A limit of 0 counts as no limit. getDailyLimit also returns 0 when the slot has no
        // manager or no valid config.
        int dailyLimit = getDailyLimit(siteId);
        RewardVideoViewRecord adView = AdKvStore.getRewardVideoViewRecord(siteId);
        // With a limit of 3, a count of 2 returns true and a count of 3 returns false.
        return dailyLimit == 0 || (adView.getCount() < dailyLimit);
    }

    /**
     * 获取广告配置的每日上限
     */
    public int getDailyLimit(int siteId) {
        BaseAdManager manager = AdLoaderManager.getInstance().getAdManager(siteId);
        if (manager != null && manager.hasAnyValidConfig()) {
            return manager.getActiveConfig().adConfig.dailyLimit;
        }
        return 0;
    }

    /**
     * 获取广告配置的每分钟上限
     */
    public int getMinuteLimit(int siteId) {
        BaseAdManager manager = AdLoaderManager.getInstance().getAdManager(siteId);
        if (manager != null && manager.hasAnyValidConfig()) {
            return manager.getActiveConfig().getMinuteLimit();
        }
        // Falls back to 20 when the slot has no manager or no valid config.
        return 20;
    }

    /**
     * 获取排序价格
     */
    public int getRankPrice() {
        // Slot 667 is fixed here. The method returns -1 when that slot has no manager or no
        // default ad, and otherwise returns the default ad's ecpm.
        BaseAdManager manager = AdLoaderManager.getInstance().getAdManager(667);
        if (manager == null) return -1;

        if (manager.getDefaultAd() == null) return -1;
        return manager.getDefaultAd().getAdInfo().getEcpm();
    }

    public int getStateCode() {
        BaseAdManager manager = AdLoaderManager.getInstance().getAdManager(667);
        if (manager == null) return 0;
        // Returns 0 when slot 667 has no manager.
        return manager.getPriorityType();
    }

    /**
     * 免广告时长是否仍有效
     */
    public boolean isFreeTimeActive() {
        long freeEnd = AdKvStore.getRewardVideoViewTime();
        // The stored value is compared with the current epoch milliseconds, and the free time is
        // active only strictly before it.
        return System.currentTimeMillis() < freeEnd;
    }

    public void startRead(Activity activity, int bookId, int chapterId, int subAdPosId) {
        // Starting this way passes a read time of 0 and an empty book name.
        buildReadRecord(subAdPosId, bookId, chapterId, 0, "")
                .start(activity);
    }

    /**
     * 广告位无可用配置且未达到每日上限时开始
     */
    public void startIfAvailable(Activity activity, int subAdPosId) {
        // When isPlaying is false, getDailyLimit returns 0, so isUnderDailyLimit is true. In
        // effect, this starts only when the slot has no valid config.
        if (!ReadGate.getInstance().isPlaying(subAdPosId)
                && ReadGate.getInstance().isUnderDailyLimit(subAdPosId)) {
            startRead(activity, 0, 0, subAdPosId);
        }
    }

    /**
     * 未达到每日上限时开始
     */
    public void startIfAllowed(Activity activity, int bookId, int chapterId, int subAdPosId) {
        if(!ReadGate.getInstance().isUnderDailyLimit(subAdPosId)){
            return;
        }
        startRead(activity, bookId, chapterId, subAdPosId);
    }

    public RewardAdHandler buildReadRecord(int subAdPosId, int bookId, int chapterId, int uReadTime, String bookName) {
        // The handler's constructor takes bookName before uReadTime, which is the reverse of this
        // method's parameters.
        return new RewardAdHandler(subAdPosId, bookId, chapterId, bookName, uReadTime);
    }

    public void openRead(Activity bookRead, int subAdPosId, int bookId, int chapterId) {
        openReadWithTime(bookRead, subAdPosId, bookId, chapterId, 0, "");
    }

    public void openReadWithTime(Activity bookRead, int subAdPosId, int bookId, int chapterId, int uReadTime, String bookName) {
        // Unlike startRead, the open path forces a preload before opening.
        buildReadRecord(subAdPosId, bookId, chapterId, uReadTime, bookName)
                .setForcePreLoad(true)
                .open(bookRead);
    }
}
