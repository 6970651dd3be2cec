/*
 * Base native ad that records bound click views, gives the first image URL and runs the ad's
 * behavior on show.
 */
package ad.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.ads.sdk.ad.base.material.AdBase;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdImpl extends AdBase<NativeAdInteractionListener> implements NativeAd2 {

    public List<View> clickViews = new ArrayList<>();
    
    @Override
    public void bindViews(View adContainer, List<View> clickViews, NativeAdInteractionListener listener) {
        bindRootView(adContainer);
        setInteractionListener(listener);
        if (clickViews != null) {
            this.clickViews.addAll(clickViews);
        }
        registerViews(clickViews, 1);
    }

    @Override
    public String getImageUrl() {
        // Returns an empty string when no ad is held or it has no images, otherwise the first URL.
        return ad != null && ad.getImageUrls().size() > 0 ? ad.getImageUrls().get(0) : "";
    }

    @Override
    public void show(Activity activity) {

        // clickType and clickArea get fixed values before performBehavior, as no touch event
        // supplies them here.
        clickType = 1;
        clickArea = 3;
        performBehavior(activity, getBehavior());
    }

    @Override
    public View getView(Context context) {
        // Always null in this class.
        return null;
    }
}
