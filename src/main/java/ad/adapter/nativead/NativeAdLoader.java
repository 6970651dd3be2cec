/*
 * Builds an ad request from an AdSlot's placement config and extras, asks the AdSdk singleton for
 * a loader and loads feed ads asynchronously. Each returned FeedAd with a nonzero material type is
 * wrapped in a NativeAdWrapper, given its pricing and source fields, and announced through
 * onAdStateChanged before the whole batch goes to onAdsLoaded. Failures reach the listener as
 * onEventError, usually preceded by onEventTracked: SDK errors, an empty result with code 0, and a
 * result with no usable ad with code 20009.
 */
package ad.adapter.nativead;

import android.content.Context;

import com.google.gson.Gson;

import sdk.request.AdRequest;
import ad.core.base.NativeAdApi;
import ad.core.base.NativeAdLoadListener;
import app.ad.sdk.base.slot.AdSlot;
import ad.feed.FeedAd;
import ad.feed.FeedAdLoadListener;
import ad.platform.adapter.NativeAdUtils;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import app.ad.AdContext;
import com.mediation.sdk.AdSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生广告加载类
 */
public class NativeAdLoader {

    public void loadAds(Context context, AdSlot adSlot, NativeAdDispatcher dispatcher, NativeAdLoadListener listener) {
        // A configured count of zero or below is raised to one, so a placement with adCount 0
        // still requests a single ad.
        int adCount = adSlot.config.placement.adCount;
        if (adCount <= 0) {
            adCount = 1;
        }
        // Slot extras travel as their Gson JSON form; with no extras the request carries an empty
        // string.
        String customExt = "";
        if (adSlot.extras != null) {
            customExt = new Gson().toJson(adSlot.extras);
        }
        // Realtime is the inverse of the preload flag, so a preloading config sends realTime
        // false.
        AdRequest adRequest = new AdRequest.AdRequestBuilder()
                .setCp(adSlot.config.placement.cp)
                .setAppKey(adSlot.config.placement.appKey)
                .setPlacementId(adSlot.config.placement.placementId)
                .setAdCount(adCount)
                .setSiteId(adSlot.siteId)
                .setScene(adSlot.scene)
                .setAppId(adSlot.config.getAppId())
                .setStyleId(adSlot.config.placement.styleId)
                .setPosition(adSlot.position)
                .setBidType(adSlot.config.placement.bidType)
                .setBidFloor(adSlot.config.placement.bidFloor)
                .setRealTime(!adSlot.config.isPreload())
                .setUserTag(AdContext.getUserTag())
                .setTimeout(adSlot.config.placement.timeout)
                .setExtraInfo(adSlot.config.placement.extraInfo)
                .setPageIndex(adSlot.pageIndex)
                .setRequestId(adSlot.requestId)
                .setWidth(adSlot.width)
                .setHeight(adSlot.height)
                .setLevel(adSlot.level)
                .setCustomExt(customExt)
                .setRenderType(2)
                .build();
        AdSdk.getInstance().getLoader(adRequest).loadFeedAds(context, adRequest, new FeedAdLoadListener() {
            @Override
            public void onError(int code, String msg) {
                // These two codes go to onEventError alone; every other code is tracked first and
                // then reported as an error, in that order.
                if (code == -100810 || code == -100811) {
                    listener.onEventError(code, msg, adSlot);
                } else {
                    listener.onEventTracked(code, msg, adSlot);
                    listener.onEventError(code, msg, adSlot);
                }
            }

            @Override
            public void onAdLoaded(List<FeedAd> adList) {
                // Only the first element is tested for null; a null or empty list is tracked and
                // reported with code 0, and no wrappers are built.
                if (adList == null || adList.isEmpty() || adList.get(0) == null) {
                    listener.onEventTracked(0, "list empty", adSlot);
                    listener.onEventError(0, "list empty", adSlot);
                    return;
                }
                List<NativeAdApi> nativeAdApis = new ArrayList<>();
                for (FeedAd feedAd : adList) {
                    // Ads of material type 0 are dropped without any event.
                    if (feedAd.getMaterialType() == 0) {
                        continue;
                    }
                    NativeAdWrapper adWrapper = new NativeAdWrapper(feedAd, adSlot);
                    adWrapper.setViewFactory(dispatcher);
                    adWrapper.setAdStyle(adSlot.style);
                    adWrapper.setMaterialType(NativeAdUtils.mapMaterialType(feedAd));
                    adWrapper.setBehavior((NativeAdUtils.mapBehavior(feedAd)));
                    adWrapper.setCpName(feedAd.getCpName());
                    adWrapper.setAdRequestId("");
                    adWrapper.getExtra().templateId = feedAd.getTemplateId();
                    adWrapper.setEcpm(feedAd.getEcpm());
                    adWrapper.getExtra().sourceName = feedAd.getSourceName();
                    adWrapper.getExtra().adType = feedAd.getAdType();
                    // Only ads from the yytsapi cp carry the API extra and book id into the
                    // wrapper's extra.
                    if ("yytsapi".equals(feedAd.getCpName())) {
                        adWrapper.getExtra().apiExtra = feedAd.getExtra();
                        adWrapper.getExtra().bookId = feedAd.getBookId();
                        String extra = "onAdLoad yytsExtra: " + adWrapper.getExtra().apiExtra + " yytsBookId:" + adWrapper.getExtra().bookId;
                    }
                    // Each wrapper is announced individually as it is built, before the batch
                    // callback below.
                    listener.onAdStateChanged(adWrapper);
                    nativeAdApis.add(adWrapper);
                }
                // If every ad was filtered out, the load fails with code 20009 instead of
                // delivering an empty list.
                if (nativeAdApis.size() > 0) {
                    listener.onAdsLoaded(nativeAdApis);
                } else {
                    listener.onEventTracked(20009, "invalid_ad", adSlot);
                    listener.onEventError(20009, "invalid ad", adSlot);
                }
            }
        });
    }
}
