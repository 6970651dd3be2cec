/*
 * Connects the app's ad layer to the GDT SDK. initSdk applies privacy and process settings and
 * then starts the SDK. Each load method first asks the inherited shouldIntercept whether to stop,
 * and otherwise hands the slot to a newly created loader chosen by the listener type. The class
 * also shows the SDK's open-or-install dialog with event tracking, and can re-attach the zoom-out
 * splash view. That last step is held in splashContainer and gated by the needsRefresh flag on the
 * shared GdtSplashHelper singleton.
 */
package app.ad.gdt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.evveza.common.util.YYViewUtil;

import ad.core.base.NativeAdLoadListener;
import app.ad.sdk.core.response.template.TemplateAd;
import app.sdk.ad.platform.provider.AbstractAdProvider;
import ad.reward.RewardAdHost;
import ad.sdk.view.dispatch.NativeAdDispatcher;
import ad.splash.SplashAdHost;
import app.ad.gdt.nativead.GdtAdLoader;
import app.ad.gdt.loader.template.TemplateAdLoader;
import app.ad.gdt.loader.templateexpress.TemplateExpressAdLoader;
import app.ad.gdt.loader.insert.InsertAdLoader;
import app.ad.gdt.loader.express.ExpressAdLoader;
import app.ad.gdt.loader.splash.SplashAdLoader;
import app.ad.gdt.splash.GdtSplashHelper;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.insert.InsertHandler;
import app.ad.store.AdKvStore;
import app.sdk.AdSdk;

import java.util.HashMap;
import java.util.Map;

public class GdtAdSource extends AbstractAdProvider {

    /**
     * View returned by the last showSplash call. It is removed from its parent before a new one is
     * attached, so repeated refreshes do not stack splash views.
     */
    private ViewGroup splashContainer;

    public void refreshSplash(Activity activity) {
        if (GdtSplashHelper.getInstance().needsRefresh) {
            // The flag is cleared before the view is shown, so further calls do nothing until the
            // helper sets needsRefresh again.
            GdtSplashHelper.getInstance().needsRefresh = false;
            if (splashContainer != null) {
                YYViewUtil.removeFromParent(splashContainer);
                splashContainer = null;
            }
            GdtSplashHelper gdtSplashHelper = GdtSplashHelper.getInstance();
            // The ad is captured here so the callback below can tell this same SplashAD that the
            // zoom-out animation has finished.
            SplashAD splashAd = gdtSplashHelper.getSplashAd();
            // The helper receives the window's decor view and the content view, and the view it
            // returns replaces splashContainer.
            splashContainer = gdtSplashHelper
                    .showSplash((ViewGroup) activity.getWindow().getDecorView(),
                            activity.findViewById(android.R.id.content), new GdtSplashHelper.ZoomOutCallback() {
                                @Override
                                public void onAnimationFinish() {
                                    splashAd.zoomOutAnimationFinish();
                                }

                                @Override
                                public void onAnimationDuration(int animationTime) {
                                }
                            });

        }
    }


    /**
     * Builds a new one-entry map on every call, with the SDK uuid under the key "wxopenid", and
     * passes it to GlobalSetting as extra user data.
     */
    public void syncUserData() {
        Map<String, String> maps = new HashMap<>();
        maps.put("wxopenid", AdSdk.getUuid());
        GlobalSetting.setExtraUserData(maps);
    }

    /**
     * The listener is dereferenced only when isFromBackPress is true, so callers that pass false
     * never have it called.
     */
    public void showOpenOrInstallDialog(boolean isFromBackPress, DialogListener listener) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("type", "2");
        eventMap.put("cp", "guangdiantong");
        // The SDK returns a show code. The click callback tracks "30-3-2" for type 1 and "30-3-3"
        // for any other type, and both use the same eventMap.
        int show = GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(type -> {
            if (type == 1) {
                AdSdk.trackEvent("30-3-2", "click", 0, "", eventMap);
            } else {
                AdSdk.trackEvent("30-3-3", "click", 0, "", eventMap);
            }
            if (isFromBackPress) {
                listener.onDialogClicked();
            }
        });
        // A code of 0 means the dialog was not shown. Only a back-press caller is told about this.
        if (show == 0) {
            if (isFromBackPress) {
                listener.onDialogNotShown();
            }
        } else {
            // Only a code of 1 records the check in AdKvStore and tracks the show event. Any other
            // non-zero code does neither.
            if (show == 1) {
                AdKvStore.markAppExitGdtAppCheck();
                AdSdk.trackEvent("30-3-1", "show", 0, "", eventMap);
            }
        }
    }

    @Override
    public void initSdk(Application application, Context context, String appId, Map<String, String> extra, boolean isSandBox) {
        // All of these global settings are applied before GDTAdSdk.init is called: multi-process
        // mode on, mac_address marked false in the privacy map, and app install status collection
        // off.
        MultiProcessFlag.setMultiProcess(true);
        Map<String, Boolean> statusMap = new HashMap<>();
        statusMap.put("mac_address", false);
        GlobalSetting.setAgreeReadPrivacyInfo(statusMap);
        GlobalSetting.setEnableCollectAppInstallStatus(false);
        // The SDK is initialised with AdSdk.getContext() and the appId; the application and
        // context parameters are not passed on.
        GDTAdSdk.init(AdSdk.getContext(), appId);
    }

    public void loadRewardAd(Context context, AdSlot pid, NativeAdLoadListener listener) {
        // When shouldIntercept returns true the request ends here and no loader is created. Every
        // load method below follows this pattern.
        if (shouldIntercept(context, pid, listener))
            return;
        // Reward, interstitial, banner, native and splash requests that carry a
        // NativeAdLoadListener all reach the same GdtAdLoader. Only the slot differs between them.
        GdtAdLoader loader = new GdtAdLoader();
        loader.load(context, pid, getAppKey(), listener);
    }

    public void loadInterstitialAd(Context context, AdSlot pid, NativeAdLoadListener listener) {
        if (shouldIntercept(context, pid, listener))
            return;
        GdtAdLoader loader = new GdtAdLoader();
        loader.load(context, pid, getAppKey(), listener);
    }

    @Override
    public void loadRewardAd(Context context, AdSlot pid, RewardAdHost listener) {
        if (shouldIntercept(context, pid, listener))
            return;
        ExpressAdLoader loader = new ExpressAdLoader();
        loader.load(context, pid, listener);
    }

    /**
     * 加载banner广告
     */
    public void loadBannerAd(Context context, AdSlot pid, NativeAdLoadListener listener) {
        if (shouldIntercept(context, pid, listener))
            return;
        GdtAdLoader loader = new GdtAdLoader();
        loader.load(context, pid, getAppKey(), listener);
    }

    /**
     * 加载视频流广告
     */
    @Override
    public void loadNativeAd(Context context, AdSlot pid, NativeAdLoadListener listener) {
        if (shouldIntercept(context, pid, listener))
            return;
        GdtAdLoader loader = new GdtAdLoader();
        loader.load(context, pid, getAppKey(), listener);
    }

    /**
     * 加载原生广告
     */
    public void loadNativeAd(Context context, AdSlot pid, TemplateAd listener) {
        if (shouldIntercept(context, pid, listener))
            return;
        TemplateAdLoader loader = new TemplateAdLoader();
        loader.load(context, pid, listener);
    }

    public void loadSplashAd(Context context, AdSlot pid, NativeAdLoadListener listener) {
        if (shouldIntercept(context, pid, listener))
            return;
        GdtAdLoader loader = new GdtAdLoader();
        loader.load(context, pid, getAppKey(), listener);
    }

    @Override
    public void loadInsertAd(Context context, AdSlot pid, InsertHandler listener) {
        if (shouldIntercept(context, pid, listener))
            return;
        InsertAdLoader loader = new InsertAdLoader();
        loader.load(context, pid, listener);
    }

    public void loadNativeExpressAd(Context context, AdSlot pid, TemplateAd templateAd) {
        if (shouldIntercept(context, pid, templateAd))
            return;
        TemplateExpressAdLoader loader = new TemplateExpressAdLoader();
        loader.load(context, pid, getAppKey(), templateAd);
    }

    /**
     * 加载draw视频广告
     */
    @Override
    public void loadSplashAd(Context context, AdSlot pid, SplashAdHost listener) {
        if (shouldIntercept(context, pid, listener))
            return;
        // Splash loads of the pools go through SplashAdLoader and report to a SplashAdHost.
        SplashAdLoader loader = new SplashAdLoader();
        loader.load(context, pid, getAppKey(), listener);
    }

    @Override
    public NativeAdDispatcher createAdFactory() {
        return new GdtNativeAdFactory();
    }


}
