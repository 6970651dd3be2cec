/*
 * Requests native ads from vivo for one slot and reports the outcome to a NativeAdLoadListener. A
 * single NativeAdData is created before the request; the SDK listener fills it with the first
 * usable response, passes it on, and later forwards show and click events to that same object.
 * Each failure path calls onEventTracked and then onEventError with the same code and message.
 */
package ad.vivo.nativead;

import android.app.Activity;
import android.content.Context;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;

import app.ads.sdk.channel.vivo.NativeAdUtils;
import ad.core.base.NativeAdLoadListener;
import app.ad.sdk.core.config.AdSourceInfo;
import app.ad.sdk.base.slot.AdSlot;
import ad.sdk.view.dispatch.NativeAdDispatcher;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader {

    public void loadNativeAd(Context context, AdSlot adSlot, NativeAdDispatcher dispatcher, NativeAdLoadListener loadListener) {
        AdSourceInfo sourceInfo = adSlot.adConfig.sourceInfo;
        // A configured count of zero or less requests one ad; a count of 3 requests three, yet
        // only one is kept.
        int num = sourceInfo.adCount <= 0 ? 1 : sourceInfo.adCount;
        NativeAdParams params = new NativeAdParams.Builder(sourceInfo.placementId)
                .setAdCount(num)
                .build();
        NativeAdData nativeAdData = new NativeAdData(null, adSlot);
        // context is cast to Activity with no check, so callers must pass an Activity.
        VivoNativeAd loader = new VivoNativeAd((Activity) context, params, new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> list) {
                if (list != null && list.size() > 0) {
                    // take the first response whose material mode is valid
                    NativeResponse ad = null;
                    // For material modes [-1, 5, 2] the second response is chosen and the third
                    // dropped.
                    for (NativeResponse nativeResponse : list) {
                        if (nativeResponse.getMaterialMode() != -1) {
                            ad = nativeResponse;
                            break;
                        }
                    }
                    if (ad == null) {
                        loadListener.onEventTracked(20009, "invalid_ad", adSlot);
                        loadListener.onEventError(20009, "invalid ad", adSlot);
                        return;
                    }
                    List adDataList = new ArrayList<>();
                    // The response is set first, because the wrapper's getters return empty values
                    // while it is null.
                    nativeAdData.setNativeAd(ad);
                    nativeAdData.setViewFactory(dispatcher);
                    nativeAdData.setAdStyle(adSlot.adStyle);
                    nativeAdData.setMaterialType(NativeAdUtils.getMaterialKind(ad));
                    nativeAdData.setBehavior(NativeAdUtils.getBehavior(ad));
                    nativeAdData.setCpName("vivo");
                    nativeAdData.setAdRequestId("");
                    nativeAdData.setEcpm(ad.getPrice());
                    adDataList.add(nativeAdData);
                    // The state change is announced before the one-item list is delivered.
                    loadListener.onAdStateChanged(nativeAdData);
                    loadListener.onAdsLoaded(adDataList);
                } else {
                    // A null or empty list is reported with code 0 and an empty message.
                    loadListener.onEventTracked(0, "", adSlot);
                    loadListener.onEventError(0, "", adSlot);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                loadListener.onEventTracked(adError.getErrorCode(), adError.getErrorMsg(), adSlot);
                loadListener.onEventError(adError.getErrorCode(), adError.getErrorMsg(), adSlot);
            }

            // Show maps to onShow and click to onPrepare on the one wrapper; the response argument
            // is ignored.
            @Override
            public void onAdShow(NativeResponse nativeResponse) {
                nativeAdData.onShow();
            }

            @Override
            public void onClick(NativeResponse nativeResponse) {
                nativeAdData.onPrepare();
            }
        });
        loader.loadAd();
    }

}
