/*
 * Loads and displays a banner ad for a short-video screen, switching between a first-level feed
 * pool (loader type 73) and a redirect video pool (loader type 777). Requests go out through
 * `loader.loadAd` with this object as the callback. `onAdsLoaded` passes the whole pool to the
 * listener, derives a refresh interval from the first ad and renders it. The render callback lands
 * in `showAd` through the weakly held parent, so `setAdParent` is expected before ads arrive. The
 * optional emitter is completed with numeric `AdResult` codes as the ad is shown, finishes or
 * fails.
 */
package app.ads.screen;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.evveza.common.YYLog;

import ad.core.model.AdResult;
import ad.emitter.AdEmitter;
import app.reader.core.AppEnv;
import app.ad.pool.feed.FeedAdPool;
import app.ad.pool.feed.VideoPoolManager;
import ad.fullscreen.FullScreenAdManager;
import app.ad.sdk.report.AdReporter;
import app.ad.sdk.core.config.AdSourceInfo;
import app.core.ad.base.load.AdLoaderBase;
import app.ad.sdk.base.slot.AdSlot;
import app.sdk.ad.loader.base.handler.AdHandlerListener;
import app.sdk.ad.loader.group.AppAdGroup;
import com.evveza.ad.manager.AdLoaderManager;
import com.evveza.ad.manager.BaseAdManager;
import ad.core2.AdPresenter;
import ad.core.base.NativeAdApi;
import ad.core.state.AdExtra;
import ad.core.state.AdPresenterListener;
import ad.core.state.impl.AdViewPresenter;
import ad.sdk.view.NativeView;
import app.ad.insert2.InsertAd;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 短剧Banner广告
 */
public class VideoBannerAdManager extends AdLoaderBase<AdViewPresenter, AdHandlerListener> {
    public final String tag = "YYVideoBannerAdManager";
    /**
     * 一级池子
     */
    public BaseAdManager<? extends AdPresenter> adLoader;
    /**
     * Held weakly so the container is not kept alive by this manager; if it has been collected,
     * `get()` yields null and `showAd` returns at its null check.
     */
    public WeakReference<FrameLayout> adParent;
    /**
     * `dispatchDismiss` and `dispatchFinish` clear this after completing it, while `showAd` and
     * `onAdFinished` complete it and leave it set.
     */
    public AdEmitter emitter;

    /**
     * Floor for every refresh interval this class hands out; `refreshSeconds` starts at this
     * value.
     */
    public int minRefreshSeconds = 5;
    public int refreshSeconds = minRefreshSeconds;

    public VideoBannerAdManager(int bookId, int chapterId) {
        super(73, bookId, chapterId);
        adLoader = AdLoaderManager.getManager().getLoader(73, FeedAdPool.class);

        // A redirect config routes loading to the 777 video pool; otherwise the first-level pool's
        // entry is triggered only when it is neither initialised nor already requesting config, so
        // no second request starts.
        if (adLoader.isRedirectConfig()) {
            setLoader(AdLoaderManager.getManager().getLoader(777, VideoPoolManager.class));
        } else {
            if (!adLoader.initAdapterIfNeeded && !adLoader.configRequesting) {
                adLoader.currentEntry();
            }
            setLoader(adLoader);
        }

        // The slot uses `adType` as both type and source, with an empty tag.
        this.slot = new AdSlot.AdRequestBuilder()
                .setType(adType)
                .setBookId(this.bookId)
                .setChapterId(this.chapterId)
                .setSource(adType).setTag("");
    }

    public void setAdParent(WeakReference<FrameLayout> adParent) {
        this.adParent = adParent;
    }

    public void setEmitter(AdEmitter emitter) {
        this.emitter = emitter;
    }

    /**
     * Maps presenter callbacks onto `listener`: errors and shows pass straight through, a click is
     * reported as `onAdExposed`, and a finish closes the ad and completes the emitter with code 3.
     */
    private void bindNativeListener(InsertAd currentView) {
        currentView.setAdListener(new AdPresenterListener() {
            @Override
            public void onAdLoaded(AdPresenter ad) {
            }

            @Override
            public void onAdError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onAdShown(AdPresenter ad) {
                listener.onAdShown(ad);
            }

            @Override
            public void onAdClicked(AdPresenter ad) {
                listener.onAdExposed();

            }

            @Override
            public void onAdFinished(AdPresenter ad) {
                listener.onAdClose();
                if (emitter != null) {
                    emitter.complete(new AdResult(3));
                }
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

    @Override
    public void onReset() {

    }

    /**
     * A null container leaves the current view untouched.
     */
    public void showAd(final FrameLayout adContainer, final NativeView nativeView) {
        if (adContainer == null) {
            return;
        }

        if (AppEnv.AppDebug.enabled) {
            String str = "123";
            if (currentView != null) {
                str = String.valueOf(currentView.getState() == 1);
            }
            String finalStr = "选择短剧Banner广告: " + currentView + " 广告状态: " + str;
        }

        currentView = nativeView;
        releaseCurrentAd();

        // Clearing first keeps a single ad view in the container before the new one attaches.
        adContainer.removeAllViews();
        currentView.attachContainer(adContainer);
        currentView.setPosition(position);
        // Must follow the `currentView` assignment, since it reads the new view's ad.
        applyReportConfig();
        if (currentView instanceof InsertAd) {
            this.bindNativeListener(((InsertAd) currentView));
        }

        if (this.emitter != null) {
            this.emitter.complete(new AdResult(2));
        }
    }
    public void destroyViews() {
        if (currentView != null) {
            currentView.unbindNativeView();
        }
        // Unbinds the current view and then each view in `views`.
        for (NativeView temp : views) {
            temp.unbindNativeView();
        }
    }

    /**
     * Expects a non-empty pool, since `pool.get(0)` is read after the loop. The loop builds
     * "vendor,name" pairs joined by "|", e.g. two ads give "v1,n1|v2,n2".
     */
    @Override
    public void onAdsLoaded(List<AdViewPresenter> pool) {
        listener.onAdLoaded(new AppAdGroup(pool));
        if (AppEnv.AppDebug.enabled) {
            String msg = "获取广告数量: " + pool.size();
        }

        StringBuilder logInfo = new StringBuilder();
        for (int i = 0; i < pool.size(); i++) {
            AdPresenter response = pool.get(i);
            AdViewPresenter adDetailBean = pool.get(i);
            AdSourceInfo adSourceInfo = adDetailBean.getAdInfo().getAdDetail().detailBean.sourceInfo;
            if (i != 0) logInfo.append("|");
            logInfo.append(response.getAdInfo().getVendor()).append(",").append(adSourceInfo.name);
        }
        AdViewPresenter bean = pool.get(0);
        if (bean instanceof NativeAdApi) {
            applyRefreshSeconds(bean);
            final NativeAdApi nativeAd = (NativeAdApi) bean;
            // Only the first ad is rendered; its view reaches `showInAdParent` once ready.
            nativeAd.render2(this.context, this::showInAdParent);
        }
    }

    /**
     * Takes the ad's `hidden` extra as seconds; below 5 it falls back to the first-level preload
     * slot's `refreshTime`, then clamps to the floor. For example, hidden 3 with refreshTime 30
     * gives 30; hidden 3 with no slot gives 5; hidden 12 gives 12.
     */
    private void applyRefreshSeconds(AdViewPresenter bean) {
        int adRefreshSeconds = bean.getAdInfo().getExtra().hidden;
        if (adLoader.addPreloadSlot != null && adRefreshSeconds < 5) {
            adRefreshSeconds = adLoader.addPreloadSlot.sourceInfo.refreshTime;
        }
        refreshSeconds = adRefreshSeconds < minRefreshSeconds ? minRefreshSeconds : adRefreshSeconds;
        YYLog.logE(tag, "最终使用的刷新时长：" + refreshSeconds);
    }

    @Override
    public void requestAd(Context context, boolean preLoadConfig, boolean onlyRedirect) {
        if (AppEnv.AppDebug.enabled) {
        }

        // Switches to the 777 video pool on every call and hands it the first-level banner refresh
        // time when a preload slot exists.
        setLoader(AdLoaderManager.getManager().getLoader(777, VideoPoolManager.class));

        this.slot.setType(73);
        if (adLoader.addPreloadSlot != null) {
            ((VideoPoolManager) loader).setBannerRefreshTime(adLoader.addPreloadSlot.sourceInfo.refreshTime);
        }

        // With `onlyRedirect` the loader and slot are set up but nothing is loaded.
        if (onlyRedirect) {
            return;
        }

        loader.loadAd(context, slot.getSlot(), false, this);
    }

    @Override
    public void onAdRequest(Context context) {
        // Restores the first-level pool as the active loader.
        setLoader(adLoader);
        slot.setType(73);

    }

    @Override
    public void requestAdWithActivity(Activity activity) {
        super.requestAdWithActivity(activity);

        if (AppEnv.AppDebug.enabled) {
            String msg = "短剧开始请求广告，广告位: " + adType;
        }
        // When the active loader's `onTimeout` differs from the first-level one's, the first-level
        // pool's pending config is activated before loading.
        if (loader.onTimeout != adLoader.onTimeout) {
            adLoader.activatePendingConfig();
        }

        AdSlot adSlot = this.slot.getSlot();
        // The placement is reported before the load starts.
        AdReporter.report(adSlot.placeId, adSlot.adType);
        loader.loadAd(activity, adSlot, false, this);

    }

    @Override
    public void onAdFailed(int code, String msg) {

        // The failure reaches the listener first; the emitter then completes with code 6 and is
        // cleared, so later dispatches through `dispatchDismiss` do nothing.
        listener.onError(code, msg);
        dispatchDismiss();
    }

    private void dispatchDismiss() {
        if (emitter != null) {
            emitter.complete(new AdResult(6));
            emitter = null;
        }
    }

    private void dispatchFinish() {
        if (emitter != null) {
            emitter.complete(new AdResult(1));
            emitter = null;
        }
    }

    private AdViewPresenter getCurrentResponse() {
        if (currentView == null) {
            return null;
        }
        return currentView.getAd();
    }

    public void resume() {
        if (currentView == null) {
            return;
        }
        currentView.setShowed(true);
        currentView.onShow();

    }

    public void pause() {
        if (currentView == null) {
            return;
        }

        currentView.onClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both loaders get `currentEntry` before the first-level pool is released.
        adLoader.currentEntry();
        loader.currentEntry();
        adLoader.release();

        currentView = null;
    }

    private void showInAdParent(InsertAd data) {
        FrameLayout parent = this.adParent.get();
        this.showAd(parent, data);
    }

    /**
     * 释放当前广告资源
     */
    public void releaseCurrentAd() {
        if (currentView == null) {
            return;
        }
        AdPresenter curResp = currentView.getAd();
        currentView.onRender();
        if (curResp != null) {
            String vendor = curResp.getAdInfo().getVendor();
            if ("baidu".equals(vendor) || "jdsdk".equals(vendor) || "maplehaze".equals(vendor)) {
                AdReporter.reportVendor(curResp);
            }
        }
    }

    /**
     * While the value still equals the floor, it tries the first-level preload slot's
     * `refreshTime`, then the active loader's if that result is at or below the floor. For
     * example, 5 with slot times 0 and 20 becomes 0, then 20. The value is stored, so later calls
     * skip the lookup.
     */
    public int getRefreshSeconds() {
        // 避免一直为默认值
        if (refreshSeconds == minRefreshSeconds) {
            if (adLoader.addPreloadSlot != null) {
                refreshSeconds = adLoader.addPreloadSlot.sourceInfo.refreshTime;
            }
            if (refreshSeconds <= minRefreshSeconds && loader.addPreloadSlot != null) {
                refreshSeconds = loader.addPreloadSlot.sourceInfo.refreshTime;
            }
        }
        if (refreshSeconds < minRefreshSeconds) {
            refreshSeconds = minRefreshSeconds;
        }
        return refreshSeconds;
    }

    /**
     * When the ad's extra status is 2 and the full-screen vendor limit is nonzero, the extra's
     * `adType` is rewritten to 2.
     */
    private void applyReportConfig() {
        AdPresenter curResp = getCurrentResponse();
        if (curResp == null) {
            return;
        }
        AdExtra extra = curResp.getAdInfo().getExtra();
        boolean isSwitchOpen = FullScreenAdManager.getInstance().getVendorLimit() != 0;
        if (extra.status == 2 && isSwitchOpen) {
            extra.adType = 2;
        }
    }
}
