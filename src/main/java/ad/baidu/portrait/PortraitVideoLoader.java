/*
 * Requests a full-screen portrait video ad for one AdSlot and delivers it as a single
 * BaiduPortraitAd. That object is created before the request so the manager-level click callback
 * has a target. It gets its response when the load succeeds. Results and failures reach the caller
 * only through NativeAdLoadListener.
 */
package ad.baidu.portrait;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.evveza.common.YYScreenUtil;

import ad.core.base.NativeAdApi;
import ad.core.base.NativeAdLoadListener;
import app.ad.sdk.base.slot.AdSlot;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import ad.mediation.sdk.platform.baidu.AdUtils;

import java.util.ArrayList;
import java.util.List;

public class PortraitVideoLoader {
    public void load(final Context context, final AdSlot adSlot,
                     final NativeAdDispatcher dispatcher, final NativeAdLoadListener listener) {
        // A timeout of zero or less becomes 3000, so -5 and 0 both give 3000.
        int timeout = adSlot.adPresenter.config.timeout;
        if (timeout <= 0) {
            timeout = 3000;
        }

        // The screen's width and height are sent as the requested ad size.
        int width = YYScreenUtil.getWidth(context);
        int height = YYScreenUtil.getHeight(context);
        RequestParameters requestParameters = AdUtils.buildParameters(
                new RequestParameters.Builder()
                        .setWidth(width)
                        .setHeight(height)
                        .downloadAppConfirmPolicy(1),
                adSlot.requestExtra, adSlot.adPresenter.getShowType());

        BaiduNativeManager baiduNativeManager = new BaiduNativeManager(context,
                adSlot.adPresenter.config.placementId, true, timeout);
        baiduNativeManager.setCacheVideoOnlyWifi(true);
        baiduNativeManager.setBidFloor(adSlot.adPresenter.config.bidFloor);
        // One shared instance is used by every callback below, so each load call yields at most
        // one ad. It has no response until onNativeLoad supplies one.
        final BaiduPortraitAd portraitAd = new BaiduPortraitAd(null, adSlot);
        baiduNativeManager.loadPortraitVideoAd(requestParameters, new BaiduNativeManager.PortraitVideoAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                if (list != null && list.size() > 0) {
                    // Only the first response is used; any extra responses are ignored.
                    // onAdsLoaded receives a one-element list after onAdStateChanged.
                    NativeResponse nativeAd = list.get(0);
                    portraitAd.setNativeAd(nativeAd);
                    portraitAd.setViewFactory(dispatcher);
                    portraitAd.setAdStyle(adSlot.adStyle);
                    portraitAd.setMaterialType(AdUtils.getMaterialType(nativeAd));
                    portraitAd.setBehavior(AdUtils.getBehavior(nativeAd));
                    portraitAd.setCpName("baidu");
                    portraitAd.setAdRequestId("");
                    portraitAd.setEcpm(AdUtils.parseEcpm(nativeAd.getECPMLevel()));
                    listener.onAdStateChanged(portraitAd);
                    List<NativeAdApi> list2 = new ArrayList<>();
                    list2.add(portraitAd);
                    listener.onAdsLoaded(list2);
                } else {
                    // A null or empty list reports code 0 with "list error" to both tracking and
                    // error.
                    listener.onEventTracked(0, "list error",
                            adSlot);
                    listener.onEventError(0, "list error",
                            adSlot);
                }
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onLpClosed() {

            }

            // Clicks reported by the manager reach the shared ad's onPrepare, which is the same
            // method its own click listener calls.
            @Override
            public void onAdClick() {
                portraitAd.onPrepare();
            }

            // Failure and no-ad forward the SDK code and message unchanged, first to tracking and
            // then to the error callback.
            @Override
            public void onNativeFail(int i, String s) {
                listener.onEventTracked(i, s, adSlot);
                listener.onEventError(i, s, adSlot);
            }

            @Override
            public void onNoAd(int i, String s) {
                listener.onEventTracked(i, s, adSlot);
                listener.onEventError(i, s, adSlot);
            }
        });
    }
}
