/*
 * Connects the app's ad layer to the Leyou fusion SDK. initSdk configures and starts the SDK, and
 * each load method screens the request and then hands it to a loader for its format. Every load
 * path calls AdSdkManager.checkInit() after its own checks pass and before it creates its loader.
 * A new loader object is made for each request, so no load state is shared between calls. Native
 * and splash loads also receive the dispatcher from getAdDispatcher(), which the native loader
 * attaches to each ad as its view factory.
 */
package ad.leyou;

import android.app.Application;
import android.content.Context;

import com.leyou.fusionsdk.FusionAdSDK;
import com.leyou.fusionsdk.controller.CustomController;
import com.leyou.fusionsdk.model.FusionConfig;

import app.sdk.AdSdk;
import app.ad.store.AdSdkManager;
import ad.leyou.nativead.LeyouNativeLoader;
import ad.core.base.NativeAdLoadListener;
import ad.reward.RewardAdHost;
import ad.splash.SplashAdHost;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import ad.interstitial.InterstitialAdLoader;
import ad.rewardvideo.RewardVideoAdLoader;
import ad.splash2.SplashAdLoader;
import app.ad.insert.InsertHandler;
import app.ad.sdk.base.slot.AdSlot;
import app.sdk.ad.platform.provider.AbstractAdProvider;

import java.util.Map;

public class LeyouAdProvider extends AbstractAdProvider {
    @Override
    public void initSdk(Application application, Context context, String appId, Map<String, String> appInfo, boolean isDebug) {
        // The custom controller answers the SDK's device-data questions. Location, phone state,
        // Wi-Fi state, Android ID and installed-package reads are all refused. IMEI and MAC
        // address fall back to the superclass behaviour, and the OAID comes from AdSdk.getOaid2().
        FusionAdSDK.init(application, new FusionConfig.Builder()
                .appId(appId)
                .customController(new CustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    public boolean isCanReadInstalledPackages() {
                        return false;
                    }

                    @Override
                    public String getImei() {
                        return super.getImei();
                    }

                    @Override
                    public String getOaid() {
                        return AdSdk.getOaid2();
                    }

                    @Override
                    public String getMacAddress() {
                        return super.getMacAddress();
                    }
                })
                .build());
        // The provider is marked initialized only after FusionAdSDK.init returns; if init throws,
        // the flag stays unset.
        setInitialized(true);
    }

    @Override
    public void loadNativeAd(Context activity, AdSlot adSlot, NativeAdLoadListener adListener) {
        // Returns before any SDK work when the request is blocked or the slot fails validation.
        // Both checks get the listener, and the slot check runs only when the block check passes,
        // because of short-circuit evaluation.
        if (isRequestBlocked(activity, adSlot, adListener) || !isSlotValid(adSlot, adListener)) return;
        AdSdkManager.checkInit();
        new LeyouNativeLoader().loadAd(activity, adSlot, getAdDispatcher(), adListener);
    }

    @Override
    public void loadRewardAd(Context activity, AdSlot adSlot, RewardAdHost listener) {
        if (isRequestBlocked(activity, adSlot, listener) || !isSlotValid(adSlot, listener)) return;

        AdSdkManager.checkInit();
        new RewardVideoAdLoader().loadAd(activity, adSlot, listener);
    }

    @Override
    public void loadInsertAd(Context activity, AdSlot adSlot, InsertHandler listener) {
        if (isRequestBlocked(activity, adSlot, listener) || !isSlotValid(adSlot, listener)) return;

        AdSdkManager.checkInit();
        new InterstitialAdLoader().loadAd(activity, adSlot, listener);
    }

    @Override
    public void loadSplashAd(Context activity, AdSlot adSlot, SplashAdHost adHost) {
        if (isRequestBlocked(activity, adSlot, adHost) || !isSlotValid(adSlot, adHost)) return;

        AdSdkManager.checkInit();
        new SplashAdLoader().loadAd(activity, adSlot, getAdDispatcher(), adHost);
    }

    @Override
    public NativeAdDispatcher createAdFactory() {
        return new LeyouNativeAdCreator();
    }
}
