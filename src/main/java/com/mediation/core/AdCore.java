package com.mediation.core;

import android.os.Build;

import java.util.Locale;

/**
 * Device facts the mediation requests carry.
 */
public final class AdCore {
    public static final int PLATFORM_OTHER = 0;
    public static final int PLATFORM_HUAWEI = 1;
    public static final int PLATFORM_OPPO = 2;
    public static final int PLATFORM_VIVO = 3;
    public static final int PLATFORM_XIAOMI = 4;

    private AdCore() {
    }

    /** The phone maker whose store SDKs (Huawei, OPPO, vivo, Xiaomi) a request may use. */
    public static int getPlatformType() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        if (maker.contains("huawei") || maker.contains("honor")) {
            return PLATFORM_HUAWEI;
        }
        if (maker.contains("oppo") || maker.contains("realme") || maker.contains("oneplus")) {
            return PLATFORM_OPPO;
        }
        if (maker.contains("vivo")) {
            return PLATFORM_VIVO;
        }
        if (maker.contains("xiaomi") || maker.contains("redmi")) {
            return PLATFORM_XIAOMI;
        }
        return PLATFORM_OTHER;
    }
}
