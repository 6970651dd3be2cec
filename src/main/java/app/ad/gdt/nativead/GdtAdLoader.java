package app.ad.gdt.nativead;

import android.content.Context;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import ad.core.base.NativeAdApi;
import ad.core.base.NativeAdLoadListener;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import app.ad.gdt.GdtAdUtils;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.core.config.AdSourceInfo;

/**
 * Loads GDT self-rendered ads for one slot; each one is drawn by the provider's view factory.
 */
public class GdtAdLoader {

    public void load(Context context, AdSlot adSlot, NativeAdDispatcher dispatcher, NativeAdLoadListener listener) {
        AdSourceInfo sourceInfo = adSlot.adConfig.sourceInfo;
        NativeUnifiedAD unifiedAD = new NativeUnifiedAD(context, sourceInfo.placementId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                if (ads == null || ads.isEmpty()) {
                    listener.onEventTracked(0, "", adSlot);
                    listener.onEventError(0, "", adSlot);
                    return;
                }
                List<NativeAdApi> adList = new ArrayList<>();
                for (NativeUnifiedADData data : ads) {
                    GdtNativeAd ad = new GdtNativeAd(data, adSlot);
                    ad.setViewFactory(dispatcher);
                    ad.setAdStyle(adSlot.adStyle);
                    ad.setMaterialType(GdtAdUtils.getMaterialType(data));
                    ad.setBehavior(GdtAdUtils.getAppAdType(data));
                    ad.setCpName("guangdiantong");
                    ad.setAdRequestId("");
                    ad.setEcpm(data.getECPM());
                    adList.add(ad);
                    listener.onAdStateChanged(ad);
                }
                listener.onAdsLoaded(adList);
            }

            @Override
            public void onNoAD(AdError error) {
                listener.onEventTracked(error.getErrorCode(), error.getErrorMsg(), adSlot);
                listener.onEventError(error.getErrorCode(), error.getErrorMsg(), adSlot);
            }
        });
        unifiedAD.loadData(sourceInfo.adCount <= 0 ? 1 : sourceInfo.adCount);
    }
}
