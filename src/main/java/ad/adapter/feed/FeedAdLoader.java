/*
 * Builds a feed-ad request from the AdSlot's source configuration and extra parameters. It asks
 * the mediation SDK's loader for that request to fetch feed ads, then wraps each usable result in
 * a FeedAdWrapper for the NativeAdLoadListener. Each wrapper is reported through onAdStateChanged
 * as it is built, and the full list then goes to onAdsLoaded. A null or empty result, a list where
 * every ad is filtered out, and SDK errors go to onEventTracked and onEventError instead.
 */
package ad.adapter.feed;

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

public class FeedAdLoader {

     public void loadFeedAd(Context context, AdSlot adSlot, NativeAdDispatcher dispatcher,
                                   NativeAdLoadListener loadListener
                            ) {

        // A configured count of zero or less is raised to 1, so a source config with adCount -3
        // still requests one ad.
        int adCount = adSlot.config.sourceConfig.adCount;
         if (adCount <= 0) {
             adCount = 1;
         }

         // The slot's extra parameters are serialized to JSON with Gson and passed as the
         // request's extra JSON; when extraParams is null the value stays an empty string.
         String adSource = "";
         if (adSlot.extraParams != null) {
             Gson gson = new Gson();
             adSource = gson.toJson(adSlot.extraParams);
         }

        // The enabled flag is the inverse of isDisabled(), and the VIP flag is read from AdManager
        // when this call runs. Ad type 4 marks the request as a feed request, and the floor price
        // comes from the source config.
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
                .setFloorPrice(adSlot.config.sourceConfig.floorPrice)
                .setTemplateId(adSlot.config.sourceConfig.templateId)
                .setBookId(adSlot.bookId)
                .setChapterId(adSlot.chapterId)

                .setPosition(adSlot.position)
                .setLevel(adSlot.level)
                .setScene(adSlot.scene)
                 .setExtraJson(adSource) //p
                .setAdType(4) // feed
                .build();

        AdSdk.getInstance().getLoader(adRequest).loadFeedAd(context, adRequest, new FeedAdLoadListener() {
            @Override
            public void onAdLoaded(List<FeedAd> feedAdList) {
                // A null list, an empty list or a null first element all count as no result, and
                // are reported with code 0 to both tracking and error.
                if (feedAdList == null || feedAdList.isEmpty() || feedAdList.get(0) == null) {
                    loadListener.onEventTracked(0, "list empty", adSlot);
                    loadListener.onEventError(0, "list empty", adSlot);
                } else {
                    List<NativeAdApi> wrappers = new ArrayList<>();
                    // Ads whose material type is 0 are skipped without a wrapper, so they reach
                    // neither onAdStateChanged nor the final list.
                    for (FeedAd feedAd : feedAdList) {
                        if (feedAd.getMaterialType() == 0) {
                            continue;
                        }
                        FeedAdWrapper adWrapper = new FeedAdWrapper(feedAd, adSlot);
                        adWrapper.setViewFactory(dispatcher);

                        adWrapper.setMaterialType(NativeAdUtils.mapMaterialType(feedAd));
                        adWrapper.setBehavior(NativeAdUtils.mapBehavior(feedAd));
                        adWrapper.setCpName(feedAd.getAdSource());
                        adWrapper.setAdRequestId("");
                        // Price, floor price and ad type go into the wrapper's extra data, while
                        // eCPM goes through its setter; the request id is always set empty here.
                        adWrapper.getExtra().price = feedAd.getPrice();
                        adWrapper.setEcpm(feedAd.getEcpm());
                        adWrapper.getExtra().floorPrice = feedAd.getFloorPrice();
                        adWrapper.getExtra().adType = feedAd.getAdType();

                        // The state-changed callback fires once per wrapper while the loop runs,
                        // so it comes before onAdsLoaded receives the whole list.
                        loadListener.onAdStateChanged(adWrapper);
                        wrappers.add(adWrapper);
                    }
                    // If every returned ad was skipped, for example two ads that both have
                    // material type 0, the load is reported as code 20009 instead of as a success.
                    if (wrappers.size() > 0) {
                        loadListener.onAdsLoaded(wrappers);
                    } else {
                        loadListener.onEventTracked(20009, "invalid_ad", adSlot);
                        loadListener.onEventError(20009, "invalid ad", adSlot);
                    }
                }
            }

            @Override
            public void onError(int code, String s) {
                // Error codes -100810 and -100811 skip onEventTracked but still reach
                // onEventError; every other code goes to both.
                if (code != -100810 && code != -100811) {
                    loadListener.onEventTracked(code, s, adSlot);
                }
                loadListener.onEventError(code, s, adSlot);
            }
        });
    }

}
