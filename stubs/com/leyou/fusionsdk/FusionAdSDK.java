// Stand-in for the Leyou FusionAd SDK's entry point: init and the loaders, which answer with one ad made
// from the request (or as many as asked for native ads).
package com.leyou.fusionsdk;

import android.app.Activity;
import android.app.Application;

import com.leyou.fusionsdk.ads.interstitial.InterstitialAd;
import com.leyou.fusionsdk.ads.interstitial.InterstitialAdListener;
import com.leyou.fusionsdk.ads.nativ.NativeAd;
import com.leyou.fusionsdk.ads.nativ.NativeAdListener;
import com.leyou.fusionsdk.ads.rewardvideo.RewardVideoAd;
import com.leyou.fusionsdk.ads.rewardvideo.RewardVideoAdListener;
import com.leyou.fusionsdk.ads.splash.SplashAd2;
import com.leyou.fusionsdk.ads.splash.SplashAd2Listener;
import com.leyou.fusionsdk.model.AdCode;
import com.leyou.fusionsdk.model.FusionConfig;

import java.util.ArrayList;
import java.util.List;

public final class FusionAdSDK {
    private FusionAdSDK() {
    }

    public static void init(Application application, FusionConfig fusionConfig) {
    }

    public static void loadNativeAd(Activity activity, AdCode code, NativeAdListener listener) {
        List<NativeAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, code.getAdCount()); i++) {
            ads.add(new NativeAd(code, listener));
        }
        listener.onNativeAdLoad(ads);
    }

    public static void loadSplashAd2(Activity activity, AdCode code, SplashAd2Listener listener) {
        listener.onSplashAdLoad(new SplashAd2(listener));
    }

    public static void loadInterstitialAd(Activity activity, AdCode code, InterstitialAdListener listener) {
        listener.onInterstitialAdLoad(new InterstitialAd(listener));
    }

    public static void loadRewardVideoAd(Activity activity, AdCode code, RewardVideoAdListener listener) {
        listener.onRewardVideoAdLoad(new RewardVideoAd(listener));
    }
}
