// Stand-in for the Pangle ad SDK's TTAdSdk: init/start and the ad manager that makes ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    /** The SDK's TTAdManager, reduced to what the app calls. */
    public static final class AdManager {
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative(context);
        }
    }

    private static TTAdConfig config;
    private static final AdManager MANAGER = new AdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        if (config == null) {
            callback.fail(4000, "not init");
        } else {
            callback.success();
        }
    }

    public static AdManager getAdManager() {
        return MANAGER;
    }
}
