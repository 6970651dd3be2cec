package app.ad.gdt.loader.template;

import android.content.Context;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.sdk.view.dispatch.NativeAdDispatcher;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.core.config.AdSourceInfo;
import app.ad.sdk.core.response.template.TemplateAd;

/**
 * Loads GDT template ads for a slot; each one reaches the listener once the SDK has rendered it.
 */
public class TemplateAdLoader {

    public void load(Context context, AdSlot adSlot, TemplateAd listener) {
        load(context, adSlot, null, listener);
    }

    /** dispatcher draws the download dialog of the ads; without one they show none. */
    protected void load(Context context, AdSlot adSlot, NativeAdDispatcher dispatcher, TemplateAd listener) {
        AdSourceInfo sourceInfo = adSlot.adConfig.sourceInfo;
        Map<NativeExpressADView, GdtTemplateAd> ads = new HashMap<>();
        NativeExpressAD expressAD = new NativeExpressAD(context, new ADSize(adSlot.width, adSlot.height), sourceInfo.placementId, new NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> views) {
                if (views == null || views.isEmpty()) {
                    listener.onEventTracked(0, "", adSlot);
                    listener.onEventError(0, "", adSlot);
                    return;
                }
                for (NativeExpressADView view : views) {
                    GdtTemplateAd ad = new GdtTemplateAd(view, adSlot);
                    ad.setViewFactory(dispatcher);
                    ad.setAdStyle(adSlot.adStyle);
                    ad.setMaterialType(0);
                    ad.setBehavior(0);
                    ad.setCpName("guangdiantong");
                    ad.setAdRequestId("");
                    ad.setEcpm(view.getECPM());
                    ads.put(view, ad);
                    view.render();
                }
            }

            @Override
            public void onNoAD(AdError error) {
                listener.onEventTracked(error.getErrorCode(), error.getErrorMsg(), adSlot);
                listener.onEventError(error.getErrorCode(), error.getErrorMsg(), adSlot);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                listener.onAdStateChanged(ads.get(view));
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                ads.get(view).onShow();
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                ads.get(view).onPrepare();
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                GdtTemplateAd ad = ads.get(view);
                ad.onAdClose();
                listener.notifyClose(ad);
            }
        });
        expressAD.loadAD(sourceInfo.adCount <= 0 ? 1 : sourceInfo.adCount);
    }
}
