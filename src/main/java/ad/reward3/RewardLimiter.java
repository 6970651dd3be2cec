/*
 * Decides whether a rewarded touch ad should be shown and records each show. The counts are
 * persisted through AdKvStore: a stored total count, plus a per-vendor count inside a CacheData
 * record for one vendor name. shouldShowAd needs a config from setConfig. It checks the count caps
 * in canShowToday, then shows at once if the sort price reaches a positive minimum price, and
 * otherwise decides by a random percentage draw. recordShow increments the counts that
 * canShowToday reads.
 */
package ad.reward3;

import com.google.gson.Gson;
import com.evveza.common.YYUtils;

import app.sdk.AdSdk;
import app.ad.model.touch.CacheData;
import app.sdk.ad.config.touch.RewardTouchConfig;
import ad.core2.AdPresenter;
import app.ad.store.AdKvStore;

import java.util.Random;

public class RewardLimiter {
    private static final RewardLimiter INSTANCE = new RewardLimiter();

    /**
     * This is null until setConfig runs, and while it is null shouldShowAd always returns false.
     */
    private RewardTouchConfig config;

    private CacheData getOrCreateRecord() {
        CacheData info = AdKvStore.getRewardTouchInfoNew();
        if (info == null) {
            info = new CacheData();
            info.date = YYUtils.getSimpleDate();
        }
        return info;
    }

    /**
     * Returns 0 when there is no stored record, no map, or no entry for the name.
     */
    private int getCountForPlatform(String pla) {
        CacheData info = AdKvStore.getRewardTouchInfoNew();
        if (info == null || info.cpCounts == null || !info.cpCounts.containsKey(pla)) return 0;
        Integer count = info.cpCounts.get(pla);
        if (count == null) return 0;
        return Integer.parseInt(count.toString());
    }


    public static RewardLimiter getInstance() {
        return INSTANCE;
    }

    /**
     * The one special vendor is allowed only while its stored count is 0. Every source is then
     * capped by the total count being below dailyLimit: dailyLimit 3 allows counts 0, 1 and 2.
     */
    private boolean canShowToday(String pla) {
        if (config == null) {
            return false;
        }

        if ("guangdiantong".equals(pla)) {
            // 广点通
            int count = getCountForPlatform(pla);
            if (AdSdk.AppDebug.debug) {
                String line = "当前广点通次数:"+count;
            }
            if (count > 0) {
                return false;
            }
        }

        int stat = AdKvStore.getRewardTouchCount();
        if (AdSdk.AppDebug.debug) {
            String s = "当日次数：" + stat + " 配置次数：" + config.dailyLimit;
        }
        return stat < config.dailyLimit;
    }


    /**
     * The total is saved before the vendor count. A missing record is created with the current
     * simple date, and the vendor count is re-read from storage before it is incremented and
     * saved.
     */
    public void recordShow(String pla) {
        int count = AdKvStore.getRewardTouchCount();
        count++;
        AdKvStore.saveRewardTouchCount(count);


        if ("guangdiantong".equals(pla)) {
            // 广点通
            CacheData info = getOrCreateRecord();
            int count2 = getCountForPlatform(pla);
            count2++;
            if (AdSdk.AppDebug.debug) {
                String line = "广点通增加次数，当前次数"+count2;
            }
            info.cpCounts.put(pla, count2);
            AdKvStore.saveRewardTouchInfoNew(info);
        }
        if (AdSdk.AppDebug.debug) {
            String s = "增加激励视频次数，当前次数: " + count;
        }
    }


    public boolean shouldShowAd(AdPresenter response) {
        if (config == null) {
            return false;
        }

        if (!canShowToday(response.getAdContent().getAdSource())) {
            return false;
        }

        // The price shortcut applies only when minPrice is positive, so with minPrice 0 every ad
        // goes to the random draw.
        if (response.getAdContent().getSortPrice() >= config.minPrice && config.minPrice > 0) {
            if (AdSdk.AppDebug.debug) {
                String s = "排价格大于服务器配置价格，排序价格: " + response.getAdContent().getSortPrice() + " 配置价格: " + config.minPrice;
            }
            return true;
        }

        float percent = config.percent;
        // nextInt(100) yields 0–99, so percent 30 passes for draws 0–29, about 30% of the time.
        // Percent 0 never shows, and percent 100 or more always shows.
        int randomNum = new Random().nextInt(100);
        if (AdSdk.AppDebug.debug) {
            String s = "配置百分比：" + percent + " 随机数：" + randomNum + " 是否执行：" + (percent > randomNum)
                    + " 排序价格: " + response.getAdContent().getSortPrice()
                    + " 配置价格: " + config.minPrice;
        }
        return percent > randomNum;
    }

    /**
     * Passing null turns showing off until a new config is set.
     */
    public void setConfig(RewardTouchConfig config) {
        this.config = config;
        if (AdSdk.AppDebug.debug) {
            String s = "获取配置:" + new Gson().toJson(config);
            String line = "reward setTouchCfg: " + new Gson().toJson(config);
        }
    }
}
