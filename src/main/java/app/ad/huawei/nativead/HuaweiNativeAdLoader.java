/*
 * Requests one native ad from the HMS ads library for the slot's placement ID and hands it to the
 * caller's listener wrapped as a HuaweiNativeAd. loadNativeAd wires the loaded callback into
 * handleLoadResult, and wires ad-level callbacks that forward failures, opens, clicks and
 * impressions, before it starts the request. The nativeAd field holds the last wrapper built, and
 * the click and impression callbacks act on whatever it holds when they fire.
 */
package app.ad.huawei.nativead;

import android.content.Context;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;

import app.sdk.AdSdk;

import ad.core.base.NativeAdApi;
import ad.core.base.NativeAdLoadListener;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import app.ad.sdk.base.slot.AdSlot;
import app.sdk.ad.platform.huawei.NativeAdUtils;

import java.util.ArrayList;
import java.util.List;

public class HuaweiNativeAdLoader {

    public void loadNativeAd(Context ctx, final AdSlot adSlot, NativeAdDispatcher dispatcher, final NativeAdLoadListener listener) {
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(ctx, adSlot.config.source.placementId);
        builder.setNativeAdLoadedListener(nativeAd -> {
            handleLoadResult(listener, adSlot, dispatcher, nativeAd);

        }).setAdListener(new AdListener() {
            @Override
            public void onAdFailed(int errorCode) {

                // Each failure is reported twice, first through onFailed and then through onError,
                // with the HMS error code and a fixed message; handleLoadResult does the same for
                // a null ad, using code 0.
                listener.onFailed(errorCode, "onAdFailed", adSlot);
                listener.onError(errorCode, "onAdFailed", adSlot);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Opening the ad sets the global hide-open-ad flag in AdSdk.
                AdSdk.setHideOpenAd(true);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // The null check is needed because the field is set only once a load succeeds; a
                // click or impression before then is ignored.
                if (nativeAd != null) {
                    nativeAd.onPrepare();
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                if (nativeAd != null) {
                    nativeAd.onShow();
                }
            }
        });

        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder().setStartMuted(true).build();
        // Video is set to start muted and multiple images are requested; the choices position
        // value is passed through unchanged.
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder().setChoicesPosition(4).setVideoConfiguration(videoConfiguration).setRequestMultiImages(true).build();
        builder.setNativeAdOptions(adConfiguration).build().loadAd(new AdParam.Builder().build());
    }

    public HuaweiNativeAd nativeAd;

    private void handleLoadResult(NativeAdLoadListener listener, AdSlot adSlot, NativeAdDispatcher dispatcher, NativeAd unifiedNativeAd) {
        if (unifiedNativeAd == null) {
            String msg = "list null";
            listener.onFailed(0, msg, adSlot);
            listener.onError(0, msg, adSlot);
            return;
        }
        List<NativeAdApi> list = new ArrayList<>();
        // Each successful load replaces the field that the click and impression callbacks read.
        nativeAd = new HuaweiNativeAd(unifiedNativeAd, adSlot);
        nativeAd.setDispatcher(dispatcher);
        nativeAd.setSlotId(adSlot.slotId);
        nativeAd.setAdStyle(NativeAdUtils.getAdStyle(unifiedNativeAd));
        nativeAd.setBidPrice(NativeAdUtils.getBidPrice(unifiedNativeAd));
        nativeAd.setSource("huawei");
        nativeAd.setAdLabel("");
        nativeAd.setDisplayType(0);
        list.add(nativeAd);
        // The single ad is delivered twice, first alone through onLoaded and then as a one-element
        // list through onAdsLoaded.
        listener.onLoaded(nativeAd);
        listener.onAdsLoaded(list);
    }
}
