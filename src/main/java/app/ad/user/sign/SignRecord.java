package app.ad.user.sign;

import store.annotation.StoreGetter;
import store.annotation.StoreSetter;
import store.annotation.StoreTable;

/**
 * Sign-in insert records. Each record is "yyyy-MM-dd_value", so one from an earlier day reads as 0
 * through Util.Time.getValueOfCurrentDay.
 */
@StoreTable(name = "screen_sign")
public interface SignRecord {

    @StoreGetter(name = "expose_count")
    String getExposeCountRecord();

    @StoreSetter(name = "expose_count")
    void setExposeCountRecord(String record);

    @StoreGetter(name = "read_time")
    String getReadTimeRecord();

    @StoreSetter(name = "read_time")
    void setReadTimeRecord(String record);

    @StoreGetter(name = "user_id")
    String getUserId();

    /** "yyyy-MM-dd_userId" of the last sign-in. */
    @StoreGetter(name = "signed")
    String getSignedRecord();

    @StoreSetter(name = "signed")
    void setSignedRecord(String record);
}
