// Stand-in for the Tencent GDT ad SDK's GlobalSetting: the app's privacy and user-data settings for the
// SDK, which the stand-in, collecting nothing, only accepts.
package com.qq.e.comm.managers.setting;

import java.util.Map;

public final class GlobalSetting {
    private GlobalSetting() {
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
    }

    public static void setExtraUserData(Map<String, String> data) {
    }
}
