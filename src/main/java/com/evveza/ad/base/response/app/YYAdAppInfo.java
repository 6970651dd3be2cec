/*
 * Serializable holder for a downloadable app's display details. The constructor fixes the identity
 * fields: cp, name, author, version and package. Setters then fill the optional size,
 * introduction, permission and privacy fields.
 */
package com.evveza.ad.base.response.app;

import app.ad.sdk.util.AdCacheUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class YYAdAppInfo implements Serializable {
    public String apkSize, introduce, permissionsUrl, privacyAgreement, cp, appName, authorName, versionName, packageName;
    /**
     * Created up front and only refilled by setPermissionsMap, so readers never see a null map.
     */
    public Map<String, String> permissionsMap = new HashMap<>();
    public boolean introduceTxt;

    public YYAdAppInfo(String cp, String appName, String authorName, String versionName, String packageName) {
        this.cp = cp;
        this.appName = appName;
        this.authorName = authorName;
        this.versionName = versionName;
        this.packageName = packageName;
    }

    public void setApkSize(String apkSize) {
        this.apkSize = apkSize;
    }

    public void setApkSizeBytes(long bytes) {
        // Converts bytes to megabytes formatted with the "0.0" pattern. For example, 5,242,880
        // bytes becomes 5 MB and is formatted as "5.0".
        this.apkSize = AdCacheUtil.format(bytes / 1024f / 1024f, "0.0");
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIntroduceTxt(boolean introduceTxt) {
        this.introduceTxt = introduceTxt;
    }

    /**
     * Copies entries into the object's own map instead of keeping the caller's map. Clearing first
     * means a null argument leaves the map empty rather than unchanged.
     */
    public void setPermissionsMap(Map<String, String> permissions) {
        this.permissionsMap.clear();
        if (permissions == null) return;
        this.permissionsMap.putAll(permissions);
    }

    public void setPermissionsUrl(String permissionsUrl) {
        this.permissionsUrl = permissionsUrl;
    }

    public void setPrivacyAgreement(String privacyAgreement) {
        this.privacyAgreement = privacyAgreement;
    }
}
