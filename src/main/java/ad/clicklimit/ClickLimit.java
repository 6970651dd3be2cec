/*
 * Counts clicks per material id and decides whether an ad has reached its configured click cap.
 * updateConfig loads the caps and the limit type, getLimit picks the cap for an ad's vendor name
 * and third-party place id according to that type, increaseCount adds one to the matching counter,
 * and isClickLimited compares that counter with the cap. The caps, the type and the counters live
 * in fields of one in-memory object. The counters are cleared when the day string changes, which
 * is checked in isClickLimited, or when updateConfig brings a different limit type.
 */
package ad.clicklimit;

import com.google.gson.Gson;
import com.evveza.common.YYLog;

import app.sdk.AdSdk;
import app.sdk.ad.config.touch.ClickLimitConfig;
import app.sdk.ad.core.response.nativead.NativeAdResponse;
import ad.core.state.impl.AdViewPresenter;
import app.sdk.ad.util.DateUtil;

import java.util.HashMap;
import java.util.Map;

public class ClickLimit {

    /**
     * getInstance always returns this eagerly built object, so callers that go through it share
     * one set of caps and counters.
     */
    private static final ClickLimit INSTANCE = new ClickLimit();

    // 0: 无次数限制 1: 固定次数 2: 按广告商获取次数限制 3、4: 按广告商及第三方广告位ID获取次数限制
    // 同一广告点击次数限制类型 默认0
    public int limitType = 0;
    // 按广告商的点击次数限制
    public Map<String/*广告商*/, Integer/*限制次数*/> adLimits = new HashMap<>();
    // 按广告商、第三方广告位ID的点击次数限制
    public Map<String, HashMap<String, Integer>> placeLimits = new HashMap<>();
    // 固定点击次数限制
    public int fixedLimit;

    // 点击次数
    public Map<String/*素材id*/, Integer/*点击次数*/> clickCounts = new HashMap<>();


    /**
     * The day string is captured when the class is initialised, and refreshDate compares the
     * current day against it to detect a new day.
     */
    public String today = DateUtil.getToday();

    /**
     * isClickLimited is the only caller of this private method, so the counters are cleared on the
     * first limit check made on a new day.
     */
    private void refreshDate() {
        String dataNow = DateUtil.getToday();
        String s = "dataNow: " + dataNow +" simpleData:" + today;
        if (!dataNow.equals(today)) {
            today = dataNow;
            resetCache();
        }
    }

    /**
     * Only the counters are cleared; limitType and the limit maps keep their values.
     */
    private void resetCache() {
        YYLog.logD("CheckFullScreen", "resetCache");
        clickCounts.clear();
    }



    /**
     * Counters are cleared on a type change because each type keys its counters by a different
     * material id field and reads a different cap, so the old counts would not line up with the
     * new type.
     */
    private void updateLimitType(int newLimitType) {
        if (limitType == newLimitType) return;
        String s = "次数限制类型检测，之前次数限制类型: " + limitType + " 当前次数限制类型: " + newLimitType;
        resetCache();
        limitType = newLimitType;
    }

    public static ClickLimit getInstance() {
        return INSTANCE;
    }

    /**
     * A result of 0 or less means no cap. Type 0 gives 0 and type 1 gives fixedLimit. Type 2 gives
     * the vendor cap, or 0 when the vendor is absent. Any other type uses the vendor's place cap
     * for placeId when one exists, else the vendor cap. Example: adLimits {x:5} and placeLimits
     * {x:{p1:2}} give 2 for type 3 with p1, 5 with p2, and 5 for type 2.
     */
    private int getLimit(String name, String placeId) {
        if (AdSdk.AppDebug.debug) {
            String s = "同素材次数限制类型: " + limitType;
        }
        if (limitType == 0) {
            return 0;
        }
        if (limitType == 1) {
            return fixedLimit;
        }

        // Starting at 0 means a vendor missing from adLimits has no cap.
        int limit = 0;
        Integer adLimit = adLimits.get(name);
        limit = (adLimit != null) ? adLimit : limit;
        if (limitType == 2) {
            return limit;
        }

        // 广告位的配置覆盖广告商的配置
        HashMap<String, Integer> placeMap = placeLimits.get(name);
        if (placeMap != null) {
            Integer placeLimit = placeMap.get(placeId);
            limit = (placeLimit != null) ? placeLimit : limit;
        }
        return limit;
    }

    public void increaseCount(AdViewPresenter response) {
        YYLog.logD("CheckFullScreen", "进入增加次数方法");
        int limit = getLimit(response.getAdContent().getCp() , response.getAdContent().getAdRequest().slotConfig.thirdPartySlot.placeId);
        // Clicks on ads without a positive cap are not recorded at all.
        if (limit <= 0) {
            YYLog.logD("CheckFullScreen", "没有配置，不增加次数");
            return;
        }
        // The counter key follows the limit type: fixedMaterialId for type 1, cpMaterialId for
        // type 2, materialId otherwise. isClickLimited chooses the key the same way, so both
        // methods read the same counter.
        String id = response.getAdContent().getExtra().materialId;
        if ( limitType == 2) {
            id = response.getAdContent().getExtra().cpMaterialId;
        }
        else if ( limitType == 1) {
            id = response.getAdContent().getExtra().fixedMaterialId;
        }
        Integer count = clickCounts.get(id);
        // A missing entry counts as zero, so the first click stores 1.
        int tempCount = (count != null) ? count + 1 : 1;

        if (AdSdk.AppDebug.debug) {
            String title = "";
            String desc = "";
            // Title and description are read only when the presenter is a native response;
            // otherwise they stay empty.
            if (response instanceof NativeAdResponse) {
                NativeAdResponse nativeAd = (NativeAdResponse) response;
                title = nativeAd.getTitle();
                desc = nativeAd.getDesc();
            }
            String s = "增加次数，当前次数："+tempCount+" 素材id："+id+" 广告商："+response.getAdContent().getCp() +" 标题: " +title +" 描述: " +desc +" 总次数: " + limit
                    +" 当前次数: " + tempCount;
        }

        clickCounts.put(id, tempCount);
        if (AdSdk.AppDebug.debug) {
            String s = "clickMap: " + new Gson().toJson(clickCounts);
        }
    }

    public boolean isClickLimited(AdViewPresenter response) {
        // The day check runs before any counter is read, so a new day starts from empty counters.
        refreshDate();
        int limit = getLimit(response.getAdContent().getCp(), response.getAdContent().getAdRequest().slotConfig.thirdPartySlot.placeId);
        if (AdSdk.AppDebug.debug) {
            String id = response.getAdContent().getExtra().materialId;
            if ( limitType == 2) {
                id = response.getAdContent().getExtra().cpMaterialId;
            }
            else if ( limitType == 1) {
                id = response.getAdContent().getExtra().fixedMaterialId;
            }

            String title = "";
            String desc = "";
            if (response instanceof NativeAdResponse) {
                NativeAdResponse nativeAd = (NativeAdResponse) response;
                title = nativeAd.getTitle();
                desc = nativeAd.getDesc();
            }
            String s = "判断是否因为点击被限制，广告商: " + response.getAdContent().getCp() + " placeId: " + response.getAdContent().getAdRequest().slotConfig.thirdPartySlot.placeId + " 标题: " + title + " 描述: " + desc + " 总次数: " + limit
                    +" 当前次数: " + clickCounts.get(id)+" 素材id："+response.getAdContent().getExtra().materialId;
        }
        // A cap of 0 or less means no limit.
        if (limit <= 0) return false;
        String id = response.getAdContent().getExtra().materialId;
        if ( limitType == 2) {
            id = response.getAdContent().getExtra().cpMaterialId;
        }
        else if ( limitType == 1) {
            id = response.getAdContent().getExtra().fixedMaterialId;
        }
        // An ad that was never counted is not limited. Otherwise it is limited once its count
        // reaches the cap: with cap 3, counts 1 and 2 give false and 3 gives true.
        Integer count = clickCounts.get(id);
        if (count == null) {
            return false;
        }
        return count >= limit;
    }


    /**
     * The limits are cleared before the null check, so a null config makes every lookup return 0,
     * which means no limits. limitType keeps its old value and the counters are not touched.
     */
    public void updateConfig(ClickLimitConfig newConfig) {
        adLimits.clear();
        placeLimits.clear();
        fixedLimit = 0;
        if (newConfig == null) return;
        // The type and the fixed cap are taken only when cpConfigs is present; otherwise the old
        // type stays, with fixedLimit left at 0.
        if (newConfig.cpConfigs != null) {
            updateLimitType(newConfig.limitType);
            fixedLimit = newConfig.fixedLimit;
            for (ClickLimitConfig.CpLimit config : newConfig.cpConfigs) {
                String name = config.cp;
                adLimits.put(name, config.limit);
                // Place maps are built for every type except 2. A vendor with null placeLimits
                // gets no place map and falls back to its vendor cap. If a vendor appears twice,
                // its later entry overwrites the earlier one in adLimits.
                if (limitType != 2) {
                    if (config.placeLimits == null) continue;
                    HashMap<String, Integer> placeMap = new HashMap<>();
                    for (ClickLimitConfig.PlaceLimit item : config.placeLimits) {
                        placeMap.put(item.placeId, item.limit);
                    }
                    placeLimits.put(name, placeMap);
                }
            }

        }
    }
}
