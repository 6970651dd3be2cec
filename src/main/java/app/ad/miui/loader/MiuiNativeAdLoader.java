/*
 * Requests one Mimo native ad for the slot's placement and reports the outcome to the load
 * listener. On success the response is checked for media and wrapped in a MiuiNativeAd that holds
 * the NativeAd handle and the dispatcher. The wrapper is then given its style, material type,
 * behaviour code and bid price. It is announced through onAdStateChanged and delivered as a
 * one-item list. Failures, including a response without media, go to onEventTracked and then
 * onEventError.
 */
package app.ad.miui.loader;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.core.base.NativeAdApi;
import ad.core.base.NativeAdLoadListener;
import app.ad.sdk.base.slot.AdSlot;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import app.ad.miui.MiuiNativeAdUtils;

public class MiuiNativeAdLoader {

    public void loadAd(AdSlot slot, NativeAdDispatcher dispatcher,
                       NativeAdLoadListener listener) {
        // A new NativeAd is created for each request. The same instance is stored in the wrapped
        // ad, so bidding reports and view registration reach the object that loaded it.
        NativeAd nativeAd = new NativeAd();
        nativeAd.load(slot.config.position.placementId, new NativeAd.NativeAdLoadListener() {
            @Override
            public void onAdLoadSuccess(NativeAdData nativeResponse) {
                // A response with no usable image or video is reported with code 0 and is never
                // wrapped.
                if (!MiuiNativeAdUtils.hasMaterial(nativeResponse)) {
                    listener.onEventTracked(0, "type no content", slot);
                    listener.onEventError(0, "type no content", slot);
                    return;
                }
                List<NativeAdApi> ads = new ArrayList<>();
                MiuiNativeAd n = new MiuiNativeAd(nativeResponse, slot);
                n.miuiNativeAd = nativeAd;
                n.setViewFactory(dispatcher);
                n.setAdStyle(slot.adStyle);
                n.setMaterialType(MiuiNativeAdUtils.getMaterialType(nativeResponse));
                n.setBehavior(MiuiNativeAdUtils.getAdTypeCode(nativeResponse));
                n.setCpName("xiaomi");
                n.setAdRequestId("");
                n.setEcpm(getBidPrice(MiuiNativeAdLoader.this, nativeResponse));
                // onAdStateChanged fires before onAdsLoaded, and both receive the same ad.
                listener.onAdStateChanged(n);
                ads.add(n);
                listener.onAdsLoaded(ads);
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                listener.onEventTracked(code, message, slot);
                listener.onEventError(code, message, slot);
            }
        });
    }

    /**
     * This static entry point delegates to the private price parser of the given loader.
     */
    public static int getBidPrice(MiuiNativeAdLoader loader, NativeAdData nativeResponse) {
        return loader.parsePrice(nativeResponse);
    }

    private int parsePrice(NativeAdData nativeResponse) {
        if (nativeResponse != null) {
            Map<String, Object> mediaExtraInfo = nativeResponse.getMediaExtraInfo();
            if (mediaExtraInfo != null) {
                Object o = mediaExtraInfo.get("price");
                if (o != null) {
                    try {
                        // price must be a boxed Long. Any other type throws, the throw is caught,
                        // and the price falls back to 0. Values beyond int range wrap in the cast;
                        // for example, 4294967396 becomes 100.
                        return (int)((Long)o).longValue();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // A missing response, extras map or price key each gives a bid price of 0.
        return 0;
    }
}
