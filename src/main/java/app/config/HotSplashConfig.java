/*
 * Hot-start setting that Gson reads from "hotStartSplashTime", while the store keeps it under
 * "hotStartTime" with a declared default of 30.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

import store.annotation.StoreGetter;
import store.annotation.StoreSetter;
import store.annotation.StoreTable;

@StoreTable(name = "hot_splash_conf", lazy = true)
public class HotSplashConfig {

    @SerializedName("hotStartSplashTime")
    public int hotStartSplashTime;

    @StoreGetter(name = "hotStartTime", defaultInt = 30)
    public int getHotStartTime() {
        return hotStartSplashTime;
    }

    @StoreSetter(name = "hotStartTime")
    public void setHotStartTime(int hotStartTime) {
        this.hotStartSplashTime = hotStartTime;
    }
}
