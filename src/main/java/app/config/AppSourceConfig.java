/*
 * Source setting holding one int taken from the JSON key "from" and persisted under "from" in the
 * "app_source_cfg_bean" store table.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

import store.annotation.StoreGetter;
import store.annotation.StoreSetter;
import store.annotation.StoreTable;

/**
 * 来源配置
 *
 */
@StoreTable(name ="app_source_cfg_bean")
public class AppSourceConfig {

    @SerializedName("from")
    public int sourceFrom;

    @StoreGetter(name = "from")
    public int getSourceFrom() {
        return sourceFrom;
    }

    @StoreSetter(name = "from")
    public void setSourceFrom(int sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

}
