package app.sdk.ad.platform.adapter.view.stream;

import android.content.Context;

import ad.mix.splash.feed.HorizontalSplashFeedAd;
import app.ad.insert2.InsertAdGroupListener;
import app.sdk.ad.platform.adapter.model.SdkNativeAd;

/**
 * Own-SDK ads of layout 102, shown as the landscape splash card.
 */
public class Type102Renderer extends HorizontalSplashFeedAd {

    public Type102Renderer(Context context, SdkNativeAd nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
