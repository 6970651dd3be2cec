package app.sdk.ad.platform.provider;

import android.app.Application;
import android.content.Context;

import java.util.Map;

import ad.core.base.NativeAdLoadListener;
import ad.core.render.AdRenderListener;
import ad.core2.AdEventListener;
import ad.reward.RewardAdHost;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import ad.splash.SplashAdHost;
import app.ad.insert.InsertHandler;
import app.ad.sdk.base.slot.AdSlot;

/**
 * The base of an ad network provider (AdSdk.getProvider): it initialises the network SDK once and
 * loads each ad format for a slot. A format the network does not serve fails with -100815. Every
 * load first passes the guard (shouldSkip; the providers also call it isLoadIntercepted,
 * shouldIntercept, or isRequestBlocked plus isSlotValid), which tells the listener why a request
 * did not go out.
 */
public abstract class AbstractAdProvider {
    private boolean initialized;
    private NativeAdDispatcher adFactory;

    /** Starts the network SDK with the app id the ad config gives. */
    public void initSdk(Application application, Context context, String appId, Map<String, String> extra, boolean debug) {
        setInitialized(true);
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Makes the view factory that renders this network's ads; null if it renders none. */
    public NativeAdDispatcher createAdFactory() {
        return null;
    }

    /** The provider's view factory, made once. */
    public NativeAdDispatcher getAdFactory() {
        if (adFactory == null) {
            adFactory = createAdFactory();
        }
        return adFactory;
    }

    public NativeAdDispatcher getAdDispatcher() {
        return getAdFactory();
    }

    public NativeAdDispatcher getAppKey() {
        return getAdFactory();
    }

    /** A request without a context does not go out. */
    public boolean isRequestBlocked(Context context, AdSlot adSlot, AdEventListener listener) {
        if (context == null) {
            listener.onEventError(-100812, "context is null", adSlot);
            return true;
        }
        return false;
    }

    /** A slot needs its source config (placement, app id) to be loaded. */
    public boolean isSlotValid(AdSlot adSlot, AdEventListener listener) {
        if (adSlot == null || adSlot.sourceConfig == null) {
            listener.onEventError(-100814, "slot has no source config", adSlot);
            return false;
        }
        return true;
    }

    public boolean shouldSkip(Context context, AdSlot adSlot, AdEventListener listener) {
        return isRequestBlocked(context, adSlot, listener) || !isSlotValid(adSlot, listener);
    }

    public boolean isLoadIntercepted(Context context, AdSlot adSlot, AdEventListener listener) {
        return shouldSkip(context, adSlot, listener);
    }

    public boolean shouldIntercept(Context context, AdSlot adSlot, AdEventListener listener) {
        return shouldSkip(context, adSlot, listener);
    }

    private void unsupported(AdSlot adSlot, AdEventListener listener) {
        listener.onEventError(-100815, "not rewrite function", adSlot);
    }

    /** Native ads of a slot; a network with one native format serves them from loadNativeAd. */
    public void loadAds(Context context, AdSlot adSlot, NativeAdLoadListener listener) {
        loadNativeAd(context, adSlot, listener);
    }

    public void loadNativeAd(Context context, AdSlot adSlot, NativeAdLoadListener listener) {
        unsupported(adSlot, listener);
    }

    public void loadFeedAds(Context context, AdSlot adSlot, NativeAdLoadListener listener) {
        unsupported(adSlot, listener);
    }

    public void loadNativeAds(Context context, AdSlot adSlot, NativeAdLoadListener listener) {
        unsupported(adSlot, listener);
    }

    public void loadNativeRender(Context context, AdSlot adSlot, AdRenderListener listener) {
        unsupported(adSlot, listener);
    }

    public void loadRewardAd(Context context, AdSlot adSlot, RewardAdHost listener) {
        unsupported(adSlot, listener);
    }

    public void loadInsertAd(Context context, AdSlot adSlot, InsertHandler listener) {
        unsupported(adSlot, listener);
    }

    public void loadSplashAd(Context context, AdSlot adSlot, SplashAdHost listener) {
        unsupported(adSlot, listener);
    }

    private boolean available = true;

    /** A network whose SDK cannot run on this device (Mimo off Miui) turns itself off at init. */
    public void setAvailable(boolean available) {
        this.available = available;
    }

    /** Passes a slot only while the network is on, and when it has its source config. */
    public boolean checkAdRequest(AdSlot adSlot, AdEventListener listener) {
        if (!available) {
            listener.onEventError(-100813, "sdk not available", adSlot);
            return false;
        }
        return isSlotValid(adSlot, listener);
    }
}
