/*
 * Maps the "ad_conf" store table to a string setting per ad type, an int banner style and a long
 * preload time; each annotated method reads or writes the key named in its annotation. Most keys
 * can be reached through two pairs of methods, e.g. getSplash and getSplashConf both read
 * "splash", so a value saved through either name is seen by both.
 */
package app.adcache;

import store.annotation.StoreGetter;
import store.annotation.StoreSetter;
import store.annotation.StoreTable;

/**
 * 广告配置
 */
@StoreTable(name = "ad_conf")
public interface AdConfig2 {
    //插屏广告配置
    @StoreSetter(name = "insert")
    void setInsert(String groupId);

    @StoreGetter(name = "insert")
    String getInsert();

    //开屏广告配置
    @StoreSetter(name = "splash")
    void setSplash(String groupId);

    @StoreGetter(name = "splash")
    String getSplash();

    //激励视频
    @StoreSetter(name = "reward")
    void setReward(String groupId);

    @StoreGetter(name = "reward")
    String getReward();

    @StoreSetter(name = "touch_conf")
    void setTouchConf(String groupId);

    @StoreGetter(name = "touch_conf")
    String getTouchConf();

    @StoreSetter(name = "reward_touch")
    void setRewardTouch(String groupId);

    @StoreGetter(name = "reward_touch")
    String getRewardTouch();

    @StoreSetter(name = "videoBanner")
    void setVideoBanner(String videoBanner);

    @StoreGetter(name = "videoBanner")
    String getVideoBanner();

    @StoreSetter(name = "theaterAd")
    void setTheaterAd(String value);

    @StoreGetter(name = "theaterAd")
    String getTheaterAd();

    @StoreGetter(name = "draw")
    String getDraw();

    /**
     * No setter in this interface writes "banner_style"; here it can only be read.
     */
    @StoreGetter(name = "banner_style")
    int getBannerStyle();

    @StoreSetter(name = "draw")
    void setDraw(String value);

    //广告预加载时间
    @StoreSetter(name = "pre_load_time")
    void setPreLoadTime(long value);

    /**
     * Unlike the ad-type entries, this key holds a long rather than a string.
     */
    @StoreGetter(name = "pre_load_time")
    long getPreLoadTime();

    // The same entries under the names AdConfigManager uses.

    @StoreGetter(name = "splash")
    String getSplashConf();

    @StoreSetter(name = "splash")
    void saveSplashConf(String value);

    @StoreGetter(name = "reward")
    String getRewardConf();

    @StoreSetter(name = "reward")
    void saveRewardConf(String value);

    @StoreGetter(name = "insert")
    String getInsertConf();

    @StoreSetter(name = "insert")
    void saveInsertConf(String value);

    @StoreGetter(name = "draw")
    String getDrawConf();

    @StoreSetter(name = "draw")
    void saveDrawConf(String value);

    /**
     * Despite its name this reads "videoBanner", the key getVideoBanner uses, not "banner_style".
     */
    @StoreGetter(name = "videoBanner")
    String getBannerConf();

    @StoreSetter(name = "videoBanner")
    void saveBannerConf(String value);

    @StoreGetter(name = "theaterAd")
    String getTheaterConf();

    @StoreSetter(name = "theaterAd")
    void saveTheaterConf(String value);

    @StoreGetter(name = "reward_touch")
    String getRewardTouchConf();

    @StoreSetter(name = "reward_touch")
    void saveRewardTouchConf(String value);

    /**
     * Writes the same "touch_conf" key as setTouchConf; getTouchConf is the only reader of that
     * key.
     */
    @StoreSetter(name = "touch_conf")
    void saveTouchConf(String value);
}
