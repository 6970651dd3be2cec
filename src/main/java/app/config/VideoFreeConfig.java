/*
 * Holds two ints, freeValue from the JSON key "value" and price from "price", stored under those
 * same keys in the "app_video_free_cfg" store table.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

import store.annotation.StoreGetter;
import store.annotation.StoreSetter;
import store.annotation.StoreTable;

@StoreTable(name = "app_video_free_cfg", lazy = true)
public class VideoFreeConfig {

    /**
     * Reached from AppConfigData through the JSON key "startFreeSeqCfg".
     */
    @SerializedName("value")
    public int freeValue;

    /**
     * 价格
     */
    @SerializedName("price")
    public int price;

    @StoreGetter(name = "price")
    public int getPrice() {
        return price;
    }

    @StoreGetter(name = "value")
    public int getFreeValue() {
        return freeValue;
    }

    @StoreSetter(name = "price")
    public void setPrice(int price) {
        this.price = price;
    }

    @StoreSetter(name = "value")
    public void setFreeValue(int freeValue) {
        this.freeValue = freeValue;
    }

}
