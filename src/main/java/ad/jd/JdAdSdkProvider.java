/*
 * Connects the JD ad SDK to the app's provider framework. initSdk configures the SDK with the app
 * id, a log switch tied to isDebug, single-process mode and a privacy controller. loadNativeAd and
 * loadSplashAd each run the base class's interception check. If the request is not intercepted,
 * they hand the slot, the factory from getAdFactory() and the caller's listener to a fresh
 * JdNativeLoader or JdSplashLoader. createAdFactory supplies JdAdFactory as this provider's view
 * dispatcher.
 */
package ad.jd;

import android.app.Application;
import android.content.Context;

import com.jd.ad.sdk.bl.initsdk.JADPrivateController;
import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig;

import app.sdk.AdSdk;
import ad.core.base.NativeAdLoadListener;
import ad.splash.SplashAdHost;
import app.ad.sdk.base.slot.AdSlot;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import app.sdk.ad.platform.provider.AbstractAdProvider;
import ad.jd.nativead.JdNativeLoader;
import app.lib.ad.platform.jd.splash.JdSplashLoader;

import java.util.Map;

/***
 * 京东SDK
 */
public class JdAdSdkProvider extends AbstractAdProvider {

    @Override
    public void loadNativeAd(Context context, AdSlot adSlot, NativeAdLoadListener listener) {
        // When the base check intercepts the request, the method returns here and no JD request is
        // made; what the listener hears in that case is up to isLoadIntercepted.
        if (isLoadIntercepted(context, adSlot, listener)) return;
        // A new loader per call; JdNativeLoader holds no fields, so concurrent requests share no
        // loader state.
        new JdNativeLoader().loadAd2(adSlot, getAdFactory(), listener);
    }

    @Override
    public void loadSplashAd(Context context, AdSlot adSlot, SplashAdHost adListener) {

        if (isLoadIntercepted(context, adSlot, adListener)) return;
        new JdSplashLoader().load(context, adSlot, getAdFactory(), adListener);
    }

    @Override
    public NativeAdDispatcher createAdFactory() {
        return new JdAdFactory();
    }

    @Override
    public void initSdk(Application application, Context context, String appId, Map<String, String> initParamMap, boolean isDebug) {
        // 初始化 SDK
        JADPrivateController privateController = new JADPrivateController() {
            @Override
            public String getOaid() {
                return AdSdk.getOaid2();
            }

            @Override
            public String getImei() {
                return "";
            }

            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

        };
        JADYunSdk.init(context, new JADYunSdkConfig.Builder()
                .setAppId(appId)
                .setEnableLog(isDebug) //是否打印log
                .setPrivateController(privateController)
                .setSupportMultiProcess(false) //是否开启多进程模式
                .build());
    }


}
