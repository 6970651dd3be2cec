/*
 * Holds the unlock settings. Gson fills the public fields from JSON through SerializedName, and
 * annotated getters and setters expose the same values to the "unlock_data" store table under
 * identical keys. Each accessor only reads or writes its own field, so one object carries the
 * values both as JSON and as stored keys.
 */
package app.data.conf;

import com.google.gson.annotations.SerializedName;

import store.annotation.StoreGetter;
import store.annotation.StoreSetter;
import store.annotation.StoreTable;

/**
 * Each JSON name matches its store key, so changing one string without the other splits the value
 * across two keys.
 */
@StoreTable(name = "unlock_data", lazy = true)
public class UnlockData {

    /**
     * 广告开关
     */
    @SerializedName("adSwitch")
    public int adSwitch;

    /**
     * vip开关
     */
    @SerializedName("vipSwitch")
    public int vipSwitch;

    /**
     * 购买vip提示文案
     */
    @SerializedName("buyVipDesc")
    public String buyVipDesc;

    /**
     * ecpm阈值
     */
    @SerializedName("ecpmLimit")
    public int ecpmLimit;

    /**
     * 解锁次数
     */
    @SerializedName("unlockTimes")
    public int unlockTimes;

    /**
     * Like the other fields, reachTimes uses the same name for JSON and the store, and nothing in
     * this class interprets it.
     */
    @SerializedName("reachTimes")
    public int reachTimes;

    @StoreSetter(name = "adSwitch")
    public void setAdSwitch(int adSwitch) {
        this.adSwitch = adSwitch;
    }

    @StoreGetter(name = "adSwitch")
    public int getAdSwitch() {
        return adSwitch;
    }

    @StoreSetter(name = "vipSwitch")
    public void setVipSwitch(int vipSwitch) {
        this.vipSwitch = vipSwitch;
    }

    @StoreGetter(name = "vipSwitch")
    public int getVipSwitch() {
        return vipSwitch;
    }

    /**
     * 解锁弹窗文案
     */
    @StoreSetter(name = "buyVipDesc")
    public void setBuyVipDesc(String buyVipDesc) {
        this.buyVipDesc = buyVipDesc;
    }

    /**
     * 解锁弹窗文案
     */
    @StoreGetter(name = "buyVipDesc", defaultString = "开通VIP解锁全集")
    public String getBuyVipDesc() {
        // The default text declared on the getter annotation is not applied by this method. A
        // direct call returns the field, which stays null when no value was assigned.
        return buyVipDesc;
    }

    /**
     * ecpm阈值
     */
    @StoreSetter(name = "ecpmLimit")
    public void setEcpmLimit(int ecpmLimit) {
        this.ecpmLimit = ecpmLimit;
    }

    /**
     * ecpm阈值
     */
    @StoreGetter(name = "ecpmLimit")
    public int getEcpmLimit() {
        return ecpmLimit;
    }
    
    @StoreSetter(name = "unlockTimes")
    public void setUnlockTimes(int unlockTimes) {
        this.unlockTimes = unlockTimes;
    }
    
    @StoreGetter(name = "unlockTimes")
    public int getUnlockTimes() {
        return unlockTimes;
    }
    
    @StoreSetter(name = "reachTimes")
    public void setReachTimes(int reachTimes) {
        this.reachTimes = reachTimes;
    }
    
    @StoreGetter(name = "reachTimes")
    public int getReachTimes() {
        return reachTimes;
    }
}
