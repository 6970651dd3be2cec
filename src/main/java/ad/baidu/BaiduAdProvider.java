package ad.baidu;

import android.content.Context;

import ad.baidu.feed.FeedAdLoader;
import ad.core.base.NativeAdLoadListener;
import ad.reward.RewardAdHost;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import ad.splash.SplashAdHost;
import app.ad.insert.InsertHandler;
import app.ad.miui.MiuiAdFactory;
import app.ad.sdk.base.slot.AdSlot;
import app.sdk.ad.platform.provider.AbstractAdProvider;
import g.f0.a.o.e.f.interstitial.InterstitialLoader;
import g.f0.a.o.e.f.rewardvideo.RewardVideoLoader;
import g.f0.a.o.e.f.splash.SplashLoader;

/** The Baidu provider ("baidu"): feed, splash, reward-video and interstitial ads through the Baidu SDK. */
public class BaiduAdProvider extends AbstractAdProvider {

    @Override
    public void loadNativeAd(Context context, AdSlot adSlot, NativeAdLoadListener listener) {
        if (shouldSkip(context, adSlot, listener)) {
            return;
        }
        new FeedAdLoader().load(context, adSlot, getAdFactory(), listener);
    }

    @Override
    public void loadSplashAd(Context context, AdSlot adSlot, SplashAdHost host) {
        if (shouldSkip(context, adSlot, host)) {
            return;
        }
        new SplashLoader().load(context, adSlot, getAdFactory(), host);
    }

    @Override
    public void loadRewardAd(Context context, AdSlot adSlot, RewardAdHost host) {
        if (shouldSkip(context, adSlot, host)) {
            return;
        }
        new RewardVideoLoader().load(context, adSlot, host);
    }

    @Override
    public void loadInsertAd(Context context, AdSlot adSlot, InsertHandler handler) {
        if (shouldSkip(context, adSlot, handler)) {
            return;
        }
        new InterstitialLoader().load(context, adSlot, handler);
    }

    /** Baidu's own views are not in the app: its feed ads render in the plain style views the Xiaomi factory maps. */
    @Override
    public NativeAdDispatcher createAdFactory() {
        return new MiuiAdFactory();
    }
}
