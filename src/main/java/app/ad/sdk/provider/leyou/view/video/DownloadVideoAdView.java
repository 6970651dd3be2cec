package app.ad.sdk.provider.leyou.view.video;

import android.content.Context;

import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;

/**
 * Leyou ads of layout 1000 (the player's stream ads), shown full screen like the video view, with
 * the app details row of a download ad whose links open the compliance sheets.
 */
public class DownloadVideoAdView extends VideoAdView {

    public DownloadVideoAdView(Context context, NativeAdApi nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }
}
