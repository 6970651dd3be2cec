package ad.vivo;

import android.content.Context;

import ad.core.base.NativeAdLoadListener;
import ad.reward.RewardAdHost;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import ad.splash.SplashAdHost;
import ad.vivo.nativead.NativeAdLoader;
import ad.vivo.rewardvideo.RewardVideoLoader;
import ad.vivo.splash.SplashAdLoader;
import app.ad.sdk.base.slot.AdSlot;
import app.sdk.ad.platform.provider.AbstractAdProvider;

/**
 * The vivo provider ("vivo"): native, reward-video and splash ads through the vivo ad SDK, each
 * with a new loader per request.
 */
public class VivoAdProvider extends AbstractAdProvider {

    @Override
    public void loadNativeAd(Context context, AdSlot adSlot, NativeAdLoadListener listener) {
        if (shouldSkip(context, adSlot, listener)) {
            return;
        }
        new NativeAdLoader().loadNativeAd(context, adSlot, getAdFactory(), listener);
    }

    @Override
    public void loadRewardAd(Context context, AdSlot adSlot, RewardAdHost host) {
        if (shouldSkip(context, adSlot, host)) {
            return;
        }
        new RewardVideoLoader().loadRewardAd(context, adSlot, host);
    }

    @Override
    public void loadSplashAd(Context context, AdSlot adSlot, SplashAdHost host) {
        if (shouldSkip(context, adSlot, host)) {
            return;
        }
        new SplashAdLoader().load(context, adSlot, getAdFactory(), host);
    }

    @Override
    public NativeAdDispatcher createAdFactory() {
        return new VivoAdFactory();
    }
}
