/*
 * Requests Baidu feed ads for one AdSlot and wraps each returned response in a BaiduFeedAd set up
 * from the slot and dispatcher. Results and failures reach the caller only through the
 * NativeAdLoadListener callbacks.
 */
package ad.baidu.feed;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;

import ad.core.base.NativeAdApi;
import ad.core.base.NativeAdLoadListener;
import app.ad.sdk.base.slot.AdSlot;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import ad.mediation.sdk.platform.baidu.AdUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedAdLoader {
    public void load(final Context context, final AdSlot adSlot,
                     final NativeAdDispatcher dispatcher, final NativeAdLoadListener listener) {
        // A timeout of zero or less is replaced, so 0 and -1 both become 3000; positive values
        // pass through unchanged.
        int timeout = adSlot.adPresenter.config.timeout;
        if (timeout <= 0) {
            timeout = 3000;
        }

        RequestParameters requestParameters = AdUtils.buildParameters(
                new RequestParameters.Builder()
                        .downloadAppConfirmPolicy(1),
                adSlot.requestExtra, adSlot.adPresenter.getShowType());

        BaiduNativeManager baiduNativeManager = new BaiduNativeManager(context,
                adSlot.adPresenter.config.placementId, true, timeout);
        // Video is cached only on Wi-Fi, and the slot's bid floor is set before the load starts.
        baiduNativeManager.setCacheVideoOnlyWifi(true);
        baiduNativeManager.setBidFloor(adSlot.adPresenter.config.bidFloor);
        baiduNativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> nativeResponse) {
                // onAdStateChanged fires for each ad as soon as it is set up, then onAdsLoaded
                // fires once with the whole list. The eCPM comes from AdUtils.parseEcpm applied to
                // the SDK's ECPM level.
                if (nativeResponse != null && nativeResponse.size() > 0) {
                    List<NativeAdApi> list = new ArrayList<>();
                    for (NativeResponse nativeAd : nativeResponse) {
                        BaiduFeedAd ad = new BaiduFeedAd(nativeAd, adSlot);
                        ad.setViewFactory(dispatcher);
                        ad.setAdStyle(adSlot.adStyle);
                        ad.setMaterialType(AdUtils.getMaterialType(nativeAd));
                        ad.setBehavior(AdUtils.getBehavior(nativeAd));
                        ad.setCpName("baidu");
                        ad.setAdRequestId("");
                        ad.setEcpm(AdUtils.parseEcpm(nativeAd.getECPMLevel()));
                        listener.onAdStateChanged(ad);
                        list.add(ad);
                    }
                    listener.onAdsLoaded(list);
                } else {
                    // A null or empty list counts as an error with code 0. The tracked event
                    // carries an empty message, while the error carries "list error".
                    listener.onEventTracked(0, "",
                            adSlot);
                    listener.onEventError(0, "list error", adSlot);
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

            // The SDK's code and message are forwarded unchanged, first to tracking and then to
            // the error callback.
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
