// Stand-in for the JD ad SDK's JADYunSdk: the SDK's start-up; the stand-in needs none.
package com.jd.ad.sdk.bl.initsdk;

import android.content.Context;

public final class JADYunSdk {
    private JADYunSdk() {
    }

    public static void init(Context context, JADYunSdkConfig config) {
    }
}
