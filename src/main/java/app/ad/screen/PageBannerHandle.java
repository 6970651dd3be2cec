/*
 * Runs the banner ad on reader pages: it checks whether a banner may load, requests ads through a
 * pool manager or a dispatcher manager, renders them in one of three view forms, and reloads on a
 * timer driven by a Handler message. loadBanner gates on canLoadAd, tries the strategy path in
 * loadRewardVideo first, and otherwise loads with this object as the result listener. onAdsLoaded
 * picks a render path from the first item's layout, and each view's callbacks then record the
 * shown state and schedule the next reload. onLeave and onReturn stop the timer and restart it for
 * the remaining time, using shared timestamps and jumpState. Free-time fields carry state from the
 * click animation and full-screen path into tryShowFreeTime, which writes the banner_free_time key
 * that canLoadAd also reads.
 */
package app.ad.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.evveza.ad.reader.view.page.YYReadPageBannerContainer;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;
import com.evveza.common.toast.YYToast;
import com.evveza.common.util.Util;

import app.sdk.AdSdk;
import app.ad.sdk.core.config.AdSourceInfo;
import app.core.ad.base.load.AdLoaderBase;
import app.base.ad.core.load.listener.AdHandlerListener;
import com.evveza.ad.manager.AdLoaderManager;
import com.evveza.ad.manager.BaseAdManager;
import app.ad.sdk.core.loader.pool.AdPoolLoader;
import ad.core2.AdEventHelper;
import ad.core2.AdInfo;
import ad.core2.AdPresenter;
import ad.core.base.NativeAdApi;
import ad.core.base.NativeAdLoadListener;
import ad.core.state.AdExtra;
import ad.core.state.AdPresenterListener;
import ad.core.state.AdPresenterUtils;
import ad.core.state.impl.AdViewPresenter;
import app.ad.sdk.core.response.template.TemplateAdListener;
import app.ad.sdk.core.response.template.TemplateAdView;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.insert2.InsertAd;
import app.ad.multi.MultiAdGroup;
import ad.fullscreen.FullScreenAdFilter;
import ad.fullscreen.FullScreenAdManager;
import app.ad.page.listener.ScreenListener;
import app.reward.cache.ReadGate;
import app.base.ad.page.manager.banner.PoolBannerManager;
import app.base.ad.page.manager.banner.pool.AdPoolManager;
import app.ad.pool.NativeAdDispatcher;
import app.ad.sdk.policy.AdPolicyHandler;
import app.ad.sdk.report.AdReporter;
import app.ad.store.AdKvStore;
import app.reader.FrequencyControl;
import app.base.strategy.StrategyFactory;
import app.ad.screen.strategy.AdStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Handles the banner ad shown on reader pages.
 */
public class PageBannerHandle extends AdLoaderBase<AdViewPresenter, AdHandlerListener> {

    public final String tag = "YYPageBannerHandle";
    public final int mode = 1;

    /**
     * Takes the values 0, 2 or 8. It is set to 2 when an ad is shown, becomes 8 in onLeave only if
     * the page is left within 500 ms of that show, and returns to 0 in onReturn.
     */
    private int jumpState = 0;
    /**
     * onLeave sets this to 8, which makes scheduleRefresh a no-op until onReturn sets it to 4.
     */
    private int pageState = 0;
    /**
     * The PoolBannerManager made in the constructor. Its configBeans supply the refresh seconds
     * and click-animation settings even after onPreload points the inherited manager at a
     * dispatcher.
     */
    public BaseAdManager<? extends AdPresenter> adManager;
    public AnimationListener animationListener;
    public ScreenListener adConfigListener;
    /**
     * The ad from the most recent onAdShown callback. reportAdShowTime reads its cp, source type
     * and slot code.
     */
    public AdPresenter currentAd;
    /**
     * The first item of the last loaded list. getAdType, getAdInfo and applyFullClickConfig read
     * its layout and info, and it stays null until the first load.
     */
    public AdViewPresenter currentResponse;
    /**
     * Base reload period in seconds. updateRefreshInterval recomputes it with a floor of 5, and
     * scheduleRefresh falls back to it for zero or too-short times.
     */
    public int refreshInterval = 5;
    /**
     * onReturn subtracts the seconds already elapsed from this value to get the remaining wait.
     */
    private int currentRefreshInterval = 5; // 本次实际使用的刷新时长
    public boolean isFullScreenAd;
    /**
     * Replaced on each load and filled as "cp,sourceId" entries joined by "|", e.g. "a,11|b,22".
     */
    public StringBuilder adIdsBuilder = new StringBuilder();

    /**
     * Compared with the value of AdSdk.getOrientation(activity). applyFullClickConfig sets it to
     * that value plus cooldownMinutes * 60 after each animation.
     */
    public int nextAllowedClickTime = 0;
    /**
     * Restored from AdKvStore in the constructor and raised by one per click animation. onLeave
     * writes it back, and it is checked against the config's maxClicks.
     */
    public int readBannerFreeCount;
    /**
     * Set when a click animation starts. The next markReadyToShow turns it into freeTimeActive.
     */
    public boolean pendingFreeTrigger = false;
    public boolean freeTimeActive = false;
    /**
     * Set by markReadyToShow after a show; tryRefresh consumes it to trigger exactly one reload.
     */
    public boolean pendingShow;
    /**
     * Minutes of ad-free time, taken from the vendor limit. tryShowFreeTime multiplies it by 60000
     * to get the expiry offset.
     */
    public int freeMinutes;

    /**
     * Time of the latest scheduleRefresh call; onReturn measures elapsed time from here.
     */
    public long refreshStartTime = 0L;
    /**
     * Written in onLeave with the moment the page was left, not the moment of return.
     */
    public long returnTime = 0L;
    /**
     * Written when an ad is shown. onLeave compares it with returnTime to detect a quick jump
     * away.
     */
    public long leaveTime = 0L;
    public boolean started = false;
    public boolean paused = false;

    public Random random = new Random();

    /**
     * Passes ad type 5 to the base class, installs a new PoolBannerManager both as adManager and
     * as the active manager, and prepares the slot builder with this handle's type, book and
     * chapter before restoring the persisted click count.
     */
    public PageBannerHandle(int bookId, int chapterId) {
        super(5, bookId, chapterId);
        setManager(this.adManager = AdLoaderManager.getInstance().createManager(5, PoolBannerManager.class));
        this.slotBuilder = new AdSlot.AdRequestBuilder()
                .setAdType(this.adType)
                .setBookId(this.bookId)
                .setChapterId(this.chapterId)
                .setSlotType(this.adType)
                .setExtra("");
        readBannerFreeCount = AdKvStore.getReadBannerFreeCount();
    }

    public int getAdType() {
        // Gives 302 when nothing has loaded yet; otherwise gives the first loaded item's layout.
        return currentResponse == null ? 302 : currentResponse.getLayout();
    }

    public int getCachedAdCount() {
        // Only a pool loader can report cached ads; any other manager type yields 0.
        if (manager instanceof AdPoolLoader) {
            return ((AdPoolLoader) manager).getCachedAdCount(5);
        }
        return 0;
    }

    /**
     * Swaps the container content to a single InsertAd. Resetting the animation, clearing the
     * container and destroying the old view come first, so only one view is ever attached. When
     * the ad passes isBannerEligible, the view is hidden for the vendor delay and the extra status
     * is set to 3, which handleFullScreenResponse later checks. The listener is attached before
     * onRender so that every render callback reaches it.
     */
    private void showFullScreenAd(NativeAdApi response, InsertAd insertAd) {
        animationListener.onBannerReset();
        YYReadPageBannerContainer container = (YYReadPageBannerContainer) adListener.getContainer();
        container.removeAllViews();
        if (nativeView != null) {
            nativeView.onDestroy();
        }
        nativeView = insertAd;
        nativeView.attachContainer(container);

        container.setChildView(nativeView);
        insertAd.setPosition(position);

        boolean isBlack = FullScreenAdFilter.isBannerEligible(response);
        applyFullClickConfig(isBlack);
        if (isBlack) {
            int delay = FullScreenAdManager.getInstance().getVendorDelay(response.getAdInfo().getCp());
            container.setFullScreen(delay);
            nativeView.updateVisibility(false, delay);
            response.getAdInfo().getExtra().status = 3;
        } else {
            container.setFullScreen(0);
        }
        insertAd.setAdListener(new AdPresenterListener() {

            @Override
            public void onAdShown(AdPresenter ad) {
                // Records the shown ad and its show time, then marks jumpState 2 so that a fast
                // onLeave can detect a jump caused by this ad.
                currentAd = ad;
                leaveTime = System.currentTimeMillis();
                setJumpState(2);
                markReadyToShow();
                handleFullScreenResponse(ad);
                adListener.onAdReady(ad);
            }

            @Override
            public void onAdExposed(AdPresenter ad) {
                // The exposed ad is added to the shared ad pool.
                AdPoolManager.getInstance().addAd(ad);
                int leastTime = ad.getAdInfo().getExtra().hidden;
                // The ad's hidden value becomes the reload time unless it is under 5 and a config
                // exists. For example, hidden 3 with refreshSeconds 20 gives 20, hidden 8 gives 8,
                // and with no config hidden 3 reaches scheduleRefresh, which raises it to
                // refreshInterval.
                scheduleRefresh(adManager.configBeans == null ? leastTime : leastTime < 5 ? adManager.configBeans.config.refreshSeconds : leastTime, true, false);
                adListener.onAdExposed();
            }

            @Override
            public void onAdClosed(AdPresenter ad) {
                adListener.onAdClose();
            }

            @Override
            public void onAdError(int code, String msg) {
                adListener.onError(code, msg);
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                // Closing the download dialog either starts pending free time or reloads if a show
                // is pending.
                tryRefresh(activity);
            }

            @Override
            public void onAdLoaded(AdPresenter ad) {
                // The "this" here is the anonymous listener, not the handle.
                AdPresenterUtils.notifyAdResult(this, ad);
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onStartDownload() {
            }
        });
        insertAd.onRender();
    }

    /**
     * Renders several ads as one MultiAdGroup in the same order of steps as showFullScreenAd.
     * applyFullClickConfig is called with false, and because this path serves layouts 302 and 304
     * it returns at once.
     */
    private void showListAd(List<NativeAdApi> responses, MultiAdGroup adGroup) {
        animationListener.onBannerReset();
        YYReadPageBannerContainer container = (YYReadPageBannerContainer) adListener.getContainer();
        container.removeAllViews();
        if (nativeView != null) {
            nativeView.onDestroy();
        }
        nativeView = adGroup;
        nativeView.attachContainer(container);

        container.setChildView(nativeView);
        adGroup.setPosition(position);

        applyFullClickConfig(false);
        boolean isFullScreen = false;
        // Stops at the first eligible ad, takes that ad's vendor delay and sets its status to 3.
        // If none is eligible the flag ends false, and the container gets no delay.
        for (NativeAdApi ad : responses) {
            isFullScreen = FullScreenAdFilter.isBannerEligible(ad);
            if (isFullScreen) {
                int delay = FullScreenAdManager.getInstance().getVendorDelay(ad.getAdInfo().getCp());
                container.setFullScreen(delay);
                ad.getAdInfo().getExtra().status = 3;
                break;
            }
        }
        if (!isFullScreen) {
            container.setFullScreen(0);
        }
        adGroup.setAdListener(new AdPresenterListener() {

            @Override
            public void onAdShown(AdPresenter ad) {
                currentAd = ad;
                leaveTime = System.currentTimeMillis();
                setJumpState(2);
                markReadyToShow();
                adListener.onAdReady(ad);
                handleFullScreenResponse(ad);
            }

            @Override
            public void onAdExposed(AdPresenter ad) {
                int leastTime = ad.getAdInfo().getExtra().hidden;
                // Here only a hidden value of 0 or below is replaced by the config value. For
                // example, hidden 3 is passed on as 3, and scheduleRefresh then raises it to
                // refreshInterval because it is under 5.
                scheduleRefresh(adManager.configBeans == null ? leastTime : leastTime <= 0 ? adManager.configBeans.config.refreshSeconds : leastTime, true, false);
                adListener.onAdExposed();
            }

            @Override
            public void onAdClosed(AdPresenter ad) {
                adListener.onAdClose();
            }

            @Override
            public void onAdError(int code, String msg) {
                adListener.onError(code, msg);
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                tryRefresh(activity);
            }

            @Override
            public void onAdLoaded(AdPresenter ad) {
                AdPresenterUtils.notifyAdResult(this, ad);
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onStartDownload() {
            }
        });
        adGroup.onRender();
    }

    /**
     * Same swap-and-render steps as showFullScreenAd, but for a template response, with a
     * TemplateAdListener attached before onRender.
     */
    private void showTemplateAd(TemplateAdView response, InsertAd templateView) {
        animationListener.onBannerReset();
        YYReadPageBannerContainer container = (YYReadPageBannerContainer) adListener.getContainer();
        container.removeAllViews();
        if (nativeView != null) {
            nativeView.onDestroy();
        }
        nativeView = templateView;
        nativeView.attachContainer(container);

        container.setChildView(nativeView);
        templateView.setPosition(position);

        boolean isBlackForm = FullScreenAdFilter.isBannerEligible(response);
        applyFullClickConfig(isBlackForm);
        if (isBlackForm) {

            int delay = FullScreenAdManager.getInstance().getVendorDelay(response.getAdInfo().getCp());
            container.setFullScreen(delay);
            nativeView.updateVisibility(false, delay);
            response.getAdInfo().getExtra().status = 3;
        } else {
            container.setFullScreen(0);
        }
        templateView.setAdListener(new TemplateAdListener() {

            @Override
            public void onAdShown(AdPresenter ad) {
                currentAd = ad;
                leaveTime = System.currentTimeMillis();
                setJumpState(2);
                markReadyToShow();
                handleFullScreenResponse(ad);
                adListener.onAdReady(ad);
            }

            @Override
            public void onAdExposed(AdPresenter ad) {
                AdPoolManager.getInstance().addAd(ad);
                int leastTime = ad.getAdInfo().getExtra().hidden;
                scheduleRefresh(adManager.configBeans == null ? leastTime : leastTime < 5 ? adManager.configBeans.config.refreshSeconds : leastTime, true, false);
                adListener.onAdExposed();
            }

            @Override
            public void onAdClosed(AdPresenter ad) {
                adListener.onAdClose();
            }

            @Override
            public void onAdError(int code, String msg) {
                adListener.onError(code, msg);
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                tryRefresh(activity);
            }

            @Override
            public void onAdLoaded(AdPresenter ad) {
                AdPresenterUtils.notifyAdResult(this, ad);
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onStartDownload() {
            }
        });
        templateView.onRender();
    }

    private void showSingleAd(NativeAdApi response) {
        // render2 builds the InsertAd and hands it to the callback, which does the actual display.
        response.render2(activity, (InsertAd insertAd) -> showFullScreenAd(response, insertAd));
    }

    private void showAdList(int layout, List<NativeAdApi> responses) {
        // Uses the view-layer NativeAdDispatcher from the sdk package, not the imported pool
        // class, to build a group view for the given layout.
        ad.sdk.view.dispatch.NativeAdDispatcher.createViewByLayout(activity, layout, responses, (MultiAdGroup adGroup) -> showListAd(responses, adGroup));
    }

    private void showTemplateResponse(TemplateAdView response) {
        // The template view arrives through the showDownloadDialog callback and is displayed
        // there.
        response.showDownloadDialog(activity, (InsertAd templateView) -> showTemplateAd(response, templateView));
    }

    /**
     * Starts at 5 and takes the active manager's refreshSeconds when it is 5 or more. If that
     * value is under 5 (or there is no config, counted as 0) and the manager is a pool loader,
     * adManager's refreshSeconds is used when it is 5 or more. For example, manager 3 and
     * adManager 12 gives 12, while 0 and 4 leaves 5.
     */
    private void updateRefreshInterval() {
        refreshInterval = 5;
        int adSetTime;
        if (manager.configBeans != null) {
            adSetTime = manager.configBeans.config.refreshSeconds;
            String message = "" + adSetTime;
            if (adSetTime >= 5) {
                refreshInterval = adSetTime;
            }
        } else {
            adSetTime = 0;
        }
        if (manager instanceof AdPoolLoader && adSetTime < 5) {
            if (adManager.configBeans != null) {
                int poolSetTime = adManager.configBeans.config.refreshSeconds;
                String message = "" + poolSetTime;
                if (poolSetTime >= 5) {
                    refreshInterval = poolSetTime;
                }
            }
        }
        String message = "" + refreshInterval;
    }

    public int getSlotIndex() {
        // Gives 0 unless adManager exists and reports a valid config.
        if (adManager == null || !adManager.hasValid()) {
            return 0;
        }
        return adManager.configBeans.config.slotIndex;
    }

    public AdSourceInfo getAdInfo() {
        // Gives null before any load; otherwise the source info of the first loaded item's slot.
        return currentResponse == null ? null : currentResponse.getAdInfo().getAdSlot().bean.sourceInfo;
    }

    public String getAdIds() {
        return adIdsBuilder.toString();
    }

    public RectF getBannerRect() {
        // An empty rectangle stands for no banner view.
        if (nativeView == null) {
            return new RectF();
        }
        return nativeView.getFrame();
    }

    public boolean isFullScreenAdShown() {
        return isFullScreenAd;
    }

    public boolean isReady() {
        // False until adManager has a config; after that the config's enabled flag decides.
        if (adManager == null || adManager.configBeans == null) {
            return false;
        }
        return adManager.configBeans.isEnabled();
    }

    public void cancelRefresh() {
        // Removes every pending message, including the reload message 1, so no timed reload fires
        // until scheduleRefresh runs again.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * onBannerReset is called before each new view is attached, onBannerShown when free time
     * starts, and onAnimate with a random value from 0 to 9 and the configured animation duration.
     */
    public interface AnimationListener {

        void onBannerShown();

        void onBannerReset();

        void onAnimate(int randomValue, int duration);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * Returns true when the strategy for this ad type allows it, which tells loadBanner to skip
     * the normal load. Only the first loaded ad is used: its layout is forced to the strategy's
     * layout, and its hidden value is set to the source priority, which onAdExposed later uses as
     * the reload time.
     */
    private boolean loadRewardVideo() {
        AdStrategy<?> strategy = StrategyFactory.forType(this.adType);
        boolean useReward = strategy.canShow();
        if (useReward) {
            int layout = strategy.getAdType();
            AdSlot slot = strategy.resolveSlot(slotBuilder.build());
            manager.createSlotAdapter(slot).loadAds(activity, slot, new NativeAdLoadListener() {
                @Override
                public void onAdsLoaded(@NonNull List<NativeAdApi> ads) {
                    List<AdViewPresenter> viewPresenters = new ArrayList<>();
                    NativeAdApi adApi = ads.get(0);
                    adApi.setLayout(layout);
                    adApi.getAdInfo().getExtra().hidden = adApi.getAdInfo().getAdSlot().bean.sourceInfo.priority;
                    YYLog.logE("banner_reward_video", "" + adApi.getAdInfo().getAdSlot().bean.sourceInfo.priority);
                    viewPresenters.add(adApi);
                    PageBannerHandle.this.onAdsLoaded(viewPresenters);
                }

                @Override
                public void onEventError(int code, String msg, AdSlot slot) {
                    // Errors go to this handle's onError, which does nothing.
                    PageBannerHandle.this.onError(code, msg);
                }

                @Override
                public void onEventTracked(int event, String desc, AdSlot slot) {
                    AdEventHelper.reportEvent(this, event, desc, slot);
                }

                @Override
                public void onAdStateChanged(AdPresenter ad) {
                    AdEventHelper.reportAdEvent(this, ad);
                }
            });
        }
        return useReward;
    }

    public boolean checkPaddingTop(boolean isAdPage, int paddingTop) {
        if (AdSdk.AppDebug.enabled) {
            String message = "" + isAdPage + " paddingTop:" + paddingTop;
        }
        // Always gives false; the arguments only build a debug string.
        return false;
    }

    public void updateAdConfig(boolean reset, int readTime) {
        AdSlot request = slotBuilder.build();
        // The config is fetched again only when reset is true.
        if (reset) {
            adManager.refetchConfig(request);
        }
    }

    /**
     * Unbinds the view, clears all free-time state and makes the view visible again through
     * notifyClick.
     */
    public void reset() {
        if (nativeView != null) {
            nativeView.unbindNativeView();
        }
        freeMinutes = 0;
        freeTimeActive = false;
        notifyClick(false);
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public void setAdConfigListener(ScreenListener listener) {
        this.adConfigListener = listener;
    }

    @Override
    public void onAdsLoaded(List<AdViewPresenter> list) {
        // Load conditions are checked again when results arrive; if they fail, the whole result is
        // dropped.
        if (!canLoadAd()) return;
        boolean fullScreenFlag;
        adIdsBuilder = new StringBuilder();
        // keeps the response with the highest ecpm for the policy check
        AdPresenter currentAdInfo = list.get(0);
        // One pass both tracks the highest real-ecpm item and builds the id string. The separator
        // is written before every entry except the first.
        for (int i = 0; i < list.size(); i++) {
            AdViewPresenter presenter = list.get(i);
            if (presenter.getAdInfo().getRealEcpm() > currentAdInfo.getAdInfo().getRealEcpm()) {
                currentAdInfo = presenter;
            }
            AdSourceInfo sourceInfo = presenter.getAdInfo().getAdSlot().bean.sourceInfo;
            if (i != 0) adIdsBuilder.append("|");
            adIdsBuilder.append(presenter.getAdInfo().getCp())
                    .append(",")
                    .append(sourceInfo.sourceId);
        }
        adListener.onLoadStart();
        AdViewPresenter response = list.get(0);
        currentResponse = response;
        isFullScreenAd = false;
        // The flag becomes true if any item has layout 231, 303 or 304, and the loop stops at the
        // first one found.
        for (AdViewPresenter responseItem : list) {
            int itemLayout = responseItem.getLayout();
            if (itemLayout == 231
                    || itemLayout == 303
                    || itemLayout == 304) {
                fullScreenFlag = true;
            } else {
                fullScreenFlag = false;
            }
            isFullScreenAd = fullScreenFlag;
            if (isFullScreenAd) {
                break;
            }
        }
        // The policy gets the sorted ecpm and cp of the highest real-ecpm item, which need not be
        // the item that is rendered.
        AdPolicyHandler.applyPolicy(adType, currentAdInfo.getAdInfo().getSortedEcpm(), currentAdInfo.getAdInfo().getCp());
        int layout = response.getLayout();
        // The render path follows the first item's layout only. Layouts not listed render nothing,
        // although currentResponse has already changed.
        switch (layout) {

            case 302:
            case 304:
                // The pool is emptied before a group is shown, and each item is cast to
                // NativeAdApi, so every item must be of that type.
                AdPoolManager.getInstance().clear();
                List<NativeAdApi> lst = new ArrayList<>();
                for (AdViewPresenter presenter : list) {
                    lst.add((NativeAdApi) presenter);
                }
                showAdList(layout, lst);
                break;

            case 230:
            case 231:
            case 301:
            case 303:
                // Only the first item is rendered on this path.
                showSingleAd((NativeAdApi) response);
                break;

            case 305:
                showTemplateResponse((TemplateAdView) response);
                break;
        }
    }

    /**
     * True only when the active manager is a NativeAdDispatcher whose config has specialFlag 1.
     */
    private boolean hasCloseRefresh() {
        boolean bl = manager instanceof NativeAdDispatcher;
        if (!bl || manager.configBeans == null) {
            return false;
        }
        return manager.configBeans.config.specialFlag == 1;
    }

    /**
     * Scales the time by a percentage chosen by the current pool size. For example, 1 pooled ad
     * with ratios {200, 150, 100} and 10 s gives round(1.5 × 10) = 15. A pool size at or beyond
     * the array length, or no array, keeps the factor at 1.
     */
    private int applyRefreshFactor(int refreshTime) {
        if (manager instanceof NativeAdDispatcher) {
            NativeAdDispatcher adDispatcher = (NativeAdDispatcher) manager;
            int poolAdCount = adDispatcher.getAdCountBySite(adType);
            YYLog.logD(tag, "当前广告池广告数量：" + poolAdCount);
            float factor = 1.f;
            int[] ratios = manager.adStrategy.intervalValues;
            if (ratios != null
                    && poolAdCount < ratios.length) {
                factor = (float) ratios[poolAdCount] / 100.f;
            }
            YYLog.logD(tag, "根据广告池数量取到的系数：" + factor);
            refreshTime = Math.round(factor * (float) refreshTime);
            YYLog.logD(tag, "乘以系数后的时间间隔：" + refreshTime);
        }
        return refreshTime;
    }

    @Override
    public void onInit(Context context) {
        // Puts adManager back as the active manager, reversing the dispatcher swap made by
        // onPreload.
        setManager(adManager);
        slotBuilder.setAdType(5);
    }

    @Override
    public void onPreload(Context context, boolean preLoadConfig, boolean onlyRedirect) {
        boolean debug = AdSdk.AppDebug.enabled;
        // From here on the active manager is a dispatcher created for type 666, while adManager
        // stays the pool manager.
        setManager(AdLoaderManager.getInstance().createManager(666, NativeAdDispatcher.class));
        this.slotBuilder.setAdType(5);
        if (adManager.configBeans != null)
            ((NativeAdDispatcher) manager).setBannerRefreshTime(adManager.configBeans.config.refreshSeconds);
        // In redirect-only mode the manager swap and refresh time are applied, but no ad is
        // loaded.
        if (onlyRedirect) {
            return;
        }
        manager.loadAd(context,
                slotBuilder.build(),
                false,
                this);
    }

    @Override
    public void loadBanner(Activity activity) {
        super.loadBanner(activity);
        this.started = true;
        updateRefreshInterval();
        // The next reload is scheduled before the load gate, so the timer keeps polling even when
        // canLoadAd refuses.
        scheduleRefresh(refreshInterval, true, false);
        if (canLoadAd()) {
            if (loadRewardVideo()) {
                YYLog.logD(tag, "");
                return;
            } else {
                int endPosition = adConfigListener.getEndIndex();
                // The chapter id sent with the request is the end index of the visible range.
                slotBuilder.setChapterId(endPosition);
                YYLog.logD(tag, "");
                // adManager's config is reloaded as well when the two managers' onTimeout values
                // differ.
                if (manager.onTimeout != adManager.onTimeout) {
                    adManager.reloadConfig();
                }
                manager.reloadConfig();
                if (adManager.configBeans != null && (manager instanceof NativeAdDispatcher))
                    ((NativeAdDispatcher) manager).setBannerRefreshTime(adManager.configBeans.config.refreshSeconds);
                // The activity is attached before the request, because the handler's reload and
                // the render calls use it.
                attachActivity(activity);
                AdSlot request = slotBuilder.build();
                AdReporter.report(request.placeId, request.siteId);
                manager.loadAd(activity, request, false, this);
            }
        } else {
            YYLog.logE(tag, "广告加载条件不满足，不加载广告");
        }
    }

    @Override
    public void release() {
        // Both managers are cancelled, and pending handler messages are dropped, so no reload runs
        // after release.
        super.release();
        adManager.cancelAll();
        adManager.release();
        manager.cancelAll();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLeave() {
        super.onLeave();
        pageState = 8;
        returnTime = System.currentTimeMillis();
        // For example, a show at t followed by a leave at t+300 ms turns jumpState 2 into 8, while
        // a leave at t+800 ms resets it to 0.
        if (returnTime - leaveTime < 500) {
            if (jumpState == 2) {
                YYLog.logE("ad_time_static", "跳转前记录时间: " + Util.Time.millis2String(returnTime));
                jumpState = 8;
            }
        } else {
            jumpState = 0;
        }
        YYLog.logE(tag, "");
        handler.removeCallbacksAndMessages(null);
        // The click count is saved on every leave so that a new handle starts from it.
        AdKvStore.saveReadBannerFreeCount(this.readBannerFreeCount);
        notifyClick(false);
    }

    @Override
    public void onReturn() {
        super.onReturn();

        pageState = 4;
        // Only a leave that came quickly after a show reports the time spent away.
        if (jumpState == 8) {
            reportAdShowTime();
        }
        jumpState = 0;
        if (!started) {
            return;
        }
        // Elapsed time runs from the last scheduling to the leave moment that onLeave stored. For
        // example, an interval of 20 with 12 s elapsed waits 8 s more. With needUpdateByConfig
        // false, even a 2 s remainder is kept as is, while 0 or less becomes 5.
        int seconds = Math.max((int) ((returnTime - refreshStartTime) / 1000), 0);
        int waitTime = currentRefreshInterval - seconds;
        YYLog.logE(tag, "" + seconds + "秒，还需要曝光" + waitTime + "");
        scheduleRefresh(waitTime <= 0 ? 5 : waitTime, false, false);
        tryRefresh(activity);
    }

    public void tryRefresh(Activity activity) {
        // Pending free time takes precedence over a reload; a reload happens only once after each
        // show.
        if (tryShowFreeTime()) {
            return;
        }
        if (pendingShow) {
            pendingShow = false;
            loadBanner(activity);
        }
    }

    /**
     * Rules in order: 0 or less uses refreshInterval; when needUpdateByConfig is set, values under
     * 5 use refreshInterval, the pool factor is applied, and the result is raised to at least 5; a
     * close-button click with hasCloseRefresh forces 30. For example, 8 s with a factor of 0.5
     * gives 4, which is raised to 5.
     */
    public void scheduleRefresh(int refreshTime, boolean needUpdateByConfig, boolean clickCloseBtn) {
        // While the page is left, no reload is scheduled.
        if (pageState == 8) {
            return;
        }
        int refreshLeastTime = refreshTime <= 0 ? refreshInterval : refreshTime;
        if (needUpdateByConfig && refreshLeastTime < 5) {
            refreshLeastTime = refreshInterval;
        }
        if (needUpdateByConfig) {
            refreshLeastTime = applyRefreshFactor(refreshLeastTime);
            YYLog.logE(tag, "banner 乘以系数之后时长为：" + refreshLeastTime);
            refreshLeastTime = refreshLeastTime >= 5 ? refreshLeastTime : 5;
        }
        if (clickCloseBtn && hasCloseRefresh()) {
            refreshLeastTime = 30;
        }
        currentRefreshInterval = refreshLeastTime;
        YYLog.logE(tag, "最终使用的刷新时长：" + refreshLeastTime + " " + refreshLeastTime + "秒后刷新广告，是否点击关闭按钮: " + clickCloseBtn);
        // Earlier messages are not removed here; the delay is given in milliseconds.
        YYUtils.sendEmptyMessageDelayed(handler, 1, refreshLeastTime * 1000L);
        refreshStartTime = System.currentTimeMillis();
    }

    /**
     * Created with the default constructor, so it is bound to the looper of the thread that
     * constructs the handle. Message 1 reloads the banner if an activity is attached.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1: {
                    if (activity != null) {
                        loadBanner(activity);
                    }
                    break;
                }
            }
        }
    };

    /**
     * The gates run in order: reader free time, the banner_free_time key check, AdSdk.isReady,
     * chapter unlock for the visible range, frequency control, and finally the manager's chapter
     * rule. Any one of them returning early refuses the load.
     */
    public boolean canLoadAd() {
        int startPosition = adConfigListener.getStartIndex();
        int endPosition = adConfigListener.getEndIndex();
        if (adConfigListener.getChapterAdsConfig() != null) {
            String extraConfig = "" + Util.Gson.toJson(adConfigListener.getChapterAdsConfig());
        }
        if (ReadGate.getInstance().isFreeTimeActive()) {
            return false;
        }
        if (AdKvStore.isKeyExpired("banner_free_time")) return false;
        if (AdSdk.isReady()) return false;
        boolean unlocked = AdSdk.isChapterUnlocked(startPosition, endPosition);
        if (!unlocked) return false;
        boolean limit = FrequencyControl.getInstance().isLimited(startPosition, (endPosition - startPosition));
        if (limit) return false;

        // 是否满足配置条件
        int cnt = endPosition - adConfigListener.getStartIndex();
        boolean allowed = manager.isChapterAdAllowed(adConfigListener.isVipChapter(), cnt, adConfigListener.getChapterAdsConfig());

        return allowed;
    }

    /**
     * Fires once per activation. Both free-time keys are moved to now plus freeMinutes, e.g. 3
     * minutes gives now + 180000 ms, through updateLongIfLater. The caller then skips the reload.
     */
    public boolean tryShowFreeTime() {
        if (!freeTimeActive) return false;
        freeTimeActive = false;
        AdKvStore.updateLongIfLater("banner_free_time", freeMinutes * 60000L + System.currentTimeMillis());
        AdKvStore.updateLongIfLater("screen_free_time", freeMinutes * 60000L + System.currentTimeMillis());
        animationListener.onBannerShown();
        YYToast.showToast(AdSdk.getContext(), freeMinutes + "", 1, AdSdk.isVipUser());
        return true;
    }

    /**
     * The clickAd flag is only logged; the view is always made visible with no delay.
     */
    public void notifyClick(boolean clickAd) {
        if (nativeView == null) {
            return;
        }
        if (AdSdk.AppDebug.enabled) {
            String message = "" + clickAd;
        }
        nativeView.updateVisibility(true, 0);
    }

    /**
     * Each show arms one reload in tryRefresh, and turns an animation-started trigger into active
     * free time.
     */
    public void markReadyToShow() {
        pendingShow = true;
        if (pendingFreeTrigger) {
            freeTimeActive = true;
            pendingFreeTrigger = false;
        }
    }

    public void handleFullScreenResponse(AdPresenter response) {
        // Only responses that the show methods marked with status 3 go on.
        if (response.getAdInfo().getExtra().status != 3) return;

        notifyClick(true);
        // A vendor limit of 0 shows the view but grants no free time.
        if (FullScreenAdManager.getInstance().getVendorLimit() == 0) return;

        freeMinutes = FullScreenAdManager.getInstance().getVendorLimit();
        freeTimeActive = true;
    }

    public boolean isBannerShowing() {
        return nativeView != null && nativeView.isDisplayed();
    }

    /**
     * Group layouts 302 and 304 are skipped. A full-click ad with a nonzero vendor limit gets
     * showState 1 and adType 2 and skips the animation. Otherwise the checks below decide whether
     * the click animation runs.
     */
    private void applyFullClickConfig(boolean isFullClick) {
        if (currentResponse == null
                || currentResponse.getLayout() == 302
                || currentResponse.getLayout() == 304) {
            return;
        }
        AdInfo adInfo = currentResponse.getAdInfo();
        AdExtra adExtra = adInfo.getExtra();
        if (isFullClick && FullScreenAdManager.getInstance().getVendorLimit() != 0) {
            adExtra.showState = 1;
            adExtra.adType = 2;
            return;
        }
        int sourcePriority = adInfo.getAdSlot().bean.sourceInfo.sourceLevel;
        // the click animation needs a config, a click quota left, enough read time and the cooldown passed
        if (adManager.configBeans == null
                || adManager.configBeans.config.animationDuration <= 0
                || (readBannerFreeCount >= adManager.configBeans.config.maxClicks && adManager.configBeans.config.maxClicks != 0)
                || AdSdk.getOrientation(activity) < adManager.configBeans.config.waitMinutes * 60
                || AdSdk.getOrientation(activity) < nextAllowedClickTime) {
            return;
        }
        // Only source levels 10 to 19 start the animation. For example, with cooldownMinutes 5 the
        // next allowed value becomes the current value plus 300.
        if (10 <= sourcePriority && sourcePriority < 20) {
            adExtra.adType = 1;
            pendingFreeTrigger = true;
            readBannerFreeCount += 1;
            nextAllowedClickTime = AdSdk.getOrientation(activity) + adManager.configBeans.config.cooldownMinutes * 60;
            animationListener.onAnimate(random.nextInt(10), adManager.configBeans.config.animationDuration);
        }
    }

    private void reportAdShowTime() {
        if (currentAd == null) {
            YYLog.logE("ad_time_static", "异常：广告对象为空");
            return;
        }
        try {

            YYLog.logE("ad_time_static", "返回到阅读页时间: " + Util.Time.millis2String(System.currentTimeMillis()));
            // Measured from the leave moment, so for example 45000 ms is reported as 45. Any
            // exception is printed and not passed on.
            long timeInterval = System.currentTimeMillis() - returnTime;
            HashMap<String, String> reportMap = new HashMap<>();
            reportMap.put("", String.valueOf((timeInterval / 1000)));
            reportMap.put("", currentAd.getAdInfo().getCp());
            reportMap.put("", String.valueOf(currentAd.getAdInfo().getAdSlot().bean.sourceInfo.sourceType));
            reportMap.put("pid", currentAd.getAdInfo().getSlotCode());

            YYLog.logE("ad_time_static", "" + (timeInterval / 1000) + "秒，上报数据: " + reportMap.toString());
            AdSdk.trackEvent("12-52-1", "show", 0, "", reportMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * jumpState is set only here, in onLeave and in onReturn.
     */
    private void setJumpState(int state) {
        jumpState = state;
    }

    public void onPageShow() {
    }

    public void onPageHide() {
    }

    /**
     * Errors from the strategy loader end here, and no action is taken.
     */
    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onComplete() {
    }
}
