/*
 * Declares watch-tracking values in the read_conf store table: watch time per user id, the date of
 * the last update, a device-wide watch total, a cache time and a list of integers under
 * watch_movies.
 */
package app.data.conf;

import java.util.ArrayList;
import java.util.Map;

import store.annotation.StoreGetter;
import store.annotation.StoreSetter;
import store.annotation.StoreTable;

@StoreTable(name = "read_conf")
public interface ReadConfig {
    /**
     * WatchTimeTracker keys this map by the user id from UserInfo2 and checks the last-update date
     * against a yyyy-MM-dd string.
     */
    @StoreGetter(name = "user_watch_time")
    Map<String, Long> getUserWatchTime();

    @StoreSetter(name = "user_watch_time")
    void setUserWatchTime(Map<String, Long> user_watch_time);

    @StoreGetter(name = "last_update_time_date")
    String getLastUpdateTimeDate();

    @StoreSetter(name = "last_update_time_date")
    void setLastUpdateTimeDate(String lastUpdateTimeDate);

    @StoreSetter(name = "watch_cache_time")
    void setWatchCacheTime(long watchCacheTime);

    @StoreGetter(name = "watch_cache_time")
    long getWatchCacheTime();

    @StoreGetter(name = "device_watch_time")
    long getDeviceWatchTime();

    @StoreSetter(name = "device_watch_time")
    void setDeviceWatchTime(long deviceWatchTime);

    @StoreSetter(name = "watch_movies")
    void setWatchMovies(ArrayList<Integer> watchMovies);

    @StoreGetter(name = "watch_movies")
    ArrayList<Integer> getWatchMovies();
}
