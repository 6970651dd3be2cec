/*
 * Static binding of a native ad into a parent view group; the body does nothing.
 */
package ad.core.base;

import android.view.ViewGroup;

public final class NativeAdViewBinder {

    public static void bind(NativeAdApi childView, ViewGroup parentView) {
        // No-op by default.
    }
}
