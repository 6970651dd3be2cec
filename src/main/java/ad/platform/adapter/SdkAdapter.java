/*
 * Routes each ad-load request to its own loader class behind a common guard: every load method
 * first calls shouldSkip with the context, slot and listener, and returns without loading when it
 * is true. A new loader object is created per request, and five of the seven also receive
 * getAppKey(). createAdFactory supplies the NativeAdFactory used for rendering, and initSdk builds
 * the client SDK configuration from the given key.
 */
package ad.platform.adapter;

import android.app.Application;
import android.content.Context;

import app.sdk.AdSdk;
import ad.constants.AdConstants;
import app.ad.insert.InsertHandler;
import ad.core.base.NativeAdLoadListener;
import ad.core.render.AdRenderListener;
import ad.reward.RewardAdHost;
import ad.splash.SplashAdHost;
import app.ad.sdk.base.slot.AdSlot;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import app.sdk.ad.platform.provider.AbstractAdProvider;
import app.sdk.client.AdConfig;
import app.sdk.client.ClientSdk;

import java.util.Map;

public  class SdkAdapter extends AbstractAdProvider {
    @Override
    public void loadAds(Context context, AdSlot adSlot, NativeAdLoadListener nativeAdLoadListener) {
        // The guard runs before any loader exists, so a skipped request creates none; in that case
        // this method itself calls nothing on the listener.
        if (shouldSkip(context, adSlot, nativeAdLoadListener)) {
            return;
        }
        // Three classes share the simple name NativeAdLoader, so each use is fully qualified; this
        // one comes from ad.adapter.nativead.
        new ad.adapter.nativead.NativeAdLoader().loadAds(context, adSlot,getAppKey(), nativeAdLoadListener);
    }

    @Override
    public void loadRewardAd(Context context, AdSlot adSlot, RewardAdHost videoAdLoadListener) {
        if (shouldSkip(context, adSlot, videoAdLoadListener)) {
            return;
        }
        // Reward and insert loads are the two that pass no app key to their loader.
        new ad.mediation.nativead.video.VideoNativeLoader().load(context, adSlot, videoAdLoadListener);
    }

    @Override
    public void loadNativeRender(Context context, AdSlot adSlot, AdRenderListener adRenderListener) {
        if (shouldSkip(context, adSlot, adRenderListener)) {
            return;
        }
        new ad.adapter.nativead2.NativeAdLoader().loadNativeAd(context, adSlot,getAppKey(), adRenderListener);
    }

    @Override
    public void loadFeedAds(Context context, AdSlot adSlot, NativeAdLoadListener nativeAdLoadListener) {
        if (shouldSkip(context, adSlot, nativeAdLoadListener)) {
            return;
        }
        new ad.adapter.feed.FeedAdLoader().loadFeedAd(context, adSlot,getAppKey(),nativeAdLoadListener);
    }

    @Override
    public void loadInsertAd(Context context, AdSlot adSlot, InsertHandler insertHandler) {
        if (shouldSkip(context, adSlot, insertHandler)) {
            return;
        }
        new ad.mediation.nativead.feed.FeedNativeLoader().load(context, adSlot, insertHandler);
    }

    @Override
    public void loadNativeAds(Context context, AdSlot adSlot, NativeAdLoadListener nativeAdLoadListener) {
        if (shouldSkip(context, adSlot, nativeAdLoadListener)) {
            return;
        }
        new app.ad.nativead.NativeAdLoader().loadNativeAds(context, adSlot,getAppKey(), nativeAdLoadListener);
    }

    @Override
    public void loadSplashAd(Context context, AdSlot adSlot, SplashAdHost splashAdLoadListener) {
        if (shouldSkip(context, adSlot, splashAdLoadListener)) {
            return;
        }
        new ad.mediation.nativead.express.ExpressNativeLoader().load(context, adSlot,getAppKey(), splashAdLoadListener);
    }

    @Override
    public NativeAdDispatcher createAdFactory() {
        return new NativeAdFactory();
    }

    @Override
    public void initSdk(Application application, Context context, String appKey, Map<String, String> extra, boolean debug) {
        // Only appKey is read from the arguments: application, context, extra and debug go unused,
        // and the SDK receives AdSdk's own context and application instead; the channel is empty
        // and logging is off whatever debug says.
        AdConfig adConfig = new AdConfig.Builder()
                .setAppKey(appKey)
                .setChannel("")
                .setMode(AdSdk.appDebug.environment)
                .setLogEnabled(false)
                .setListener(new NullAdConfig())
                .setWxAppId(AdConstants.wechatAppId)
                .build();
        // This runs after build(), so every setting, the NullAdConfig listener included, is fixed
        // in adConfig before the SDK reads it.
        ClientSdk.init(AdSdk.getContext(), AdSdk.getApplication2(), adConfig);
    }
}
