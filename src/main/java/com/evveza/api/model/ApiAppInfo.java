package com.evveza.api.model;

import java.util.Map;

/**
 * The app behind an API download ad, as the compliance dialog shows it: name, developer, version,
 * package, permissions (a page or a name-to-description map), privacy policy, introduction (a page
 * or a text) and the apk size in bytes.
 */
public class ApiAppInfo {
    public String cp;
    public String appName;
    public String authorName;
    public String versionName;
    public String packageName;
    public String permissionsUrl;
    public Map<String, String> permissionsMap;
    public String privacyAgreement;
    public String introduceUrl;
    public String introduceText;
    public long apkSize;
}
