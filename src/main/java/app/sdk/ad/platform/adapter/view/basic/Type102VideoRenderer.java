package app.sdk.ad.platform.adapter.view.basic;

import android.content.Context;

import ad.mix.splash.feed.VerticalSplashFeedAd;
import app.ad.insert2.InsertAdGroupListener;
import app.sdk.ad.platform.adapter.model.SdkNativeAd;

/**
 * Own-SDK ads of layout 102 (video), shown as the vertical splash card.
 */
public class Type102VideoRenderer extends VerticalSplashFeedAd {

    public Type102VideoRenderer(Context context, SdkNativeAd nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
