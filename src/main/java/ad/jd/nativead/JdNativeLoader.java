/*
 * Requests native ads from the JD SDK for one AdSlot and converts each returned material into a
 * JdNativeAdWrapper. Failure and an empty result both reach the listener as a tracked event
 * followed by an error. On success, each wrapper is announced through onAdStateChanged, and the
 * whole list then goes to onAdsLoaded.
 */
package ad.jd.nativead;

import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeLoadListener;

import ad.core.base.NativeAdApi;
import ad.core.base.NativeAdLoadListener;
import app.ad.sdk.base.slot.AdSlot;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import ad.jd.JdMaterialUtil;

import java.util.ArrayList;
import java.util.List;

public class JdNativeLoader {
    public void loadAd2(AdSlot adSlot, NativeAdDispatcher adFactory, NativeAdLoadListener listener) {
        // This requires adSlot.config.slotInfo to be non-null. The slot id and the slot's width
        // and height become the JD slot's id and image size.
        JADSlot slot = new JADSlot.Builder().setSlotID(adSlot.config.slotInfo.slotId)
                .setImageSize(adSlot.width, adSlot.height).setAdType(2).build();
        JADNative jadNative = new JADNative(slot);
        jadNative.loadAd(new JADNativeLoadListener() {
            @Override
            //加载失败
            public void onLoadFailure(int i, String s) {
                listener.onEventTracked(i, s, adSlot);
                listener.onEventError(i, s, adSlot);
            }

            @Override
            //加载成功回调
            public void onLoadSuccess() {
                List<JADMaterialData> nativeAds = jadNative.getDataList();
                // A success with no data is treated as a failure with code 0 and message "empty",
                // in the same tracked-then-error order as onLoadFailure.
                if (nativeAds == null || nativeAds.isEmpty()) {
                    listener.onEventTracked(0, "empty", adSlot);
                    listener.onEventError(0, "empty", adSlot);
                    return;
                }
                List<NativeAdApi> nativeAdList = new ArrayList<>();
                for (JADMaterialData nativeAd : nativeAds) {
                    JdNativeAdWrapper nativeAdWrapper = new JdNativeAdWrapper(nativeAd, adSlot);
                    // Every wrapper gets this same JADNative, which it later uses for view
                    // registration and for destroy.
                    nativeAdWrapper.jadNative = jadNative;
                    nativeAdWrapper.setViewFactory(adFactory);
                    nativeAdWrapper.setAdStyle(adSlot.adStyle);
                    nativeAdWrapper.setMaterialType(JdMaterialUtil.getAdCategory(nativeAd));
                    nativeAdWrapper.setBehavior(JdMaterialUtil.getAdPriority(nativeAd));
                    nativeAdWrapper.setCpName("jdsdk");
                    nativeAdWrapper.setAdRequestId("");
                    // The price is read from the shared JADNative's extra data rather than from
                    // the material, so every wrapper from one load carries the same eCPM.
                    nativeAdWrapper.setEcpm(jadNative.getJADExtra().getPrice());
                    // Each wrapper is reported as it is built, so listeners see per-ad updates
                    // first and the full list last.
                    listener.onAdStateChanged(nativeAdWrapper);
                    nativeAdList.add(nativeAdWrapper);
                }
                listener.onAdsLoaded(nativeAdList);
            }
        });
    }
}
