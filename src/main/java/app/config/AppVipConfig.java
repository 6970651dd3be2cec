/*
 * VIP settings made of two int switches, switchStatus and playVipUnlockSwitch. Gson reads each
 * from the JSON key of the same name, and each is stored under that name in "app_vip_cfg_bean".
 */
package app.config;

import com.google.gson.annotations.SerializedName;

import store.annotation.StoreGetter;
import store.annotation.StoreSetter;
import store.annotation.StoreTable;

/**
 * VIP配置
 *
 */
@StoreTable(name ="app_vip_cfg_bean")
public class AppVipConfig {

    @SerializedName("switchStatus")
    public int switchStatus;

    @SerializedName("playVipUnlockSwitch")
    public int playVipUnlockSwitch;

    @StoreGetter(name = "playVipUnlockSwitch")
    public int getPlayVipUnlockSwitch() {
        return playVipUnlockSwitch;
    }

    @StoreGetter(name = "switchStatus")
    public int getSwitchStatus() {
        return switchStatus;
    }

    @StoreSetter(name = "playVipUnlockSwitch")
    public void setPlayVipUnlockSwitch(int playVipUnlockSwitch) {
        this.playVipUnlockSwitch = playVipUnlockSwitch;
    }

    @StoreSetter(name = "switchStatus")
    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }
}
