// Stand-in for the Baidu Mobads SDK's INativeVideoListener: play events of an XNativeView.
package com.baidu.mobads.sdk.api;

public interface INativeVideoListener {
    void onRenderingStart();

    void onPause();

    void onResume();

    void onCompletion();

    void onError();
}
