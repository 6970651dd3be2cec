/*
 * Holds one popup ad configuration that Gson fills under "popCfg" and that the store keeps under
 * the same key in the lazy table user_read_conf.
 */
package app.data.conf;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.data.conf.AppPopAdConf;

import store.annotation.StoreGetter;
import store.annotation.StoreSetter;
import store.annotation.StoreTable;

@StoreTable(name = "user_read_conf", lazy = true)
public class UserReadConf {
    @SerializedName("popCfg")
    public AppPopAdConf popConfig;

    @StoreSetter(name = "popCfg")
    public void setPopCfg(AppPopAdConf adConf) {
        popConfig = adConf;
    }

    @StoreGetter(name = "popCfg")
    public AppPopAdConf getPopCfg() {
        return popConfig;
    }

    @Override
    public String toString() {
        // String concatenation prints "null" when no config is set, so this method does not fail
        // on an empty record.
        return "UserReadConf{" +
                "popCfg=" + popConfig +
                '}';
    }
}
