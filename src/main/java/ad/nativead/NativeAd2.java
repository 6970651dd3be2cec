/*
 * A native ad whose container and click views the app binds, offering its image, view and click
 * data, and a show call run from an activity.
 */
package ad.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.ads.core.material.MaterialAd;

import java.util.List;

public interface NativeAd2 extends MaterialAd {

    void bindViews(View adContainer, List<View> clickViews, NativeAdInteractionListener listener);

    String getImageUrl();

    View getView(Context context);

    void show(Activity activity);

    int getAdStatus();

    int getShowType();

    String getClickData();
}
