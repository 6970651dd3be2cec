/*
 * Requests feed (stream) ads from Pangle for one AdSlot and turns each result into a FeedAd for
 * the app's listener. The request count, code id, image size and optional load-sequence data all
 * come from the slot. Results arrive only through the SDK callback: each ad is tagged with the
 * dispatcher, trace id, eCPM, price, source and type codes, then reported on its own and finally
 * as a list. Failures, including an empty result, call onLoadError and then onLoadFailed, in that
 * order.
 */
package app.ad.toutiao.feed;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.evveza.common.YYLog;

import app.sdk.AdSdk;
import ad.core.base.NativeAdApi;
import ad.core.base.NativeAdLoadListener;
import app.ad.sdk.base.slot.AdSlot;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import ad.adapter.toutiao.ToutiaoAdUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedAdLoader {

    public void load(final Context context, final AdSlot slot, final NativeAdDispatcher dispatcher, final NativeAdLoadListener listener) {

        // A configured count of zero or less falls back to 1. For example, adCount 0 or -2
        // requests 1 ad, and 3 requests 3.
        int adCount = slot.config.codeInfo.adCount > 0 ? slot.config.codeInfo.adCount : 1;
        final com.bytedance.sdk.openadsdk.AdSlot.Builder adSlot = new com.bytedance.sdk.openadsdk.AdSlot.Builder()
                .setCodeId(slot.config.codeInfo.codeId) // 穿山甲平台广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(slot.imageWidth, slot.imageHeight)
                .setAdCount(adCount)
                ;

        // Load sequence and prime rit are set only when both loadSeqInfo exists and primeRit is
        // non-empty. A sequence without a prime rit is ignored.
        if(slot.loadSeqInfo != null && !TextUtils.isEmpty(slot.loadSeqInfo.primeRit)) {
            // The request details are logged only in debug builds of the app SDK.
            if(AdSdk.AppDebug.enabled)
                YYLog.logD("tt_record", "自渲染贴片：请求前设置请求轮数及代码位，siteId = " + slot.siteId
                        + " loadSeq = " + slot.loadSeqInfo.loadSeq + " primeRit = " + slot.loadSeqInfo.primeRit);
            adSlot.setAdloadSeq(slot.loadSeqInfo.loadSeq).setPrimeRit(slot.loadSeqInfo.primeRit);
        }

        // A new TTAdNative is created for each call. load returns without a result, and everything
        // is delivered through this listener.
        TTAdSdk.getAdManager().createAdNative(context).loadStream(adSlot.build(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                // Both error callbacks fire with the SDK's own code and message.
                listener.onLoadError(i, s, slot);
                listener.onLoadFailed(i, s, slot);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // A null or empty list is reported as a failure with code 0, and onAdsLoaded is
                // not called.
                if (ads == null || ads.isEmpty()) {
                    listener.onLoadError(0, "list empty", slot);
                    listener.onLoadFailed(0, "list empty", slot);
                    return;
                }
                List<NativeAdApi> list = new ArrayList<>();
                for (TTFeedAd ad : ads) {
                    FeedAd nativeAd = new FeedAd(ad, slot);
                    nativeAd.setDispatcher(dispatcher);
                    // Every ad from one request shares the slot key as its trace id.
                    nativeAd.setTraceId(slot.slotKey);
                    nativeAd.setEcpm(ToutiaoAdUtils.getEcpm(ad));
                    nativeAd.setPrice(ToutiaoAdUtils.getPrice(ad));
                    nativeAd.setSource("toutiao");
                    nativeAd.setInteractionType(ToutiaoAdUtils.getInteractionType(ad));
                    nativeAd.setAdTypeCode(ToutiaoAdUtils.getAdTypeCode(ad));

                    // onAdCreated fires for each ad as it is built. onAdsLoaded fires once, after
                    // the loop, with all of them.
                    listener.onAdCreated(nativeAd);
                    list.add(nativeAd);
                }
                listener.onAdsLoaded(list);
            }
        });

    }

}
