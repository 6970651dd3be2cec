package app.ads.sdk.channel.baidu.adapter.api;

import android.view.View;

import com.baidu.mobads.sdk.api.NativeResponse;

import ad.core.base.NativeAdApi;

/**
 * A Baidu native ad: a native ad that also has Baidu's button text and its shake view.
 */
public interface BaiduNativeAdApi extends NativeAdApi {
    String getButtonText();

    /** The shake-to-open view Baidu draws at the given size, or null without one. */
    View renderShakeView(int width, int height, NativeResponse.AdShakeViewListener listener);
}
