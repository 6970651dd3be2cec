/*
 * Waits for a splash ad request and shows whichever ad the SplashAdPool delivers. The pool reports
 * results through onAdsLoaded or onLoadFailed, and dispatchResponse then shows the ad by its type:
 * a splash, a native ad or an insert ad. Show callbacks are passed on to the AdSplashListener held
 * in callback and also complete the AdEmitter with a result code. Lifecycle calls drive loading:
 * onCreate applies any cached config and loads, onResume preloads after a hot start, and
 * onRedirect reloads with a fresh request. The emitter is cleared after a close, failure or no-ad
 * result, so each of those reaches it at most once.
 */
package ad.splash.check;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;

import app.sdk.AdSdk.AppDebug;
import app.ad.sdk.core.cache.AdCacheManager;
import app.ad.sdk.core.config.AdBean;
import app.ad.sdk.core.config.AdConfigResponse;
import app.core.ad.base.load.AdLoaderBase;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.core.loader.splash.AdSplashListener;
import com.evveza.ad.manager.AdLoaderManager;
import com.evveza.ad.manager.BaseAdManager;
import ad.core2.AdInfo;
import ad.core2.AdPresenter;
import ad.core.state.AdPresenterListener;
import ad.core.state.AdPresenterUtils;
import ad.core.base.NativeAdApi;
import app.ad.insert.InsertAdApi;
import app.ad.insert.InsertListener;
import ad.splash.SplashAd3;
import ad.splash.SplashListener;
import app.ad.insert2.InsertAd;
import app.ad.sdk.core.view.splash.SplashView;
import app.hook.HookController;
import app.ad.sdk.policy.AdPolicyHandler;
import ad.splash.check2.SplashAdPool;
import app.ad.store.AdSdkManager;
import ad.core.model.AdResult;
import ad.emitter.AdEmitter;

import java.lang.ref.WeakReference;
import java.util.List;

// 等待开屏广告的请求
public class SplashCheckAd extends AdLoaderBase<AdPresenter, AdSplashListener> {

    public static final String LOG_TAG = "CheckSplashInfo";
    /**
     * Value 1 marks a cold start for the pool and is the only type that onTimeout acts on;
     * onCreate loads only for 1 or 2.
     */
    public int activityType;
    /**
     * Reset to false on each dispatch and set to true only when the ad shown is an InsertAdApi.
     */
    public boolean insertMode;
    /**
     * Filled by onAdsLoaded or bindSplashResponse; getAdSource and getAdPriority read it and need
     * one of those to have run first.
     */
    private AdInfo adConfig;
    public AdSlot adRequest;
    /**
     * Set through setEmitter(AdEmitter); nulled by notifyClosed, notifyFailed and notifyNoAd so
     * later results are dropped.
     */
    public AdEmitter emitter;
    /**
     * Cached config read by loadCachedAd; when it is non-null, onResume starts a preload.
     */
    public AdConfigResponse cachedAd;

    /**
     * Held weakly so the loader does not keep the container alive; showNativeAd and showSplashView
     * report failure if it has been collected.
     */
    public WeakReference<FrameLayout> adParent;

    /**
     * The slot, placement and scene ids come from the base class built by super(1, 0, 0), and the
     * slot id is also used as the slot code. The pool is told whether this is a cold start and
     * routes splashes it cannot otherwise place to bindSplashResponse.
     */
    public SplashCheckAd(int activityType) {
        super(1, 0, 0);
        this.activityType = activityType;

        setManager(AdLoaderManager.getInstance().getManager(1, SplashAdPool.class));

        requestBuilder = new AdSlot.AdRequestBuilder().setSlotId(slotId).setPlacementId(placementId).setSceneId(sceneId).setSlotCode(slotId).setExtra("");
        adRequest = requestBuilder.build();

        ((SplashAdPool) manager).setColdStartSplash(activityType == 1);
        ((SplashAdPool) manager).setUncontrollableListener(this::bindSplashResponse);
    }

    /**
     * Called by the pool for a splash it hands over directly. The container passed is null, and
     * unlike the other show paths these callbacks never call handleExposed, handleClose or
     * handleError, so the emitter is not completed from here.
     */
    private void bindSplashResponse(SplashAd3 splashAd3) {
        adConfig = splashAd3.getAdInfo();

        // Read once into a local because onDestroy can null callback; a null listener means
        // nothing is bound.
        AdSplashListener listener = callback;
        if (listener == null) return;

        listener.onPrepare();

        splashAd3.setSplashContainer(null, new SplashListener() {
            public void onAdLoaded(AdPresenter adPresenter) {
                AdPresenterUtils.notifyAdResult(this, adPresenter);
            }

            public void onAdShown(AdPresenter adPresenter) {
                AdSplashListener listener = callback;
                if (listener == null) return;
                listener.onAdShown(adPresenter);
            }

            public void onAdExposed(AdPresenter adPresenter) {
                AdSplashListener listener = callback;
                if (listener == null) return;
                listener.onAdExposed();
            }

            public void onStartDownload() {

            }

            public void onDownloadTipsDialogShow() {

            }

            public void onDownloadTipsDialogDismiss() {

            }

            public void onAdError(int code, String message) {
                AdSplashListener listener = callback;
                if (listener == null) return;
                listener.onError(code, message);
            }

            public void onAdClosed(AdPresenter adPresenter) {
                // The presenter is destroyed before the listener check, so it is freed even after
                // onDestroy.
                adPresenter.destroy();
                AdSplashListener listener = callback;
                if (listener == null) return;
                listener.onAdClose();
            }
        });
    }

    /**
     * Picks the show path by runtime type; a response of any other type is ignored and the emitter
     * stays pending.
     */
    private void dispatchResponse(AdPresenter response) {
        insertMode = false;
        if (response instanceof SplashAd3) {
            // Policy is applied with the slot id, the sorted eCPM and the cp before the splash is
            // shown.
            AdPolicyHandler.apply(slotId, response.getAdInfo().getSortedEcpm(), response.getAdInfo().getCp());

            showSplashAd((SplashAd3) response);

        } else if (response instanceof NativeAdApi) {
            showNativeResponse((NativeAdApi) response);

        } else if (response instanceof InsertAdApi) {
            insertMode = true;
            showInsertAd((InsertAdApi) response);

        }
    }

    /**
     * Receives the rendered insert ad from showNativeResponse. It needs adParent set first,
     * through setAdParent or setEmitter(listener); a missing listener or a collected container
     * ends in notifyFailed instead.
     */
    private void showNativeAd(InsertAd insertAdSlot) {
        FrameLayout container = adParent.get();

        AdSplashListener listener = callback;
        if (listener == null || container == null) {
            notifyFailed();
            return;
        }

        insertAdSlot.attachContainer(container);
        insertAdSlot.setAdListener(new AdPresenterListener() {

            @Override
            public void onAdShown(AdPresenter adPresenter) {
                // The emitter is notified before the listener, so the emitter result is in place
                // when the host hears of the show.
                handleExposed(SplashCheckAd.this);
                AdSplashListener listener = callback;
                if (listener == null) return;
                listener.onAdShown(adPresenter);
            }

            @Override
            public void onAdExposed(AdPresenter adPresenter) {
                AdSplashListener listener = callback;
                if (listener == null) return;
                listener.onAdExposed();
            }

            @Override
            public void onAdClosed(AdPresenter adPresenter) {
                // Destroy, then complete the emitter with the close code and clear it, then tell
                // the listener.
                adPresenter.destroy();
                handleClose(SplashCheckAd.this);
                AdSplashListener listener = callback;
                if (listener == null) return;
                listener.onAdClose();
            }

            @Override
            public void onAdError(int code, String message) {
                handleError(SplashCheckAd.this);
                AdSplashListener listener = callback;
                if (listener == null) return;
                listener.onError(code, message);
            }

            @Override
            public void onAdLoaded(AdPresenter adPresenter) {
                AdPresenterUtils.notifyAdResult(this, adPresenter);
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onStartDownload() {

            }
        });
    }

    /**
     * Same container checks as showNativeAd; the view is attached to the container before show is
     * called.
     */
    private void showSplashView(SplashView splashView) {
        FrameLayout container = adParent.get();

        AdSplashListener listener = callback;
        if (listener == null || container == null) {
            notifyFailed();
            return;
        }

        splashView.attachContainer(container);

        splashView.show(true, new SplashListener() {
            public void onAdLoaded(AdPresenter adPresenter) {
                AdPresenterUtils.notifyAdResult(this, adPresenter);
            }

            public void onAdShown(AdPresenter adPresenter) {
                handleExposed(SplashCheckAd.this);
                AdSplashListener listener = callback;
                if (listener == null) return;
                listener.onAdShown(adPresenter);
            }

            public void onAdExposed(AdPresenter adPresenter) {
                AdSplashListener listener = callback;
                if (listener == null) return;
                listener.onAdExposed();
            }

            public void onStartDownload() {

            }

            public void onDownloadTipsDialogShow() {

            }

            public void onDownloadTipsDialogDismiss() {

            }

            public void onAdError(int code, String message) {
                handleError(SplashCheckAd.this);
                AdSplashListener listener = callback;
                if (listener == null) return;
                listener.onError(code, message);
            }

            public void onAdClosed(AdPresenter adPresenter) {
                adPresenter.destroy();

                handleClose(SplashCheckAd.this);

                AdSplashListener listener = callback;
                if (listener == null) return;
                listener.onAdClose();
            }
        });

    }

    /**
     * Needs no container; the insert ad is bound to the base class activity.
     */
    private void showInsertAd(InsertAdApi insertAdSlot) {

        insertAdSlot.setListener(activity, new InsertListener() {

            @Override
            public void onAdLoaded(AdPresenter adPresenter) {
                AdPresenterUtils.notifyAdResult(this, adPresenter);
            }

            @Override
            public void onAdShown(AdPresenter adPresenter) {
                handleExposed(SplashCheckAd.this);
                AdSplashListener listener = callback;
                if (listener == null) return;
                listener.onAdShown(adPresenter);
            }

            @Override
            public void onAdExposed(AdPresenter adPresenter) {
                AdSplashListener listener = callback;
                if (listener == null) return;
                listener.onAdExposed();
            }

            @Override
            public void onStartDownload() {

            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onAdError(int code, String message) {
                handleError(SplashCheckAd.this);
                AdSplashListener listener = callback;
                if (listener == null) return;
                listener.onError(code, message);
            }

            @Override
            public void onAdClosed(AdPresenter adPresenter) {
                adPresenter.destroy();
                handleClose(SplashCheckAd.this);
                AdSplashListener listener = callback;
                if (listener == null) return;
                listener.onAdClose();
            }
        });

    }

    /**
     * Rendering is asynchronous; showNativeAd runs when render2 calls back.
     */
    private void showNativeResponse(NativeAdApi response) {
        response.render2(activity, this::showNativeAd);
    }

    /**
     * showAd3 hands back a SplashView that showSplashView attaches and shows.
     */
    private void showSplashAd(SplashAd3 response) {
        response.showAd3(activity, this::showSplashView);
    }

    /**
     * Static entry points let the anonymous listeners reach the private notify methods on a given
     * loader.
     */
    public static void handleClose(SplashCheckAd loader) {
        loader.notifyClosed();
    }

    public static void handleExposed(SplashCheckAd loader) {
        loader.notifyExposed();
    }

    public static void handleError(SplashCheckAd loader) {
        loader.notifyFailed();
    }

    /**
     * The emitter is kept here, so a close or error result can still follow.
     */
    private void notifyExposed() {
        AdEmitter e = this.emitter;
        if (e != null) {
            e.complete(new AdResult(65535));
        }
    }

    /**
     * Completing and then clearing the emitter makes any later close, failure or no-ad call a
     * no-op.
     */
    private void notifyClosed() {
        AdEmitter e = this.emitter;
        if (e != null) {
            e.complete(new AdResult(3));
            this.emitter = null;
        }
    }

    private void notifyFailed() {
        AdEmitter e = this.emitter;
        if (e != null) {
            e.complete(new AdResult(7));
            this.emitter = null;
        }
    }

    /**
     * Like notifyExposed, this leaves the emitter set; onAdsLoaded calls it when the load
     * succeeds.
     */
    private void notifyClicked() {
        AdEmitter e = this.emitter;
        if (e != null) {
            e.complete(new AdResult(2));
        }
    }

    private void notifyNoAd() {
        AdEmitter e = this.emitter;
        if (e != null) {
            e.complete(new AdResult(6));
            this.emitter = null;
        }
    }

    /**
     * Throws if no ad has been loaded yet, because adConfig is still null.
     */
    public String getAdSource() {
        return adConfig.getCp();
    }

    public int getAdPriority() {
        return adConfig.getAdSlot().detail.config.priority;
    }

    /**
     * True only while the pool holds a valid ad.
     */
    public boolean isLoaded() {
        SplashAdPool splashAdPool = (SplashAdPool) manager;
        return splashAdPool.hasValidAd();
    }

    public void release() {
        manager.release();
    }

    /**
     * Safe to call before a manager is set; it only reinitializes adapters when the manager
     * decides it needs to.
     */
    public void refresh() {
        BaseAdManager<?> manager = this.manager;
        if (manager == null) return;

        manager.reinitAdapterIfNeeded();
    }

    public void setAdParent(WeakReference<FrameLayout> adParent) {
        this.adParent = adParent;
    }

    public void setEmitter(AdEmitter emitter) {
        this.emitter = emitter;
    }

    /**
     * The ad splash screen (AdSplashActivity) hands its listener here; the ad goes into the
     * listener's container.
     */
    public void setEmitter(AdSplashListener listener) {
        setListener(listener);
        if (listener.getAdContainer() instanceof FrameLayout) {
            adParent = new WeakReference<>((FrameLayout) listener.getAdContainer());
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        SplashAdPool splashAdPool = (SplashAdPool) manager;
        splashAdPool.showAd(activity, intent);
    }

    /**
     * Returns the manager's priority type.
     */
    public int getInventoryCount() {
        return manager.getPriorityType();
    }

    /**
     * Uses the activity held by the base class, so it has to run after onCreate has set it.
     */
    public void loadCachedAd() {
        this.cachedAd = AdCacheManager.getInstance().getCachedAd(activity, slotId);
    }

    @Override
    public void onInit(Context context) {

    }

    @Override
    public void onPreLoad(Context context, boolean preLoadConfig, boolean onlyRedirect) {

    }

    /**
     * Only the first presenter in the list is used, so an empty list throws here.
     */
    @Override
    public void onAdsLoaded(List<AdPresenter> adPresenterList) {
        AdPresenter adPresenter = adPresenterList.get(0);
        adConfig = adPresenter.getAdInfo();
        // For this one cp value the method returns at once: it stores adConfig but leaves the
        // emitter, the listener and the dispatch untouched.
        if ("huawei".equals(adPresenter.getAdInfo().getCp())) {
            return;

        } else {
            notifyClicked();
        }
        // The listener hears onAdLoaded and then onPrepare before the ad is shown.
        AdSplashListener listener = callback;
        if (listener != null) {
            listener.onAdLoaded(adPresenter);
            listener.onPrepare();
        }

        HookController.setHoldInSplashActivity(false);

        // Posting makes the show run after onAdsLoaded returns, once the hold flag has been
        // cleared.
        YYHandler.getInstance().weakHandler.post(() -> dispatchResponse(adPresenter));
    }

    /**
     * The emitter gets the no-ad code and is cleared before the listener hears the error.
     */
    @Override
    public void onLoadFailed(int error, String msg) {
        if (AppDebug.enabled) {
            YYLog.logD(LOG_TAG, "noAdLoad code: " + error + " message: " + msg);
        }

        notifyNoAd();

        AdSplashListener listener = callback;
        if (listener == null) return;

        listener.onError(error, msg);
    }

    @Override
    public void onTimeout() {
        // Only a cold start, activityType 1, reacts to a timeout.
        if (this.activityType != 1) return;

        BaseAdManager<?> manager = this.manager;
        if (manager == null) return;

        AdBean source = manager.addPreloadSlot;
        if (source == null) return;

        // The emitter is completed with no-ad only when the manager's preload slot exists and is
        // no longer valid; if the slot is null, nothing happens.
        if (!source.isValid()) {
            notifyNoAd();
        }
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);

        boolean hasCachedConfig = false;

        // A cached config is applied before loading, so the manager starts from it instead of
        // waiting for a fresh one.
        AdConfigResponse response = AdCacheManager.getInstance().getCachedAd(activity, slotId);
        if (response != null) {
            hasCachedConfig = true;

            manager.setCurrentConfig(response);
            manager.onConfigReady(activity, false);
        }

        // Adapters are checked before loading so the load runs on current ones.
        refresh();

        // Both types load in the same way, without preload; any other value loads nothing here.
        if (activityType == 1) {
            manager.loadAd(activity, adRequest, false, this);

        } else if (activityType == 2) {
            manager.loadAd(activity, adRequest, false, this);
        }

        // A redirect load is added only when a cached config was applied above.
        if (hasCachedConfig) {
            onRedirect(activity);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing callback makes every later SDK callback stop at its null check.
        this.callback = null;
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);

        if (AppDebug.enabled) {
            YYLog.logD(LOG_TAG, "预加载开屏，获取广告配置: " + cachedAd + " 是否执行过热启开屏: " + AdSdkManager.hotStart);
        }

        // The hot start flag is used once: the cached config is fetched if it is missing, and the
        // flag is cleared so later resumes skip this step.
        if (AdSdkManager.hotStart) {
            if (cachedAd == null) {
                loadCachedAd();
            }

            AdSdkManager.setHotStart(false);
        }

        // 已有缓存的广告配置时，以预加载模式拉取广告
        if (cachedAd != null) {
            manager.loadAd(activity, adRequest, true, this);
        }
    }

    @Override
    public void onRedirect(Activity activity) {
        super.onRedirect(activity);

        // Builds a fresh request from requestBuilder instead of reusing adRequest, and loads it
        // with redirect and preload set.
        manager.loadAdWithRedirect(activity, requestBuilder.build(), true, this);
    }
}
