package app.ad.slot;

import android.content.Context;

import com.mediation.sdk.ad.splash.SplashAdListener;

import ad.feed.FeedAdLoadListener;
import ad.interstitial2.InterstitialAdLoadListener;
import ad.nativead.NativeAdLoadListener;
import ad.reward4.RewardAdLoadListener;
import app.ad.sdk.base.slot.AdSlot;

/**
 * An HTTP-API ad loader: one load per format, each answering its listener. AbstractAdLoader
 * implements the common ones; the other formats a network offers answer -100815 until its loader
 * overrides them.
 */
public interface AdLoader {
    int NOT_OVERRIDDEN = -100815;
    String NOT_OVERRIDDEN_MESSAGE = "not rewrite function";

    /** Whether a won bid is settled at the second price. */
    boolean isBivalence();

    void setPercent(float percent);

    void loadNativeAd(Context context, AdSlot adSlot, NativeAdLoadListener listener);

    void loadFeedAd(Context context, AdSlot adSlot, FeedAdLoadListener listener);

    void loadFeedAdBatch(Context context, AdSlot adSlot, FeedAdLoadListener listener);

    void loadInterstitialAd(Context context, AdSlot adSlot, InterstitialAdLoadListener listener);

    void loadSplashAd(Context context, AdSlot adSlot, int soTimeout, SplashAdListener listener);

    void loadDrawFeedAd(Context context, AdSlot adSlot, FeedAdLoadListener listener);

    void loadRewardAd(Context context, AdSlot adSlot, RewardAdLoadListener listener);

    default void loadBannerAd(Context context, AdSlot adSlot, FeedAdLoadListener listener) {
        listener.onError(NOT_OVERRIDDEN, NOT_OVERRIDDEN_MESSAGE);
    }

    default void loadBannerAds(Context context, AdSlot adSlot, FeedAdLoadListener listener) {
        listener.onError(NOT_OVERRIDDEN, NOT_OVERRIDDEN_MESSAGE);
    }

    /** JdAdLoader's name for loadFeedAdBatch. */
    default void loadFeedAds(Context context, AdSlot adSlot, FeedAdLoadListener listener) {
        loadFeedAdBatch(context, adSlot, listener);
    }

    default void loadFeedAdAlt(Context context, AdSlot adSlot, FeedAdLoadListener listener) {
        listener.onError(NOT_OVERRIDDEN, NOT_OVERRIDDEN_MESSAGE);
    }

    default void loadFeedAdBidding(Context context, AdSlot adSlot, FeedAdLoadListener listener) {
        listener.onError(NOT_OVERRIDDEN, NOT_OVERRIDDEN_MESSAGE);
    }

    default void loadFeedAdWithType(Context context, AdSlot adSlot, FeedAdLoadListener listener) {
        listener.onError(NOT_OVERRIDDEN, NOT_OVERRIDDEN_MESSAGE);
    }

    default void loadInterstitialFeedAd(Context context, AdSlot adSlot, FeedAdLoadListener listener) {
        listener.onError(NOT_OVERRIDDEN, NOT_OVERRIDDEN_MESSAGE);
    }

    default void loadInterstitialStyleFeedAd(Context context, AdSlot adSlot, FeedAdLoadListener listener) {
        listener.onError(NOT_OVERRIDDEN, NOT_OVERRIDDEN_MESSAGE);
    }

    default void loadStyleTwoFeedAd(Context context, AdSlot adSlot, FeedAdLoadListener listener) {
        listener.onError(NOT_OVERRIDDEN, NOT_OVERRIDDEN_MESSAGE);
    }

    default void loadNativeAds(Context context, AdSlot adSlot, FeedAdLoadListener listener) {
        listener.onError(NOT_OVERRIDDEN, NOT_OVERRIDDEN_MESSAGE);
    }

    default void loadInterstitialAd(Context context, AdSlot adSlot, FeedAdLoadListener listener) {
        listener.onError(NOT_OVERRIDDEN, NOT_OVERRIDDEN_MESSAGE);
    }

    default void loadDrawAd(Context context, AdSlot adSlot, InterstitialAdLoadListener listener) {
        listener.onError(NOT_OVERRIDDEN, NOT_OVERRIDDEN_MESSAGE);
    }

    default void loadDrawAds(Context context, AdSlot adSlot, InterstitialAdLoadListener listener) {
        listener.onError(NOT_OVERRIDDEN, NOT_OVERRIDDEN_MESSAGE);
    }

    default void loadNativeAd(Context context, AdSlot adSlot, InterstitialAdLoadListener listener) {
        listener.onError(NOT_OVERRIDDEN, NOT_OVERRIDDEN_MESSAGE);
    }

    default void loadNativeAd(Context context, AdSlot adSlot, RewardAdLoadListener listener) {
        listener.onError(NOT_OVERRIDDEN, NOT_OVERRIDDEN_MESSAGE);
    }

    default void loadRewardVideoAd(Context context, AdSlot adSlot, RewardAdLoadListener listener) {
        listener.onError(NOT_OVERRIDDEN, NOT_OVERRIDDEN_MESSAGE);
    }

    default void loadVideoAd(Context context, AdSlot adSlot, RewardAdLoadListener listener) {
        listener.onError(NOT_OVERRIDDEN, NOT_OVERRIDDEN_MESSAGE);
    }

    default void loadRewardAd(Context context, AdSlot adSlot, int soTimeout, SplashAdListener listener) {
        listener.onError(NOT_OVERRIDDEN, NOT_OVERRIDDEN_MESSAGE);
    }

    default void loadSplashAds(Context context, AdSlot adSlot, int soTimeout, SplashAdListener listener) {
        listener.onError(NOT_OVERRIDDEN, NOT_OVERRIDDEN_MESSAGE);
    }
}
