/*
 * Builds one feed ad request from an ad slot's source configuration and loads it through the
 * mediation SDK's loader. Each returned feed ad is wrapped in a NativeAdWrapper, set up with the
 * slot's dispatcher, style and pricing. Results go back only through the NativeAdLoadListener.
 * Failures go to onEventTracked and onEventError. Each wrapper is announced with onAdStateChanged,
 * and the whole batch is delivered with onAdsLoaded.
 */
package app.ad.nativead;

import android.content.Context;

import com.google.gson.Gson;

import ad.AdManager;
import ad.core.base.NativeAdApi;
import ad.core.base.NativeAdLoadListener;
import app.ad.sdk.base.slot.AdSlot;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import ad.platform.adapter.NativeAdUtils;
import com.mediation.sdk.AdSdk;
import ad.feed.FeedAd;
import ad.feed.FeedAdLoadListener;
import sdk.request.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader {

    public void loadNativeAds(Context context, AdSlot slot, NativeAdDispatcher dispatcher, NativeAdLoadListener adLoadListener) {

        // A count of zero or less becomes 1, so a configured 0 or -3 requests one ad; a positive
        // count such as 3 is used unchanged.
        int adCount = slot.sourceConfig.sourceInfo.adCount <= 0? 1: slot.sourceConfig.sourceInfo.adCount;
        // Book data is sent as Gson JSON, and an empty string is sent when the slot has none.
        String bookMsg = slot.bookData == null ? "" : new Gson().toJson(slot.bookData);
        // Realtime is the inverse of the preload flag, and the VIP flag is read from AdManager at
        // request time, not from the slot.
        AdRequest adSlot = new AdRequest.AdRequestBuilder()
                .setCp(slot.sourceConfig.sourceInfo.cp)
                .setAppKey(slot.sourceConfig.sourceInfo.appKey)
                .setPlaceId(slot.sourceConfig.sourceInfo.placeId)
                .setAdCount(adCount)
                .setWidth(slot.width)
                .setHeight(slot.height)
                .setReqId(slot.sourceConfig.getReqId())
                .setGenre(slot.sourceConfig.sourceInfo.genre)
                .setScene(slot.scene)
                .setPriority(slot.sourceConfig.sourceInfo.priority)
                .setBidType(slot.sourceConfig.sourceInfo.bidType)
                .setRealTime(!slot.sourceConfig.isPreload())
                .setVip(AdManager.isVipUser())
                .setTimeout(slot.sourceConfig.sourceInfo.timeout)
                .setOrientation(slot.sourceConfig.sourceInfo.orientation)
                .setLoadType(slot.loadType)
                .setPosition(slot.positionId)
                .setBid(slot.bid)
                .setCrane(slot.crane)
                .setRequestBuffer(slot.requestBuffer)
                .setBookMsg(bookMsg)
                .setIsXianqian(1)
                .build();
        AdSdk.getInstance().getLoader(adSlot).loadFeedAd(context, adSlot, new FeedAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                // Error codes -100810 and -100811 reach only onEventError; every other code is
                // also passed to onEventTracked first.
                if (code != -100810 && code != -100811) {
                    adLoadListener.onEventTracked(code, message, slot);
                }
                adLoadListener.onEventError(code, message, slot);
            }

            @Override
            public void onAdLoaded(List<FeedAd> list) {
                // A null or empty list, or a null first element, is reported as code 0 with "list
                // empty" to both callbacks, and onAdsLoaded is not called.
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    adLoadListener.onEventTracked(0, "list empty", slot);
                    adLoadListener.onEventError(0, "list empty", slot);
                    return;
                }
                List<NativeAdApi> dataSource = new ArrayList<>();
                for (FeedAd nativeAd : list) {
                    // Ads with material type 0 are dropped; if all are dropped, onAdsLoaded still
                    // runs, with an empty list.
                    if (nativeAd.getMaterialType() == 0) {
                        continue;
                    }
                    // Each wrapper is tied to the same slot and dispatcher; material type and
                    // behavior are mapped from the SDK ad by NativeAdUtils.
                    NativeAdWrapper dataSourceApi = new NativeAdWrapper(nativeAd, slot);
                    dataSourceApi.setViewFactory(dispatcher);
                    dataSourceApi.setAdStyle(slot.adStyle);
                    dataSourceApi.setMaterialType(NativeAdUtils.mapMaterialType(nativeAd));
                    dataSourceApi.setBehavior(NativeAdUtils.mapBehavior(nativeAd));
                    dataSourceApi.setCpName(nativeAd.getAdSource());
                    // The request id is left empty, and the SDK price is stored in the wrapper's
                    // extra alongside the separately set eCPM.
                    dataSourceApi.setAdRequestId("");
                    dataSourceApi.getExtra().price = nativeAd.getPrice();
                    dataSourceApi.setEcpm(nativeAd.getEcpm());
                    // Each wrapper is announced on its own as soon as it is built, before the
                    // batch below.
                    adLoadListener.onAdStateChanged(dataSourceApi);
                    dataSource.add(dataSourceApi);
                }
                adLoadListener.onAdsLoaded(dataSource);
            }
        });

    }

}
