/*
 * Requests one native ad from the Leyou SDK for a slot and turns the result into a LeyouNativeAd
 * for the app's listener. loadAd builds the request, and the SDK callbacks do the rest: they
 * report empty or failed loads as tracked errors, wrap the chosen ad, and forward later show and
 * click events to that wrapper. The nativeAd field links the load callback to the show and click
 * callbacks, and the provider creates a new loader per request.
 */
package ad.leyou.nativead;

import android.app.Activity;
import android.content.Context;

import com.leyou.fusionsdk.FusionAdSDK;
import com.leyou.fusionsdk.ads.nativ.NativeAd;
import com.leyou.fusionsdk.ads.nativ.NativeAdListener;
import com.leyou.fusionsdk.model.AdCode;

import ad.core.base.NativeAdApi;
import ad.core.base.NativeAdLoadListener;
import ad.leyou.LeyouAdUtils;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import app.ad.sdk.base.slot.AdSlot;

import java.util.ArrayList;
import java.util.List;

public class LeyouNativeLoader {
    public LeyouNativeAd nativeAd;

    public void loadAd(Context activity, AdSlot adSlot, NativeAdDispatcher dispatcher, NativeAdLoadListener adListener) {
        int widget = adSlot.imgWidth;
        int height = adSlot.imgHeight;
        AdCode adCode = new AdCode.Builder()
                .setCodeId(adSlot.sdkConfig.slotConfig.codeId)
                .setImgAcceptedSize(widget, height)
                .setAdCount(1)
                .build();

        // The context is cast to Activity, so callers must pass an Activity.
        FusionAdSDK.loadNativeAd((Activity) activity, adCode, new NativeAdListener() {
            @Override
            public void onNativeAdLoad(List<NativeAd> list) {
                if (list == null || list.isEmpty()) {
                    // A null or empty list is reported with code 0, first tracked and then as an
                    // error.
                    adListener.onEventTracked(0, "leyou list empty", adSlot);
                    adListener.onEventError(0, "leyou list empty", adSlot);
                } else {
                    NativeAd model = null;
                    // The loop keeps the last ad with a non-zero creative type: for types 0, 4 and
                    // 2 in that order it picks the type-2 ad. If every type is 0, the load fails
                    // with 20009.
                    for (NativeAd ad : list) {
                        if(ad.getCreativeType() != 0){
                            model = ad;
                        }
                    }
                    if (model == null) {
                        adListener.onEventTracked(20009, "invalid_ad", adSlot);
                        adListener.onEventError(20009, "invalid_ad", adSlot);
                        return;
                    }
                    List<NativeAdApi> adAdapter = new ArrayList<>();
                    nativeAd = new LeyouNativeAd(model, adSlot);
                    nativeAd.setViewFactory(dispatcher);
                    nativeAd.setAdStyle(adSlot.adStyle);
                    nativeAd.setMaterialType(LeyouAdUtils.getAdStyle(model));
                    nativeAd.setBehavior(LeyouAdUtils.getInteractionCode(model));
                    nativeAd.setCpName("zslysdk");
                    nativeAd.setAdRequestId("");
                    nativeAd.setEcpm(model.getEcpm());
                    adAdapter.add(nativeAd);
                    // The state change is reported before the loaded list, and both carry the same
                    // wrapper.
                    adListener.onAdStateChanged(nativeAd);
                    adListener.onAdsLoaded(adAdapter);
                }
            }

            @Override
            public void onError(int i, int errorCode, String errorMsg) {
                adListener.onEventTracked(errorCode, errorMsg, adSlot);
                adListener.onEventError(errorCode, errorMsg, adSlot);
            }

            @Override
            public void onAdShow(NativeAd nativeAd) {
                //曝光回调
                if (LeyouNativeLoader.this.nativeAd != null) {
                    // The callback's own nativeAd parameter shadows the field, hence the qualified
                    // this. Nothing happens if no wrapper has been made yet; the click callback
                    // below follows the same rule and calls onPrepare.
                    LeyouNativeLoader.this.nativeAd.onShow();
                }
            }

            @Override
            public void onAdClicked(NativeAd nativeAd) {
                //点击回调
                if (LeyouNativeLoader.this.nativeAd != null) {
                    LeyouNativeLoader.this.nativeAd.onPrepare();
                }
            }
        });
    }
}
