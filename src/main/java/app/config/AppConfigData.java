/*
 * Root of the backend configuration: Gson maps each top-level JSON key onto one field, mostly
 * nested config objects from this package. The annotated accessors persist each field under a key
 * in the "app_conf_data_bean" store table. A key missing from the JSON leaves its field at the
 * default, which is null for objects and 0 for requestTime. Store keys match the JSON keys except
 * for the hot-start entry.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import store.annotation.StoreGetter;
import store.annotation.StoreSetter;
import store.annotation.StoreTable;

/**
 * 后台配置数据
 *
 */
@StoreTable(name ="app_conf_data_bean")
public class AppConfigData {
    @SerializedName("requestTime")
    public long requestTime;

    @SerializedName("sourceCfg")
    public AppSourceConfig sourceCfg;

    @SerializedName("vipCfg")
    public AppVipConfig vipCfg;

    /**
     * AppAdsConfig is also a store table of its own, and its transient date and touch count never
     * arrive through this JSON.
     */
    @SerializedName("adsCfg")
    public AppAdsConfig adsCfg;

    @SerializedName("coinCfg")
    public AppCoinConfig coinCfg;

    @SerializedName("refreshCfg")
    public AppRefreshConfig refreshCfg;

    /**
     * JSON key "startFreeSeqCfg" holds a VideoFreeConfig with its value and price.
     */
    @SerializedName("startFreeSeqCfg")
    public VideoFreeConfig startFreeSeqCfg;

    /**
     * Read from JSON as "hotStartCfg" but stored as "hotSplashConf" through getHotSplashConf and
     * setHotSplashConf; renaming one side does not rename the other.
     */
    @SerializedName("hotStartCfg")
    public HotSplashConfig hotStartCfg;

    @SerializedName("defaultMenuCfg")
    public DefaultMenuConfig defaultMenuCfg;

    /**
     * A list of SourceTypeItem, the only element type here without store annotations of its own.
     */
    @SerializedName("sourceTypeCfg")
    public List<SourceTypeItem> sourceTypeCfg;

    @StoreGetter(name = "requestTime")
    public long getRequestTime() {
        return requestTime;
    }

    @StoreGetter(name = "sourceCfg")
    public AppSourceConfig getSourceCfg() {
        return sourceCfg;
    }

    @StoreGetter(name = "vipCfg")
    public AppVipConfig getVipCfg() {
        return vipCfg;
    }

    @StoreGetter(name = "adsCfg")
    public AppAdsConfig getAdsCfg() {
        return adsCfg;
    }

    @StoreGetter(name = "coinCfg")
    public AppCoinConfig getCoinCfg() {
        return coinCfg;
    }

    @StoreGetter(name = "refreshCfg")
    public AppRefreshConfig getRefreshCfg() {
        return refreshCfg;
    }

    @StoreGetter(name = "sourceTypeCfg")
    public List<SourceTypeItem> getSourceTypeCfg() {
        return sourceTypeCfg;
    }

    @StoreGetter(name = "startFreeSeqCfg")
    public VideoFreeConfig getStartFreeSeqCfg() {
        return startFreeSeqCfg;
    }

    @StoreGetter(name = "hotSplashConf")
    public HotSplashConfig getHotSplashConf() {
        return hotStartCfg;
    }

    @StoreGetter(name = "defaultMenuCfg")
    public DefaultMenuConfig getDefaultMenuCfg() {
        return defaultMenuCfg;
    }

    @StoreSetter(name = "requestTime")
    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    @StoreSetter(name = "sourceCfg")
    public void setSourceCfg(AppSourceConfig sourceCfg) {
        this.sourceCfg = sourceCfg;
    }

    @StoreSetter(name = "vipCfg")
    public void setVipCfg(AppVipConfig vipCfg) {
        this.vipCfg = vipCfg;
    }

    @StoreSetter(name = "adsCfg")
    public void setAdsCfg(AppAdsConfig adsCfg) {
        this.adsCfg = adsCfg;
    }

    @StoreSetter(name = "coinCfg")
    public void setCoinCfg(AppCoinConfig coinCfg) {
        this.coinCfg = coinCfg;
    }

    @StoreSetter(name = "refreshCfg")
    public void setRefreshCfg(AppRefreshConfig refreshCfg) {
        this.refreshCfg = refreshCfg;
    }

    @StoreSetter(name = "sourceTypeCfg")
    public void setSourceTypeCfg(List<SourceTypeItem> sourceTypeItems) {
        this.sourceTypeCfg = sourceTypeItems;
    }

    @StoreSetter(name = "startFreeSeqCfg")
    public void setStartFreeSeqCfg(VideoFreeConfig freeSeqCfg) {
        this.startFreeSeqCfg = freeSeqCfg;
    }

    @StoreSetter(name = "hotSplashConf")
    public void setHotSplashConf(HotSplashConfig hotSplashConf) {
        this.hotStartCfg = hotSplashConf;
    }

    @StoreSetter(name = "defaultMenuCfg")
    public void setDefaultMenuCfg(DefaultMenuConfig defaultMenuCfg) {
        this.defaultMenuCfg = defaultMenuCfg;
    }
}
