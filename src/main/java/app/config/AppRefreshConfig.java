/*
 * Refresh setting whose single int comes from the JSON key "value" and is stored under "value" in
 * "app_refresh_cfg_bean", though the Java field is named refreshValue.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

import store.annotation.StoreGetter;
import store.annotation.StoreSetter;
import store.annotation.StoreTable;

@StoreTable(name ="app_refresh_cfg_bean", lazy = true)
public class AppRefreshConfig {

    @SerializedName("value")
    public int refreshValue;

    @StoreGetter(name = "value")
    public int getRefreshValue() {
        return refreshValue;
    }

    @StoreSetter(name = "value")
    public void setRefreshValue(int refreshValue) {
        this.refreshValue = refreshValue;
    }
}
