/*
 * Requests self-rendered native ads from Pangle for one AdSlot and wraps each returned TTNativeAd
 * in a NativeAd2. The SDK request is built from the slot's code id, image size and ad count, plus
 * a native ad type, and carries load-sequence data only when the slot provides a prime rit. In the
 * SDK callback, each wrapper gets the dispatcher, trace id, eCPM, price, source and type codes,
 * and is passed to onAdCreated, then all of them go to onAdsLoaded. An SDK error or an empty
 * result calls onLoadError followed by onLoadFailed.
 */
package app.ad.toutiao.nativead;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.evveza.common.YYLog;

import app.sdk.AdSdk;
import ad.core.base.NativeAdApi;
import ad.core.base.NativeAdLoadListener;
import app.ad.sdk.base.slot.AdSlot;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import ad.adapter.toutiao.ToutiaoAdUtils;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader2 {

    public void load(final Context context, final AdSlot slot, final NativeAdDispatcher dispatcher, final NativeAdLoadListener listener) {

        // Non-positive configured counts become 1. For example, 0 requests one ad, and 2 requests
        // two.
        int adCount = slot.config.codeInfo.adCount > 0 ? slot.config.codeInfo.adCount : 1;
        final com.bytedance.sdk.openadsdk.AdSlot.Builder adSlot1 = new com.bytedance.sdk.openadsdk.AdSlot.Builder()
                .setCodeId(slot.config.codeInfo.codeId) // 穿山甲平台广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(slot.imageWidth, slot.imageHeight)
                // 自渲染插屏
                .setNativeAdType(2)
                .setAdCount(adCount)
                ;

        // Both fields are applied together, and only when loadSeqInfo is present and primeRit is
        // non-empty. Otherwise the request goes out without them.
        if(slot.loadSeqInfo != null && !TextUtils.isEmpty(slot.loadSeqInfo.primeRit)) {
            // The pre-request details are logged only when AdSdk.AppDebug is enabled.
            if(AdSdk.AppDebug.enabled)
                YYLog.logD("tt_record", "自渲染插屏：请求前设置请求轮数及代码位，siteId = " + slot.siteId
                        + " loadSeq = " + slot.loadSeqInfo.loadSeq + " primeRit = " + slot.loadSeqInfo.primeRit);
            adSlot1.setAdloadSeq(slot.loadSeqInfo.loadSeq).setPrimeRit(slot.loadSeqInfo.primeRit);
        }

        // A fresh TTAdNative is made for each load. Results come only through this listener, not
        // from load itself.
        TTAdSdk.getAdManager().createAdNative(context).loadNativeAd(adSlot1.build(), new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                // The SDK's code and message are passed unchanged to both failure callbacks.
                listener.onLoadError(code, message, slot);
                listener.onLoadFailed(code, message, slot);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // An empty or null list counts as a failure with code 0, and no onAdsLoaded call
                // follows.
                if (ads == null || ads.isEmpty()) {
                    listener.onLoadError(0, "list empty", slot);
                    listener.onLoadFailed(0, "list empty", slot);
                    return;
                }
                List<NativeAdApi> list = new ArrayList<>();
                for (TTNativeAd ad : ads) {
                    NativeAd2 nativeAd = new NativeAd2(ad, slot);
                    nativeAd.setDispatcher(dispatcher);
                    // All ads from one request carry the same slot key as their trace id.
                    nativeAd.setTraceId(slot.slotKey);
                    nativeAd.setEcpm(ToutiaoAdUtils.getEcpm(ad));
                    nativeAd.setPrice(ToutiaoAdUtils.getPrice(ad));
                    nativeAd.setSource("toutiao");
                    nativeAd.setInteractionType(ToutiaoAdUtils.getInteractionType(ad));
                    nativeAd.setAdTypeCode(ToutiaoAdUtils.getAdTypeCode(ad));

                    // onAdCreated is called once per ad inside the loop. onAdsLoaded is called
                    // once afterwards with the full list, in SDK order.
                    listener.onAdCreated(nativeAd);
                    list.add(nativeAd);
                }
                listener.onAdsLoaded(list);
            }
        });

    }

}
