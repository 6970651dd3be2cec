/*
 * Connects the Mimo SDK to the ad platform. initSdk sets the provider's availability from the
 * device's Miui version properties and, when they are present, initialises MimoSdk. Both load
 * methods pass each request through shouldSkip and then checkAdRequest. Only then do they create a
 * fresh loader for that single request.
 */
package app.ad.miui;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.MimoSdk;

import java.lang.reflect.Method;
import java.util.Map;

import ad.core.base.NativeAdLoadListener;
import ad.reward.RewardAdHost;
import app.ad.sdk.base.slot.AdSlot;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import app.sdk.ad.platform.provider.AbstractAdProvider;
import app.ad.miui.loader.MiuiNativeAdLoader;
import ad.reward2.RewardVideoLoader;

public class MiuiAdProvider extends AbstractAdProvider {

    @Override
    public NativeAdDispatcher createAdFactory() {
        return new MiuiAdFactory();
    }

    @Override
    public void initSdk(Application context, Context baseContext, String mediaId, Map<String, String> params, boolean debug) {
        // if the properties cannot be read, the SDK is initialised anyway
        boolean hasMiuiInfo = true;
        try {
            // SystemProperties is not part of the public Android API, so it is reached through
            // reflection, and its static get(String) is invoked with a null receiver.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("get", String.class);
            //判断该手机是否为小米手机
            String key = "ro.miui.ui.version.name";//Miui版本
            String version = (String) getMethod.invoke(null, key);
            key = "ro.miui.ui.version.code";//Miui版本号
            String version2 = (String) getMethod.invoke(null, key);
            // The device counts as Miui if either property is non-empty. With both null or empty,
            // hasMiuiInfo becomes false and the provider is marked unavailable without
            // initialising the SDK.
            hasMiuiInfo = !TextUtils.isEmpty(version) || !TextUtils.isEmpty(version2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!hasMiuiInfo) {
            //不是Miui系统
            setAvailable(false);
            return;
        }

        // Availability is set before MimoSdk.init, so it stays true even if init itself throws.
        setAvailable(true);
        MimoSdk.init(baseContext);
        MimoSdk.setDebugOn(debug);
    }

    @Override
    public void loadNativeAd(Context context, AdSlot slot, NativeAdLoadListener adListener) {
        if (shouldSkip(context, slot, adListener)) {
            return;
        }
        if (!checkAdRequest(slot, adListener)) {
            return;
        }
        // The loader has no fields. Results reach adListener only through the SDK load callback
        // set up in loadAd.
        MiuiNativeAdLoader loader = new MiuiNativeAdLoader();
        loader.loadAd(slot, getAdDispatcher(), adListener);
    }

    @Override
    public void loadRewardAd(Context context, AdSlot slot, RewardAdHost adListener) {
        if (shouldSkip(context, slot, adListener)) {
            return;
        }
        if (!checkAdRequest(slot, adListener)) {
            return;
        }
        // Reward loading receives the context, which the native path does not pass to its loader.
        RewardVideoLoader loader = new RewardVideoLoader();
        loader.loadRewardAd(context, slot, adListener);
    }
}
