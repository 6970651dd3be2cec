package com.evveza.common;

import android.os.Handler;
import android.os.Looper;

/** One main-thread handler that the ad SDK posts its UI work to. */
public class YYHandler {
    private static final YYHandler INSTANCE = new YYHandler();
    public final Handler weakHandler = new Handler(Looper.getMainLooper());

    public static YYHandler getInstance() {
        return INSTANCE;
    }
}
