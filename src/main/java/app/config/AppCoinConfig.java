/*
 * Coin settings with a single int switchStatus, which Gson fills from the JSON key "switchStatus"
 * and which is persisted under the same key in the "app_coin_cfg_bean" store table.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

import store.annotation.StoreGetter;
import store.annotation.StoreSetter;
import store.annotation.StoreTable;

/**
 * 金币配置
 */
@StoreTable(name = "app_coin_cfg_bean", lazy = true)
public class AppCoinConfig {

    @SerializedName("switchStatus")
    public int switchStatus;

    @StoreGetter(name = "switchStatus")
    public int getSwitchStatus() {
        return switchStatus;
    }

    @StoreSetter(name = "switchStatus")
    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }
}
