/*
 * Holds app and device identity values in the app_info_conf store table. Each field has a getter
 * and a setter annotated with the same key string. The static getOrCreate methods read a value
 * through the instance from ServiceLocator and derive it when it is empty. They write non-empty
 * results back through the matching setter. Device ids fall back in turn from the stored id to the
 * OAID, the Android id and finally a random UUID. User agents are built only in MODE_ONE and
 * escaped to printable ASCII.
 */
package app.data.conf;

import android.text.TextUtils;
import android.webkit.WebSettings;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.common.Util;

import app.data.Mode;
import app.util.AppInfo;
import app.util.crypto.IdEncryptor;
import app.service.ServiceLocator;
import store.annotation.StoreGetter;
import store.annotation.StoreSetter;
import store.annotation.StoreTable;

import java.util.UUID;

@StoreTable(name = "app_info_conf")
public class AppInfoConfig {
    /**
     * Returns the stored Android id. Only when none is stored and the privacy agreement is
     * accepted does it query the device, storing a non-empty result; otherwise the empty or null
     * stored value is returned.
     */
    public static String getOrCreateAndroidId() {
        String androidId = ServiceLocator.INSTANCE.get(AppInfoConfig.class).getAndroidId();
        if (TextUtils.isEmpty(androidId)) {
            if (ServiceLocator.INSTANCE.get(UserSetting.class).isPrivacyAgreement()) {
                androidId = Util.DeviceUtil.getAndroidId();
                if (!TextUtils.isEmpty(androidId)) {
                    ServiceLocator.INSTANCE.get(AppInfoConfig.class).setAndroidId(androidId);
                }
            }
        }
        return androidId;
    }

    public static String getOrCreateInsId() {
        String insId = ServiceLocator.INSTANCE.get(AppInfoConfig.class).getInsId();
        if (TextUtils.isEmpty(insId)) {
            // Two random integers with nine-digit bounds wrap a 32-character lowercase hex UUID,
            // about 50 characters in all before encryption, e.g. 123456789 + 32 hex characters +
            // 987654321.
            int randomPrefix = Util.randomInt(100000000, 999999999);
            int randomSuffix = Util.randomInt(100000000, 999999999);
            String _uuid = UUID.randomUUID().toString().replace("-", "").toLowerCase();
            String str = randomPrefix + _uuid + randomSuffix;
            String newInsId2 = IdEncryptor.encrypt(str);
            // An empty encryption result is not stored but is still returned, so the next call
            // generates a new id.
            if (!TextUtils.isEmpty(newInsId2)) {
                ServiceLocator.INSTANCE.get(AppInfoConfig.class).setInsId(newInsId2);
            }
            return newInsId2;
        }
        return insId;
    }

    /**
     * Stops at the first non-empty source and stores it as device_id: the stored device id, the
     * stored OAID, getOrCreateAndroidId, then the stored or newly generated UUID.
     */
    public static String getOrCreateDeviceId() {
        String deviceId = ServiceLocator.INSTANCE.get(AppInfoConfig.class).getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ServiceLocator.INSTANCE.get(AppInfoConfig.class).getOaid();
            if (!TextUtils.isEmpty(deviceId)) {
                ServiceLocator.INSTANCE.get(AppInfoConfig.class).setDeviceId(deviceId);
            }
        }
        if (TextUtils.isEmpty(deviceId)) {
            // This reads the device's Android id only after privacy agreement, as
            // getOrCreateAndroidId requires.
            String androidId = getOrCreateAndroidId();
            if (!TextUtils.isEmpty(androidId)) {
                deviceId = androidId;
                ServiceLocator.INSTANCE.get(AppInfoConfig.class).setDeviceId(deviceId);
            }
        }
        if (TextUtils.isEmpty(deviceId)) {
            // A UUID is generated only when none is stored, so this fallback matches what
            // getOrCreateUuid returns.
            if (TextUtils.isEmpty(ServiceLocator.INSTANCE.get(AppInfoConfig.class).getUuid())) {
                String uuid = UUID.randomUUID().toString().replace("-", "").toLowerCase();
                ServiceLocator.INSTANCE.get(AppInfoConfig.class).setUuid(uuid);
            }
            deviceId = ServiceLocator.INSTANCE.get(AppInfoConfig.class).getUuid();
            if (!TextUtils.isEmpty(deviceId)) {
                ServiceLocator.INSTANCE.get(AppInfoConfig.class).setDeviceId(deviceId);
            }
        }
        return deviceId;
    }

    public static long getOrCreateAppInstallTime() {
        long appInstallTime = ServiceLocator.INSTANCE.get(AppInfoConfig.class).getAppInstallTime();
        // Zero means not yet recorded; if AppInfo also returns zero, that zero is stored and the
        // lookup repeats on the next call.
        if (appInstallTime == 0) {
            appInstallTime = AppInfo.getAppInstallTime(Util.getContext());
            ServiceLocator.INSTANCE.get(AppInfoConfig.class).setAppInstallTime(appInstallTime);
        }
        return appInstallTime;
    }


    /**
     * Generates a 32-character lowercase hex UUID with dashes removed the first time and stores
     * it; the same field serves as the last device-id fallback.
     */
    public static String getOrCreateUuid() {
        String uuid = ServiceLocator.INSTANCE.get(AppInfoConfig.class).getUuid();
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "").toLowerCase();
            if (!TextUtils.isEmpty(uuid)) {
                ServiceLocator.INSTANCE.get(AppInfoConfig.class).setUuid(uuid);
            }
        }
        return uuid;
    }

    public static String getOrCreateUserAgent() {
        String userAgent = ServiceLocator.INSTANCE.get(AppInfoConfig.class).getUserAgent();
        if (TextUtils.isEmpty(userAgent)) {
            // Outside MODE_ONE an empty string is returned and nothing is stored, so the mode is
            // checked again on every call while no agent is stored.
            if (ServiceLocator.INSTANCE.get(UserSetting.class).getRunMode() == Mode.MODE_ONE) {
                try {
                    userAgent = WebSettings.getDefaultUserAgent(Util.getContext());
                } catch (Exception e) {
                    // Any exception from the WebView default user agent falls back to the
                    // http.agent system property, which may be null.
                    userAgent = System.getProperty("http.agent");
                }
                // A null agent returns an empty string without storing, so the next call tries
                // again.
                if (userAgent == null) {
                    return "";
                }
                // 非可打印 ASCII 字符转义为 \\uXXXX
                StringBuilder sb = new StringBuilder();
                int len = userAgent.length();
                for (int i = 0; i < len; i++) {
                    char c = userAgent.charAt(i);
                    if (c > 0x1f && c < 0x7f) {
                        sb.append(c);
                    } else {
                        sb.append(String.format("\\u%04x", (int) c));
                    }
                }
                userAgent = sb.toString();
                ServiceLocator.INSTANCE.get(AppInfoConfig.class).setUserAgent(userAgent);
            } else {
                return "";
            }
        }
        return userAgent;
    }


    @StoreSetter(name = "activeTags")
    public void setActiveTags(String activeTags) {
        this.activeTags = activeTags;
    }

    @StoreSetter(name = "android_id")
    public void setAndroidId(String android_id) {
        this.androidId = android_id;
    }

    @StoreSetter(name = "appInstallTime")
    public void setAppInstallTime(long appInstallTime) {
        this.appInstallTime = appInstallTime;
    }

    @StoreSetter(name = "channel_id")
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @StoreSetter(name = "device_id")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @StoreSetter(name = "dpChan")
    public void setDpChan(String dpChan) {
        this.dpChan = dpChan;
    }

    @StoreSetter(name = "isFirstStart")
    public void setFirstStart(boolean firstStart) {
        this.firstStart = firstStart;
    }

    @StoreSetter(name = "insId")
    public void setInsId(String insId) {
        this.insId = insId;
    }

    @StoreSetter(name = "ip")
    public void setIp(String ip) {
        this.ip = ip;
    }

    @StoreSetter(name = "oaid")
    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    @StoreSetter(name = "srcChannelId")
    public void setSrcChannelId(String srcChannelId) {
        this.srcChannelId = srcChannelId;
    }

    @StoreSetter(name = "userAgent")
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @StoreSetter(name = "udid")
    public void setUdid(String udid) {
        this.udid = udid;
    }

    @StoreSetter(name = "uuid")
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Each JSON name here repeats the key string on its getter and setter; keep all three equal
     * when renaming a key.
     */
    @SerializedName(value = "channel_id")
    public String channelId;

    @SerializedName(value = "device_id")
    public String deviceId;

    @SerializedName(value = "oaid")
    public String oaid;

    @SerializedName(value = "uuid")
    public String uuid;

    @SerializedName(value = "android_id")
    public String androidId;
    @SerializedName(value = "srcChannelId")
    public String srcChannelId;

    @SerializedName(value = "udid")
    public String udid;

    @SerializedName(value = "dpChan")
    public String dpChan;

    @SerializedName(value = "insId")
    public String insId;
    @SerializedName(value = "ip")
    public String ip;

    @SerializedName(value = "activeTags")
    public String activeTags;

    @SerializedName(value = "isFirstStart")
    public boolean firstStart;

    @SerializedName(value = "userAgent")
    public String userAgent;

    @SerializedName(value = "appInstallTime")
    public long appInstallTime;

    @StoreGetter(name = "activeTags")
    public String getActiveTags() {
        return activeTags;
    }

    @StoreGetter(name = "android_id")
    public String getAndroidId() {
        return androidId;
    }

    @StoreGetter(name = "appInstallTime")
    public long getAppInstallTime() {
        return appInstallTime;
    }

    @StoreGetter(name = "channel_id")
    public String getChannelId() {
        return channelId;
    }

    @StoreGetter(name = "device_id")
    public String getDeviceId() {
        return deviceId;
    }

    @StoreGetter(name = "dpChan")
    public String getDpChan() {
        return dpChan;
    }

    @StoreGetter(name = "insId")
    public String getInsId() {
        return insId;
    }

    @StoreGetter(name = "ip")
    public String getIp() {
        return ip;
    }

    /**
     * The annotation declares a default of true for this key.
     */
    @StoreGetter(name = "isFirstStart", defaultBoolean = true)
    public boolean isFirstStart() {
        return firstStart;
    }

    @StoreGetter(name = "oaid")
    public String getOaid() {
        return oaid;
    }

    @StoreGetter(name = "srcChannelId")
    public String getSrcChannelId() {
        return srcChannelId;
    }

    @StoreGetter(name = "userAgent")
    public String getUserAgent() {
        return userAgent;
    }

    @StoreGetter(name = "udid")
    public String getUdid() {
        return udid;
    }

    @StoreGetter(name = "uuid")
    public String getUuid() {
        return uuid;
    }

}
