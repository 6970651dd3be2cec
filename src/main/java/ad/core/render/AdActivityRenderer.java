/*
 * Native ad API that is also handed the host Activity through onActivityReady.
 */
package ad.core.render;

import android.app.Activity;

import ad.core.base.NativeAdApi;

/**
 * 依赖Activity
 */
public interface AdActivityRenderer extends NativeAdApi {
    void onActivityReady(Activity response);
}
