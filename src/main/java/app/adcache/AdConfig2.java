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

    /**
     * Each getter and setter pair shares one key string; renaming the key on only one side makes
     * the getter read a different entry than the setter writes.
     */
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

    /**
     * Keys mix camelCase and snake_case and must stay exactly as written so each getter keeps
     * matching its setter.
     */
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
     * Read-only here: this interface declares no setter for banner_style.
     */
    @StoreGetter(name = "banner_style")
    int getBannerStyle();

    @StoreSetter(name = "draw")
    void setDraw(String value);

    //广告预加载时间
    @StoreSetter(name = "pre_load_time")
    void setPreLoadTime(long value);

    @StoreGetter(name = "pre_load_time")
    long getPreLoadTime();
}
