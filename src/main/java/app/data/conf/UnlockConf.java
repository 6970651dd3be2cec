/*
 * Declares the keys of the "unlock_conf" store table as an interface of annotated getters and
 * setters. It holds a day's unlock count, low-value ad count, ad and VIP action codes, the date
 * those values belong to, and an UnlockData object. UnlockHelper reads these values through
 * ServiceLocator and sets them back to 0 when the stored date is not today.
 */
package app.data.conf;

import store.annotation.StoreGetter;
import store.annotation.StoreSetter;
import store.annotation.StoreTable;

/**
 * For both action keys, 1 means allowed now, 2 means not allowed, and 0 means no setting.
 * UnlockHelper treats 0 as the signal to fall back to the app's remote config.
 */
@StoreTable(name = "unlock_conf", lazy = true)
public interface UnlockConf {

    /**
     * 获取当日解锁次数
     */
    @StoreGetter(name = "unlock_count")
    int getUnlockCount();

    /**
     * 设置当日解锁次数
     */
    @StoreSetter(name = "unlock_count")
    void setUnlockCount(int count);

    /**
     * 获取当日低价值广告次数
     */
    @StoreGetter(name = "ad_low_count")
    int getAdLowCount();

    /**
     * 设置当日低价值广告次数
     */
    @StoreSetter(name = "ad_low_count")
    void setAdLowCount(int count);

    /**
     * 获取广告解锁设置
     * 1 此刻广告解锁符合条件；2 不符合；0 无活动配置
     */
    @StoreGetter(name = "ad_action")
    int getAdAction();

    /**
     * 设置广告解锁设置
     */
    @StoreSetter(name = "ad_action")
    void setAdAction(int action);

    /**
     * 获取VIP解锁设置
     * 1、此刻vip全开解锁符合条件；2、此刻vip全开解锁不符合条件；0、该活动不存在
     */
    @StoreGetter(name = "vip_action")
    int getVipAction();

    /**
     * 设置VIP解锁设置
     */
    @StoreSetter(name = "vip_action")
    void setVipAction(int action);

    /**
     * 获取记录日期
     */
    @StoreGetter(name = "date")
    String getDate();

    /**
     * 设置记录日期
     */
    @StoreSetter(name = "date")
    void setDate(String date);

    /**
     * 获取解锁数据
     */
    @StoreGetter(name = "unlock_data")
    UnlockData getUnlockData();

    /**
     * 清空解锁数据
     */
    @StoreSetter(name = "unlock_data")
    void clearUnlockData();

}
