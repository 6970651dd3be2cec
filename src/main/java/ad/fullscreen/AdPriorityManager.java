/*
 * Holds one shared set of ad ordering rules, loaded from a server config, and checks single ads
 * against them. applyConfig fills four lookup tables and stores the type, bid logic and trigger
 * modes. The whitelist, blacklist and cpm tables are keyed by cp name joined directly to the slot
 * code id, and the budget order table is keyed by the ad's description text. The type selects the
 * active table: 4 turns on whitelist lookups and 6 turns on budget-order lookups, and each also
 * needs a non-empty table. Level lookups write the level they find into the ad's extra
 * maxPriority, where FullScreenChecker later reads it. applyConfig only adds entries, so reset has
 * to run before it, or old and new entries mix.
 */
package ad.fullscreen;

import com.google.gson.Gson;
import com.evveza.common.YYLog;

import app.sdk.AdSdk;
import app.sdk.ad.data.cpc.CpcConfigResponse;
import app.sdk.ad.data.cpc.CpcConfigResponse.CpcConfigItem;
import ad.core2.AdPresenter;
import ad.core.base.NativeAdApi;
import ad.core.state.AdExtra;
import app.loader.CpcConfigLoader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdPriorityManager {
    /**
     * Built eagerly. Every caller gets this same instance through getInstance, and its tables are
     * public and can be changed.
     */
    private static final AdPriorityManager INSTANCE = new AdPriorityManager();
    public static AdPriorityManager getInstance() {
        return INSTANCE;
    }
    //白名单，存储广告商代码位及等级
    public Map<String, Integer> whitelist = new HashMap<>();
    //黑名单，存储广告商代码位
    public Set<String> blacklist = new HashSet<>();
    //cpm平均
    public Map<String, Integer> cpmAverages = new HashMap<>();
    //预算排序，存储广告描述及等级
    public Map<String, Integer> priorityOrder = new HashMap<>();
    /**
     * The value is 4 for whitelist mode and 6 for budget-order mode. It is 0 after applyConfig
     * gets a null config or one with no type, and -1 after reset.
     */
    private int type;
    //竞价命中逻辑 1最高价 2时间早
    private int bidLogic;
    //广告触发逻辑
    private int priorityTrigger;
    //cpc是否完成
    private boolean cpcLoaded;

    /**
     * The loaded flag is set right after loadCpcConfig returns, whether or not its onSuccess
     * callback has run yet.
     */
    public void onCacheTimeReached() {
        YYLog.logD("loadCpcConfig", "达到缓存时间，开始加载:");
        CpcConfigLoader.loadCpcConfig(0);
        getInstance().setCpcLoaded(true);
    }

    /**
     * Returns 0 when whitelist mode is off, the entry's list index when the ad is listed, and
     * Integer.MAX_VALUE when it is not. For example, with a whitelist of [gdt+111, csj+222], an ad
     * keyed "csj222" gets 1. The first entry and mode-off both give 0.
     */
    public int getWhitelistLevel(NativeAdApi newAd) {

        if (!isCpcType()) {
            return 0;
        }
        // The key has no separator and must match the key built in applyConfig.
        String key = newAd.getAdInfo().getCpName() + newAd.getAdInfo().getAdDetail().placement.slot.codeId;
        if (whitelist.containsKey(key)) {
            Integer level = whitelist.get(key);
            if (level != null) {
                // Storing the level on the ad lets a later comparison read it without another
                // lookup.
                newAd.getAdInfo().getExtra().maxPriority = level;
                return level;
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Does not check the type. An ad with no entry scores 0.
     */
    public int getCpmAverage(AdPresenter newAd) {

        String key = newAd.getAdInfo().getCpName() + newAd.getAdInfo().getAdDetail().placement.slot.codeId;
        Integer cpm = cpmAverages.get(key);
        if (cpm != null) {
            return cpm;
        }
        return 0;
    }

    /**
     * Works the same way as getWhitelistLevel, but looks up the ad's description text in the
     * budget order table: 0 when the mode is off, the index when listed, MAX_VALUE otherwise.
     */
    public int getPriorityLevel(NativeAdApi newAd) {

        if (!isPriorityType()) {
            return 0;
        }
        Integer level = priorityOrder.get(newAd.getAdInfo().getExtra().descText);
        if (level != null) {
            newAd.getAdInfo().getExtra().maxPriority = level;
            return level;
        }

        return Integer.MAX_VALUE;
    }

    public int getCurrentType() {
        return type;
    }

    public boolean isPriorityType() {
        if (AdSdk.AppDebug.DEBUG) {
            if (type != 6) {
                String message = "当前type不是预算排序类型，type：" + type;
            }
        }
        // Type 6 alone is not enough. An empty order list also leaves this mode off.
        return type == 6 && priorityOrder.size() > 0;
    }

    public int getType() {
        return type;
    }

    public boolean isCpcType() {
        if (AdSdk.AppDebug.DEBUG) {
            if (type != 4) {
                String message = "当前type不是cpc类型，type：" + type;
            }
        }
        // Type 4 alone is not enough. An empty whitelist also leaves this mode off.
        return type == 4 && whitelist.size() > 0;
    }

    /**
     * True when the ad is listed in whichever table is active. This is isPriorityHit or isCpcHit
     * combined.
     */
    public boolean isReservedAd(NativeAdApi newAd) {
        AdExtra extra = newAd.getAdInfo().getExtra();
        if (isPriorityType() && priorityOrder.containsKey(extra.descText)) {
            return true;
        }
        String key = newAd.getAdInfo().getCpName() + newAd.getAdInfo().getAdDetail().placement.slot.codeId;
        if (isCpcType() && whitelist.containsKey(key)) {
            return true;
        }
        return false;
    }

    public boolean isPriorityHit(NativeAdApi newAd) {
        AdExtra extra = newAd.getAdInfo().getExtra();
        if (isPriorityType() && priorityOrder.containsKey(extra.descText)) {
            return true;
        }
        return false;
    }

    public boolean isCpcHit(NativeAdApi newAd) {
        String key = newAd.getAdInfo().getCpName() + newAd.getAdInfo().getAdDetail().placement.slot.codeId;
        if (isCpcType() && whitelist.containsKey(key)) {
            return true;
        }
        return false;
    }

    public boolean isCpcLoaded() {
        return cpcLoaded;
    }

    public boolean isBidPriorityFirst() {
        return bidLogic == 1;
    }

    /**
     * Applies whatever the type is, so blacklisted entries count even when both modes are off.
     */
    public boolean isBlacklisted(AdPresenter newAd) {
        if (AdSdk.AppDebug.DEBUG) {
            String message = "广告是否在黑名单: " + blacklist.contains(newAd.getAdInfo().getCpName() +
                    newAd.getAdInfo().getAdDetail().placement.slot.codeId) + " 广告商: " +
                    newAd.getAdInfo().getCpName() + " 代码位: " + newAd.getAdInfo().getAdDetail().placement.slot.codeId;
        }
        return blacklist.contains(newAd.getAdInfo().getCpName() +
                newAd.getAdInfo().getAdDetail().placement.slot.codeId);
    }

    /**
     * Does not check the type. A listed ad gets extra.duration set to 1, and this returns true.
     */
    public boolean markWhitelistedAd(NativeAdApi newAd) {
        String key = newAd.getAdInfo().getCpName() + newAd.getAdInfo().getAdDetail().placement.slot.codeId;
        if (whitelist.containsKey(key)) {
            newAd.getAdInfo().getExtra().duration = 1;
            return true;
        }
        return false;
    }
    public boolean isPriorityTriggered() {
        return priorityTrigger == 1;
    }

    /**
     * The -1 values make every mode predicate false. cpcLoaded is left as it is.
     */
    public void reset() {
        whitelist.clear();
        blacklist.clear();
        cpmAverages.clear();
        priorityOrder.clear();
        type = -1;
        bidLogic = -1;
        priorityTrigger = -1;
    }

    public void applyConfig(CpcConfigResponse cfg) {
        // Setting type to 0 before the null check means a null response leaves both modes off.
        type = 0;
        if (cfg == null) {
            return;
        }
        if (AdSdk.AppDebug.DEBUG){
            String whitelistMessage = "白名单配置: " + (new Gson().toJson(cfg.whitelist));
            String blacklistMessage = "黑名单配置: " + (new Gson().toJson(cfg.blacklist));
            String cpmMessage = "bidding代码位cpm平均值: " + (new Gson().toJson(cfg.cpmAverages));
            String priorityMessage = "预算排序: " + (new Gson().toJson(cfg.priorityOrder));
            String bidLogicMessage = "竞价命中逻辑 1最高价 2时间早: " + cfg.bidLogic;
            String typeMessage = "type: " + cfg.type;
            String triggerMessage = "priorityTrigger: " + cfg.priorityTrigger;
        }

        type = cfg.type;
        priorityTrigger = cfg.priorityTrigger;
        bidLogic = cfg.bidLogic;
        // Convert whitelist to Map for quick lookups
        if (cfg.whitelist != null) {
            int size = cfg.whitelist.size();
            for (int i = 0; i < size; i++) {

                CpcConfigItem item = cfg.whitelist.get(i);
                // The list position becomes the level, so earlier entries rank higher (lower
                // number). If a key repeats, its last position wins.
                whitelist.put(item.cpName + item.codeId, i);
            }
        }

        if (cfg.blacklist != null) {
            for (CpcConfigItem item : cfg.blacklist) {
                blacklist.add(item.cpName + item.codeId);
            }
        }


        if (cfg.cpmAverages != null) {
            for (CpcConfigItem item : cfg.cpmAverages) {
                // Null items are skipped in this table only.
                if (item == null) {
                    continue;
                }
                cpmAverages.put(item.cpName + item.codeId, item.cpm);
            }
        }

        if (cfg.priorityOrder != null) {
            List<String> order = cfg.priorityOrder;
            int size = order.size();
            for (int i = 0; i < size; i++) {
                // The description's index is its budget rank. A repeated description keeps its
                // last index.
                priorityOrder.put(cfg.priorityOrder.get(i), i);
            }
        }

    }

    public void setCpcLoaded(boolean cpcLoaded) {
        this.cpcLoaded = cpcLoaded;
    }

    // The pools name the modes and lookups above this way: the cp whitelist (type 4), the budget
    // order (type 6), either of them set, the trigger switch and the bidding cpm average.
    public boolean isCpPriorityOn() {
        return isCpcType();
    }

    public boolean isAsyncMode() {
        return isCpcType();
    }

    public boolean isCoverPriorityOn() {
        return isPriorityType();
    }

    public boolean isPreloadMode() {
        return isPriorityType();
    }

    /**
     * True when either the whitelist mode or the budget-order mode is active.
     */
    public boolean isStrategyConfigured() {
        return isCpcType() || isPriorityType();
    }

    public boolean isCustomSort() {
        return isStrategyConfigured();
    }

    public boolean isOpenMeddlePriority() {
        return isPriorityTriggered();
    }

    public boolean isPreemptEnabled() {
        return isPriorityTriggered();
    }

    public boolean isPreemptable(NativeAdApi ad) {
        return isReservedAd(ad);
    }

    public boolean canReplace(NativeAdApi ad) {
        return isReservedAd(ad);
    }

    /**
     * The score is just the configured cpm average, and it is 0 when the ad is not listed.
     */
    public int computeScore(AdPresenter ad) {
        return getCpmAverage(ad);
    }

    public int calcAverageEcpm(AdPresenter ad) {
        return getCpmAverage(ad);
    }
}
