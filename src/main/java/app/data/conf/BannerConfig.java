/*
 * Declares banner settings in the banner_conf store table as annotated getter and setter pairs,
 * linked by matching key names.
 */
package app.data.conf;

import store.annotation.StoreGetter;
import store.annotation.StoreSetter;
import store.annotation.StoreTable;

@StoreTable(name = "banner_conf")
public interface BannerConfig {
    @StoreGetter(name = "date")
    String getDate();

    @StoreSetter(name = "date")
    void setDate(String date);

    @StoreGetter(name = "bannerStyle", defaultInt = 2)
    int getBannerStyle();

    @StoreSetter(name = "bannerStyle")
    void setBannerStyle(int bannerStyle);

    /**
     * Declared defaults: closeToVip 100, which BannerCloseTracker compares with the daily close
     * count, and bannerStyle 2.
     */
    @StoreGetter(name = "closeToVip", defaultInt = 100)
    int getCloseToVip();

    @StoreGetter(name = "closeCount")
    int getCloseCount();

    @StoreSetter(name = "closeCount")
    void setCloseCount(int closeCount);

    @StoreSetter(name = "closeToVip")
    void setCloseToVip(int closeToVip);
}
