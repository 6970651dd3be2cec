/*
 * Requests one native ad from the SDK for the slot's placement code id. On success, the ad is
 * wrapped in a QttNativeAd, configured, and handed to the listener, first through reportLoaded and
 * then as a one-element list through onAdsLoaded. Every failure calls onError with code 0. Only an
 * SDK load failure also calls reportError. The result arrives through the SDK callback, so loadAd
 * usually returns before the ad is known.
 */
package g.f0.a.o.o.qttnative;

import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;

import ad.core.base.NativeAdApi;
import ad.core.base.NativeAdLoadListener;
import app.ad.sdk.base.slot.AdSlot;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import app.ad.sdk.platform.qtt.QttAdUtils;

import java.util.ArrayList;
import java.util.List;

public class QttNativeLoader {

    public void loadAd(AdSlot slot, NativeAdDispatcher dispatcher,
                       NativeAdLoadListener listener) {
        // slot and its config and placement must be non-null, because codeId is read before any
        // request is made.
        AdRequestParam adRequestParam = new AdRequestParam.Builder()
                .adslotID(slot.config.placement.codeId)
                .adType(3).adLoadListener(new AdRequestParam.ADLoadListener() {

                    @Override
                    public void onADLoaded(IMultiAdObject responseData) {
                        if (responseData != null) {
                            final QttNativeAd ad = new QttNativeAd(responseData, slot);
                            // The dispatcher, style and types are set before reportLoaded, so
                            // listeners receive a fully configured ad. Material and interaction
                            // types are derived from the response by QttAdUtils.
                            ad.setDispatcher(dispatcher);

                            ad.setAdStyle(slot.styleType);
                            ad.setMaterialType(QttAdUtils.getMaterialType(responseData));
                            ad.setInteractionType(QttAdUtils.getInteractionType(responseData));
                            ad.setPlatform("qtt");
                            ad.setEcpmLevel("");
                            ad.setEcpm(responseData.getECPM());
                            listener.reportLoaded(ad);

                            List<NativeAdApi> ads = new ArrayList<>();
                            ads.add(ad);
                            listener.onAdsLoaded(ads);
                        } else {
                            // A null response reaches onError only, not reportError.
                            listener.onError(0, "obj null", slot);
                        }
                    }

                    @Override
                    public void onAdFailed(String s) {
                        listener.onError(0, s, slot);
                        listener.reportError(0, s, slot);
                    }

                }).build();
        IMultiAdRequest multiAdRequest = AiClkAdManager.getInstance().createAdRequest();
        // If the manager cannot create a request, the built parameters are dropped and the error
        // is reported synchronously from within loadAd.
        if (multiAdRequest != null) {
            multiAdRequest.invokeADV(adRequestParam);
        } else {
            listener.onError(0, "request null", slot);
        }
    }
}
