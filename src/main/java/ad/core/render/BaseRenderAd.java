/*
 * Native ad object base that also takes the Activity callback; onActivityReady ignores the
 * activity unless a subclass overrides it.
 */
package ad.core.render;

import android.app.Activity;
import android.view.View;

import ad.core.base.NativeAdObj;
import app.ad.sdk.base.slot.AdSlot;

public abstract class BaseRenderAd<T, V extends View> extends NativeAdObj<T, V> implements AdActivityRenderer {
    public BaseRenderAd(T data, AdSlot slot) {
        super(data, slot);
    }

    @Override
    public void onActivityReady(Activity activity) {

    }

}
