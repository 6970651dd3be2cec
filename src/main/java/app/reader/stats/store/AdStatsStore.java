package app.reader.stats.store;

import store.annotation.StoreGetter;
import store.annotation.StoreSetter;
import store.annotation.StoreTable;

/**
 * Daily ad counters of the reading screens. Each record is "yyyy-MM-dd_count", so a record from
 * an earlier day reads as 0 through Util.Time.getValueOfCurrentDay.
 */
@StoreTable(name = "ad_stats")
public interface AdStatsStore {
    /** Last reading time a reward tip was counted at. */
    @StoreGetter(name = "last_time")
    String getLastTime();

    @StoreSetter(name = "last_time")
    void addRecord(String record);

    @StoreSetter(name = "last_time")
    void record(String record);

    @StoreGetter(name = "initialized")
    boolean isInitialized();

    @StoreSetter(name = "initialized")
    void setInitialized(boolean initialized);

    @StoreGetter(name = "interval_initialized")
    boolean isIntervalInitialized();

    @StoreSetter(name = "interval_initialized")
    void setIntervalInitialized(boolean initialized);

    @StoreGetter(name = "complete_record")
    String getCompleteRecord();

    @StoreSetter(name = "complete_record")
    void setCompleteRecord(String record);

    @StoreGetter(name = "entry_expose_record")
    String getEntryExposeRecord();

    @StoreSetter(name = "entry_expose_record")
    void setEntryExposeRecord(String record);

    @StoreGetter(name = "entry_insert_record")
    String getEntryInsertRecord();

    @StoreSetter(name = "entry_insert_record")
    void setEntryInsertRecord(String record);

    @StoreGetter(name = "interval_record")
    String getIntervalRecord();

    @StoreSetter(name = "interval_record")
    void setIntervalRecord(String record);

    @StoreGetter(name = "screen_ad_show_record")
    String getScreenAdShowRecord();

    @StoreSetter(name = "ad_count_record")
    void setAdCountRecord(String record);

    @StoreGetter(name = "first_show_day")
    String getFirstShowDay();

    @StoreSetter(name = "first_show_day")
    void setFirstShowDay(String record);

    @StoreGetter(name = "second_show_day")
    String getSecondShowDay();

    @StoreSetter(name = "second_show_day")
    void setSecondShowDay(String record);

    @StoreGetter(name = "third_show_day")
    String getThirdShowDay();

    @StoreSetter(name = "third_show_day")
    void setThirdShowDay(String record);

    @StoreGetter(name = "insert_ad_day")
    String getInsertAdDay();

    @StoreSetter(name = "insert_ad_day")
    void setInsertAdDay(String record);

    @StoreGetter(name = "insert_interval_day")
    String getInsertIntervalDay();

    @StoreSetter(name = "insert_interval_day")
    void setInsertIntervalDay(String record);

    @StoreSetter(name = "launch_day")
    void setLaunchDay(String record);

    @StoreSetter(name = "other_first_day")
    void setOtherFirstDay(String record);

    @StoreSetter(name = "other_interval_day")
    void setOtherIntervalDay(String record);
}
