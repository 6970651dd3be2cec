package app.ad.view;

import android.content.Context;

import ad.core.base.NativeAdLoadListener;
import ad.core.render.AdRenderListener;
import ad.reward.RewardAdHost;
import app.ad.sdk.base.slot.AdSlot;
import ad.splash.SplashAdHost;
import app.ad.sdk.core.response.template.TemplateAd;
import app.ad.fullscreen.FullScreenHandler;
import app.ad.insert.InsertHandler;

/**
 * None of these methods has a default body, so every implementer must define all eighteen, and
 * adding one breaks existing implementations.
 */
public interface AdViewListener {

    void onAdRequest(Context context, AdSlot extra, NativeAdLoadListener listener);

    void onAdReady(Context context, AdSlot slot, NativeAdLoadListener listener);

    void onAdStart(Context context, AdSlot extra, NativeAdLoadListener listener);

    /**
     * A few callbacks take a full-screen, reward, insert or splash host, or a TemplateAd, instead
     * of the load listener.
     */
    void onAdInfo(Context context, AdSlot slot, FullScreenHandler adHost);

    void onAdMaterial(Context context, AdSlot extra, RewardAdHost container);

    void onAdShow(Context context, AdSlot extra, NativeAdLoadListener listener);

    void onAdClick(Context context, AdSlot slot, NativeAdLoadListener listener);

    void onAdClose(Context context, AdSlot slot, NativeAdLoadListener listener);

    void onAdReward(Context context, AdSlot slot, AdRenderListener listener);

    void onAdVideoStart(Context context, AdSlot extra, TemplateAd ad);

    void onAdVideoEnd(Context context, AdSlot extra, TemplateAd ad);

    void onAdError(Context context, AdSlot extra, NativeAdLoadListener listener);

    /**
     * Only this and canPlayVideo return a value; the others are notifications.
     */
    boolean canShowVideo(AdSlot extra, TemplateAd ad);

    void onAdPreload(Context context, AdSlot extra, InsertHandler insertAdHost);

    void onVideoPlay(Context context, AdSlot extra, TemplateAd ad);

    boolean canPlayVideo(AdSlot extra, TemplateAd ad);

    void onAdDismiss(Context context, AdSlot slot, NativeAdLoadListener listener);

    void onAdSkip(Context context, AdSlot slot, SplashAdHost splashAdHost);
}
