/*
 * Store table behind AdCacheHelper's daily counters: the date they belong to, a reward count,
 * click counts keyed "site_cp" and watch times keyed by site number.
 */
package app.adcache;

import store.annotation.StoreGetter;
import store.annotation.StoreSetter;
import store.annotation.StoreTable;

import java.util.HashMap;

@StoreTable(name = "ad_touch_cache", lazy = true)
public interface AdTouchCache {

    @StoreSetter(name = "date")
    void setDate(String date);

    @StoreGetter(name = "date")
    String getDate();

    /**
     * Values are the watch time divided by 1000 that AdCacheHelper records per site.
     */
    @StoreGetter(name = "cpTimeMaps")
    HashMap<String, Long> getCpTimeMaps();

    @StoreGetter(name = "cpCountMaps")
    HashMap<String, Integer> getCpCountMaps();

    @StoreSetter(name = "cpTimeMaps")
    void setCpTimeMaps(HashMap<String, Long> timeCache);

    @StoreSetter(name = "reward_count")
    void setRewardCount(int count);

    @StoreGetter(name = "reward_count")
    int getRewardCount();

    @StoreSetter(name = "cpCountMaps")
    void setCpCountMaps(HashMap<String, Integer> touchCache);


}
