/*
 * Builds a native-ad request from an AdSlot and loads a single NativeAd2 through the mediation
 * SDK's loader for that request. The loaded ad is wrapped in a NativeAdWrapper and given to the
 * AdRenderListener, first through onAdStateChanged and then through onRenderReady. A null result
 * and SDK errors are reported through onEventTracked and onEventError.
 */
package ad.adapter.nativead2;

import android.content.Context;

import com.google.gson.Gson;

import ad.AdManager;
import ad.core.render.AdRenderListener;
import app.ad.sdk.base.slot.AdSlot;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import ad.platform.adapter.NativeAdUtils;
import com.mediation.sdk.AdSdk;
import ad.nativead.NativeAd2;
import ad.nativead.NativeAdLoadListener;
import sdk.request.AdRequest;

public class NativeAdLoader {

    public void loadNativeAd(Context context, AdSlot adSlot, NativeAdDispatcher dispatcher,
                             AdRenderListener listener) {

        // A configured count of zero or less is raised to 1.
        int adCount = adSlot.config.sourceConfig.adCount;
        if (adCount <= 0) {
            adCount = 1;
        }

        // The slot's extra parameters are serialized to JSON and passed as the request's extra
        // JSON; when extraParams is null the value stays an empty string.
        String adSource = "";
        if (adSlot.extraParams != null) {
            Gson gson = new Gson();
            adSource = gson.toJson(adSlot.extraParams);
        }

        // The floor price is always 0.0 here, whatever the source config holds. Ad type 7 marks
        // the request as a native-ad request.
        AdRequest adRequest = new AdRequest.AdRequestBuilder()
                .setCp(adSlot.config.sourceConfig.cp)
                .setAppId(adSlot.config.sourceConfig.appId)
                .setPlaceId(adSlot.config.sourceConfig.placeId)
                .setAdCount(adCount)
                .setWidth(adSlot.width)
                .setHeight(adSlot.height)
                .setSlotKey(adSlot.config.getSlotKey())
                .setAdStyle(adSlot.config.sourceConfig.adStyle)
                .setSiteId(adSlot.siteId)
                .setTimeout(adSlot.config.sourceConfig.timeout)
                .setChannel(adSlot.config.sourceConfig.channel)
                .setEnabled(!adSlot.config.isDisabled())
                .setVip(AdManager.isVipUser())
                .setFloorPrice(0.0F)
                .setTemplateId(adSlot.config.sourceConfig.templateId)
                .setBookId(adSlot.bookId)
                .setChapterId(adSlot.chapterId)
                .setPosition(adSlot.position)
                .setScene(adSlot.scene)
                .setLevel(adSlot.level)
                .setExtraJson(adSource) //p
                .setAdType(7) // nativead
                .build();

        AdSdk.getInstance().getLoader(adRequest).loadNativeAd(context, adRequest, new NativeAdLoadListener() {
            @Override
            public void onAdLoaded(NativeAd2 adObj) {
                // A null ad is tracked and reported as an error with code 0, and no wrapper is
                // created.
                if (adObj == null) {
                    listener.onEventTracked(0, "obj is null", adSlot);
                    listener.onEventError(0, "obj is null", adSlot);
                } else {
                    NativeAdWrapper adWrapper = new NativeAdWrapper(adObj, adSlot);
                    adWrapper.setViewFactory(dispatcher);

                    adWrapper.setMaterialType(NativeAdUtils.mapMaterialType(adObj));
                    adWrapper.setBehavior(NativeAdUtils.mapBehavior(adObj));
                    adWrapper.setCpName(adObj.getAdSource());
                    adWrapper.setAdRequestId("");
                    // Only price goes into the extra data and eCPM through its setter. Unlike the
                    // feed loader, no floor price or ad type is copied.
                    adWrapper.getExtra().price = adObj.getPrice();
                    adWrapper.setEcpm(adObj.getEcpm());

                    listener.onAdStateChanged(adWrapper);
                    // onRenderReady receives the same wrapper right after the state change, so
                    // listeners see the state change before the render-ready call.
                    listener.onRenderReady(adWrapper);
                }
            }

            @Override
            public void onError(int code, String message) {
                // Codes -100810 and -100811 are left out of tracking but still reported as errors.
                if (code != -100810 && code != -100811) {
                    listener.onEventTracked(code, message, adSlot);
                }
                listener.onEventError(code, message, adSlot);
            }
        });
    }

}
