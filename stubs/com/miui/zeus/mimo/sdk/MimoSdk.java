// Stand-in for the Xiaomi MiMo ad SDK's MimoSdk: the SDK's start-up; the stand-in needs none.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public final class MimoSdk {
    private MimoSdk() {
    }

    public static void init(Context context) {
    }

    public static void setDebugOn(boolean on) {
    }
}
