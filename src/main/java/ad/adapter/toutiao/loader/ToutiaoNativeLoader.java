/*
 * Requests native ads from the Pangle SDK for one app ad slot and turns each returned TTNativeAd
 * into a ToutiaoNativeAd. loadAd builds the SDK's own AdSlot from the placement config and slot
 * size, then starts an asynchronous load on a new TTAdNative. Errors and empty results go to
 * onEventTracked and then onEventError. A success gives one onAdStateChanged per ad and then a
 * single onAdsLoaded with the whole list.
 */
package ad.adapter.toutiao.loader;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.evveza.common.YYLog;

import app.sdk.AdSdk;
import ad.adapter.toutiao.ToutiaoAdUtils;
import ad.core.base.NativeAdApi;
import ad.core.base.NativeAdLoadListener;
import ad.sdk.request.AdRequest;
import ad.sdk.view.dispatch.NativeAdDispatcher;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoNativeLoader {
    public void loadAd(Context context, final app.ad.sdk.base.slot.AdSlot adSlot, final NativeAdDispatcher dispatcher,
                       final NativeAdLoadListener listener) {
        // An adCount of zero or below is raised to 1, so at least one ad is always requested: 0
        // becomes 1, while 3 stays 3.
        int adCount = adSlot.config.placement.adCount;
        if (adCount <= 0) {
            adCount = 1;
        }
        // This is the SDK's AdSlot; the app's type of the same name is written fully qualified in
        // the parameter list.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(adSlot.config.placement.codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(adSlot.width, adSlot.height)
                .setNativeAdType(1)
                .setAdCount(adCount);
        AdRequest request = adSlot.adRequest;
        // Load sequence and prime rit are set only when a request exists and its primeRit is
        // non-empty; a null request skips them.
        if (request != null && !TextUtils.isEmpty(request.primeRit)) {
            if (AdSdk.config.debug) {
                YYLog.logD("tt_record", "banner自渲染：请求前设置请求轮数及代码位，siteId = " + adSlot.siteId + " loadSeq = " + adSlot.adRequest.loadSeq + " primeRit = " + adSlot.adRequest.primeRit);
            }
            builder.setAdloadSeq(adSlot.adRequest.loadSeq).setPrimeRit(adSlot.adRequest.primeRit);
        }
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        mTTAdNative.loadNativeAd(builder.build(), new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                listener.onEventTracked(i, s, adSlot);
                listener.onEventError(i, s, adSlot);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // A null or empty list is reported as code 0 with the message "list empty",
                // through the same two calls as onError.
                if (list == null || list.isEmpty()) {
                    listener.onEventTracked(0, "list empty", adSlot);
                    listener.onEventError(0, "list empty", adSlot);
                    return;
                }

                List<NativeAdApi> nativeAds = new ArrayList<>();
                for (TTNativeAd ttNativeAd : list) {
                    ToutiaoNativeAd nativeAd = new ToutiaoNativeAd(ttNativeAd, adSlot);
                    // The dispatcher passed in becomes each ad's view factory, so later rendering
                    // goes through it.
                    nativeAd.setViewFactory(dispatcher);
                    nativeAd.setSlotId(adSlot.slotId);
                    nativeAd.setEcpm(ToutiaoAdUtils.getEcpm(ttNativeAd));
                    nativeAd.setAdRequestId(ToutiaoAdUtils.getRequestId(ttNativeAd));
                    nativeAd.setCpName("toutiao");
                    nativeAd.setCreativeId(ToutiaoAdUtils.getCreativeId(ttNativeAd));
                    nativeAd.setInteractionType(ToutiaoAdUtils.getInteractionType(ttNativeAd));
                    listener.onAdStateChanged(nativeAd);
                    nativeAds.add(nativeAd);
                }
                listener.onAdsLoaded(nativeAds);
            }
        });
    }
}
