package app.sdk.ad.core.response.nativead;

import com.evveza.ad.base.response.app.YYAdAppInfo;

import ad.core.state.impl.AdViewPresenter;

/** A native ad as the pools and limits read it: its texts and its app. Every NativeAdApi is one. */
public interface NativeAdResponse extends AdViewPresenter {

    String getTitle();

    String getDesc();

    YYAdAppInfo getAppInfo();
}
