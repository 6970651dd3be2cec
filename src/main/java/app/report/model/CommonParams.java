/*
 * Holds the device, app and user fields that every report payload carries. Subclasses add their
 * own event fields and are serialized with Gson, which uses the `@SerializedName` keys as JSON
 * names. The no-argument constructor fills almost every field at creation time. It reads app info,
 * the channel, AppInfoConfig's stored or created ids, the run mode and user id via ServiceLocator,
 * and the Umeng id. Each object therefore holds the values as they were when it was built. A later
 * change, such as a new user id, reaches the payload only through the setters.
 */
package app.report.model;

import com.google.gson.annotations.SerializedName;
import com.umeng.commonsdk.utils.UMUtils;
import com.zenvorio.common.Util;

import app.util.AppInfo;
import app.data.conf.AppInfoConfig;
import app.data.conf.UserInfo2;
import app.data.conf.UserSetting;
import app.main.ChannelUtil;
import app.service.ServiceLocator;

/**
 * Fields are public, so Gson, the accessors and direct access all read the same values.
 */
public class CommonParams {
    @SerializedName("platId")
    public int platId;
    @SerializedName("appId")
    public String appId;
    @SerializedName("channelId")
    public String channelId;
    @SerializedName("deviceId")
    public String deviceId;
    @SerializedName("version")
    public String version;

    @SerializedName("srcChannelId")
    public String srcChannelId;

    /**
     * The JSON key is "InsTs" with a capital I, unlike the other keys.
     */
    @SerializedName("InsTs")
    public long insTs;

    @SerializedName("mode")
    public int mode;
    @SerializedName("dpChan")
    public String dpChan;
    /**
     * `cpId` is the only field the constructor leaves unset. It stays null unless `setCpId` is
     * called.
     */
    @SerializedName("cpId")
    public String cpId;
    @SerializedName("userId")
    public String userId;
    @SerializedName("oaid")
    public String oaid;
    @SerializedName("aId")
    public String aId;
    @SerializedName("udid")
    public String udid;
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("ua")
    public String ua;
    @SerializedName("umId")
    public String umId;
    @SerializedName("insId")
    public String insId;
    @SerializedName("ip")
    public String ip;
    @SerializedName("verCode")
    public int verCode;

    /**
     * Gson uses a no-argument constructor when one exists, so deserializing a subclass also runs
     * these lookups before the JSON values overwrite them.
     */
    public CommonParams() {
        // The platform id is fixed at 7 for every payload.
        setPlatId(7);
        setAppId(AppInfo.getAppId(Util.getContext()));
        setChannelId(ChannelUtil.getChannelId());
        // The `getOrCreate` calls are static and may create and store a value the first time. The
        // other config values come from the AppInfoConfig instance held by ServiceLocator.
        setDeviceId(AppInfoConfig.getOrCreateDeviceId());
        setVersion(AppInfo.getVersionName(Util.getContext()));
        setSrcChannelId(ServiceLocator.INSTANCE.get(AppInfoConfig.class).getSrcChannelId());
        setInsTs(AppInfoConfig.getOrCreateAppInstallTime());
        // The run mode and user id come from the UserSetting and UserInfo2 instances registered in
        // ServiceLocator. They are read once here and not refreshed later.
        setMode(ServiceLocator.INSTANCE.get(UserSetting.class).getRunMode());
        setDpChan(ServiceLocator.INSTANCE.get(AppInfoConfig.class).getDpChan());
        setUserId(ServiceLocator.INSTANCE.get(UserInfo2.class).getUserId());
        setOaid(ServiceLocator.INSTANCE.get(AppInfoConfig.class).getOaid());
        setAId(AppInfoConfig.getOrCreateAndroidId());
        setUdid(ServiceLocator.INSTANCE.get(AppInfoConfig.class).getUdid());
        setUuid(AppInfoConfig.getOrCreateUuid());
        // The Umeng id comes from the Umeng SDK for the application context.
        setUmId(UMUtils.getUMId(Util.getContext()));
        setInsId(AppInfoConfig.getOrCreateInsId());
        setUa(AppInfoConfig.getOrCreateUserAgent());
        setIp(ServiceLocator.INSTANCE.get(AppInfoConfig.class).getIp());
        setVerCode(AppInfo.getVersionCode(Util.getContext()));
    }

    public void setInsTs(long insTs) {
        this.insTs = insTs;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setPlatId(int platId) {
        this.platId = platId;
    }

    public void setSrcChannelId(String srcChannelId) {
        this.srcChannelId = srcChannelId;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setUmId(String umId) {
        this.umId = umId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAId(String aId) {
        this.aId = aId;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCpId() {
        return cpId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDpChan() {
        return dpChan;
    }

    public String getInsId() {
        return insId;
    }

    public long getInsTs() {
        return insTs;
    }

    public String getIp() {
        return ip;
    }

    public int getMode() {
        return mode;
    }

    public String getOaid() {
        return oaid;
    }

    public int getPlatId() {
        return platId;
    }

    public String getSrcChannelId() {
        return srcChannelId;
    }

    public String getUa() {
        return ua;
    }

    public String getUdid() {
        return udid;
    }

    public String getUmId() {
        return umId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    public int getVerCode() {
        return verCode;
    }

    public String getVersion() {
        return version;
    }

    public String getAId(){
        return aId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDpChan(String dpChan) {
        this.dpChan = dpChan;
    }

    public void setInsId(String insId) {
        this.insId = insId;
    }
}
