// Stand-in for the JD ad SDK's JADNativeWidget: the "ad" badge the SDK draws on native ads.
package com.jd.ad.sdk.nativead;

import android.content.Context;
import android.graphics.Bitmap;

public final class JADNativeWidget {
    private JADNativeWidget() {
    }

    /** A small blank badge; the stand-in ships no image. */
    public static Bitmap getLogo(Context context) {
        return Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888);
    }
}
