// Stand-in for the Baidu Mobads SDK's BaiduNativeManager: loads feed and portrait video ads, answering with
// one ad made from the placement id and the request's size.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeManager {

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int code, String msg);

        void onNoAd(int code, String msg);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public interface PortraitVideoAdListener extends FeedAdListener {
        void onAdClick();
    }

    private final String placeId;

    public BaiduNativeManager(Context context, String placeId, boolean useCache, int timeoutMs) {
        this.placeId = placeId;
    }

    public void setCacheVideoOnlyWifi(boolean onlyWifi) {
    }

    public void setBidFloor(int bidFloor) {
    }

    public void loadFeedAd(RequestParameters params, FeedAdListener listener) {
        List<NativeResponse> list = new ArrayList<>();
        list.add(new XAdNativeResponse(placeId, params));
        listener.onNativeLoad(list);
    }

    public void loadPortraitVideoAd(RequestParameters params, PortraitVideoAdListener listener) {
        loadFeedAd(params, listener);
    }
}
