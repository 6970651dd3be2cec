/*
 * Drives ad loading for one site id: callers queue requests, the class fetches that site's config,
 * builds a pool strategy from it and runs loading rounds that end on a main-thread timeout or when
 * the last pending request is removed. loadAd queues into preloadSlots, then either starts a round
 * at once when a valid config exists or calls fetchAdConfig, whose success callback starts the
 * round; while loading or configRequesting is set, further calls only queue. startLoading arms the
 * timeout, and removePendingRequest or onTimeout later calls stopLoading. A separate refresh path
 * (scheduleLoadConfig, refetchConfig) stages a config in newConfig, which activatePendingConfig
 * swaps in with a fresh adapter. Subclasses supply the config and failure hooks, ad replacement
 * and the ad type T.
 */
package com.evveza.ad.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.evveza.ad.api.AdApi;
import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;
import com.evveza.common.executor.DefaultExecutorSupplier;
import com.evveza.common.executor.Priority;
import com.evveza.common.executor.PriorityRunnable;
import com.evveza.common.util.Util;

import app.sdk.AdSdk;
import app.interval.IntervalControl;
import app.ad.sdk.interval.chapter.ChapterAdsConfig;
import app.ad.store.AdKvStore;
import app.ad.sdk.util.AdCacheUtil;
import app.ad.sdk.util.AdLogger;
import app.ad.sdk.core.config.AdBean;
import app.ad.sdk.core.config.AdConfigResponse;
import app.ad.sdk.core.config.AdSourceConfig;
import app.ad.sdk.core.config.AdSourceInfo;
import app.ad.sdk.core.cache.AdCacheManager;
import app.ad.sdk.view.manager.strategy.AdPoolDelegate;
import app.ad.sdk.view.manager.strategy.AdRefillPolicy;
import app.ad.sdk.view.manager.strategy.AdSignalProvider;
import app.ad.sdk.view.manager.strategy.PriorityAdapter;
import app.ad.sdk.view.manager.strategy.RedirectAdapter;
import app.ad.sdk.view.manager.strategy.RotationAdapter;
import ad.core2.AdPresenter;
import app.ad.sdk.base.response.AdResponse;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.view.slot.SlotInfo;
import app.ad.sdk.view.slot.adapter.Type10SlotAdapter;
import app.ad.sdk.view.slot.adapter.Type11SlotAdapter;
import app.ad.sdk.view.slot.adapter.Type12SlotAdapter;
import app.ad.sdk.view.slot.adapter.Type13SlotAdapter;
import app.ad.sdk.view.slot.adapter.Type14SlotAdapter;
import app.ad.sdk.view.slot.adapter.Type15SlotAdapter;
import app.ad.sdk.view.slot.adapter.Type16SlotAdapter;
import app.ad.sdk.view.slot.adapter.Type60SlotAdapter;
import app.ad.sdk.view.slot.adapter.Type61SlotAdapter;
import app.ad.sdk.view.slot.adapter.Type62SlotAdapter;
import app.ad.sdk.view.slot.adapter.Type63SlotAdapter;
import app.ad.sdk.view.slot.adapter.Type66SlotAdapter;
import app.ad.sdk.view.slot.adapter.Type67SlotAdapter;
import app.ad.sdk.view.slot.adapter.Type68SlotAdapter;
import app.ad.sdk.view.slot.adapter.Type69SlotAdapter;
import app.ad.sdk.view.slot.adapter.Type70SlotAdapter;
import app.ad.sdk.view.slot.base.SlotAdapter;
import app.net.api.ValueCallback2;
import app.task.chain.IntegerTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public abstract class BaseAdManager<T extends AdResponse> {
    public static final String TAG = "YYManager";
    /**
     * Pool strategy built from activeConfig by createAdapter; null until a config exists, and
     * initAdapterIfNeeded only fills it while null, so a later config keeps the old adapter unless
     * resetConfig, activateAdapter or reinitAdapterIfNeeded replaces it.
     */
    public AdPoolDelegate adapter;
    /**
     * Queue entry the current round serves; loadAdRound sets it to null when there is no context
     * or the preload queue is empty.
     */
    public AdLoaderEntry<T> currentEntry;
    public Context context;
    /**
     * Main-looper handler whose only message is what 5, the load timeout; cancelPendingTimeout
     * removes every callback and message on it.
     */
    public Handler handler;
    public int siteId;
    /**
     * Guard that keeps at most one fetchAdConfig request in flight; loadAd also only queues while
     * it is set. The fetch callbacks, resetConfigRequesting and release clear it.
     */
    public boolean configRequesting;
    /**
     * Requests keyed by site id in insertion order, so pollPreloadSlot returns the oldest; putting
     * an existing site id again replaces its entry but keeps its place in the order.
     */
    public final LinkedHashMap<Integer, AdLoaderEntry<T>> preloadSlots = new LinkedHashMap<>();
    public boolean running = false;
    /**
     * True from startLoading until stopLoading, which the last removePendingRequest, onTimeout or
     * clearState brings about.
     */
    public boolean loading = false;
    public String adapterName;
    /**
     * Starts at 3 and is overwritten by the slot's value on each loadAd.
     */
    public int requestStrategy;
    /**
     * While true, loadAdRound returns without starting a round.
     */
    public boolean matchingAd;
    /**
     * Receives the newly activated config only for site 666, in activatePendingConfig.
     */
    public IntervalControl adStrategy = new IntervalControl();
    public final int maxRetryCount = 5;
    /**
     * Ids of requests still outstanding in the current round; removing the last one stops loading.
     */
    public final List<String> pendingRequestIds = new ArrayList<>();
    /**
     * Config that adapters are built from; fetchAdConfig, setCurrentConfig, setCurrentConfigJson
     * and activatePendingConfig replace it.
     */
    public AdBean activeConfig;
    /**
     * Whether a posted refresh in fetchAdConfigWithRetry may still run; set by scheduleLoadConfig
     * and cleared on success or after the second failure.
     */
    private boolean shouldLoad;
    /**
     * Failed refresh attempts since the last fresh level change; a count of 2 stops retrying.
     */
    private int retryCount;
    /**
     * Set after a failed refresh so the next scheduleLoadConfig keeps retryCount instead of
     * starting over.
     */
    private boolean retrying;
    /**
     * Last level seen by scheduleLoadConfig; -1 initially and after clearState, -2 after a failed
     * refresh so that any real level differs from it and triggers a new attempt.
     */
    private int level = -1;
    /**
     * Requests from loadAdWithRedirect, keyed and ordered like preloadSlots; fetchAdConfig hands
     * the first one to onRedirect when a preload fetch returns a redirect config.
     */
    public final LinkedHashMap<Integer, AdLoaderEntry<T>> waitingSlots = new LinkedHashMap<>();
    /**
     * Set by refetchConfig once it has staged a non-null response.
     */
    public boolean configLoaded;
    /**
     * Staged config from the refresh paths; getActiveConfig prefers it, and activatePendingConfig
     * promotes it to activeConfig and clears it.
     */
    public AdBean newConfig;
    /**
     * The same state under the names the handlers read: the active config, the site id and the
     * loading flag. {@link #syncAliases()} follows every change of those.
     */
    public AdBean addPreloadSlot, configBeans;
    public int onTimeout;
    public boolean initAdapterIfNeeded;

    /**
     * requestStrategy gets a default before any loadAd, and the timeout handler exists from
     * construction so scheduleTimeout can run on the first round.
     */
    public BaseAdManager() {
        requestStrategy = 3;
        initHandler();
    }

    /**
     * Builds a debug suffix with the size of adList and a bracketed list of vendor：adId pairs, for
     * example 2 and [a：1, b：2]; it returns an empty string when adList is null, and
     * secondaryAdList is not included.
     */
    private String describeResponse(AdConfigResponse newConfig) {
        StringBuilder detail = new StringBuilder();
        if (newConfig.adList != null) {
            detail.append(" ").append("广告位数量：").append(newConfig.adList.size());
            String[] sourceNames = new String[newConfig.adList.size()];
            for (int i = 0; i < newConfig.adList.size(); i++) {
                sourceNames[i] = newConfig.adList.get(i).vendor + "：" + newConfig.adList.get(i).adId;
            }
            detail.append(" ").append("广告厂商列表：").append(Arrays.toString(sourceNames));
        }
        return detail.toString();
    }

    /**
     * Because the handler is bound to the main looper, onTimeout always runs on the main thread,
     * and it then hands stopLoading to a background executor.
     */
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == 5) {
                    onTimeout();
                }
            }
        };
    }

    /**
     * Every call queues its slot first, so a request arriving while a round or config fetch is
     * under way is served by a later round rather than dropped. The round starts here only when no
     * load and no config fetch is running.
     */
    public void loadAd(Context context, AdSlot adSlot, boolean preLoadAd, AdLoadCallback callback) {
        this.context = context;
        requestStrategy = adSlot.requestStrategy;
        if (AdSdk.AppDebug.enabled) {
            String debugInfo = "在等待队列中添加广告位: "
                    + adSlot.siteId
                    + " 请求策略: " + requestStrategy
                    + " 是否正在加载广告: " + loading
                    + " 是否正在加载配置: " + configRequesting
                    + " 是否有广告配置: " + hasValidConfig() + " manager: " + this;
        }
        // Hook for subclasses, run before the slot is queued.
        onSlotPrepared(adSlot);
        addPreloadSlot(adSlot.siteId, callback, adSlot, preLoadAd);
        // A round or config fetch already in progress will pick the queued slot up, so starting
        // another here would duplicate it.
        if (loading || configRequesting) {
            return;
        }

        if (hasValidConfig()) {
            initAdapterIfNeeded();
            loadAdRound(context);
        } else {
            // The fetch is not a preload, so its success callback starts the round for the slot
            // queued above.
            fetchAdConfig(context, adSlot, false);
        }
    }

    /**
     * Reports the priority of the first source in adList followed by secondaryAdList, falling back
     * to the given priority when both are null or empty; for example, an empty adList and a
     * secondary list starting at priority 7 give 7.
     */
    public void fetchPriority(int priority, AdSlot adSlot, IntegerTask task) {
        AdApi.getAdConfigList(siteId, adSlot.bookId, adSlot.chapterId, adSlot.placeId, new ValueCallback2<AdConfigResponse>() {
            @Override
            public void onSuccess(AdConfigResponse adConfigResponse) {
                int newP = priority;
                List<AdSourceInfo> sourceInfos = new ArrayList<>();
                if (adConfigResponse.adList != null) {
                    sourceInfos.addAll(adConfigResponse.adList);
                }
                if (adConfigResponse.secondaryAdList != null) {
                    sourceInfos.addAll(adConfigResponse.secondaryAdList);
                }
                if (sourceInfos.size() > 0) {
                    newP = sourceInfos.get(0).priority;
                }
                task.onResult(newP);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    abstract public void onConfigReady(Context context, boolean fromServer);

    abstract public void onLoadFailed(int code, String msg);

    /**
     * Fetches the site's config and then, depending on preLoadAdConfig and whether the config
     * redirects, starts a round, only caches it, or hands a queued request to onRedirect.
     * configRequesting stays set until the end of the success path, so loadAd calls made from
     * onConfigReady or the round only queue.
     */
    public void fetchAdConfig(Context context, AdSlot adSlot, boolean preLoadAdConfig) {
        if (configRequesting) return;
        configRequesting = true;
        AdApi.getAdConfigList(siteId, adSlot.bookId, adSlot.chapterId, adSlot.placeId, new ValueCallback2<AdConfigResponse>() {
            @Override
            public void onSuccess(AdConfigResponse newConfig) {
                if (newConfig == null) {
                    if (AdSdk.AppDebug.enabled) {
                        String debugInfo = "服务器返回配置为空" + " 广告位: " + siteId;
                    }
                    configRequesting = false;
                    // Only site 1 drops its cached config when the server returns nothing.
                    if (siteId == 1) {
                        AdCacheManager.getInstance().clear(context, siteId);
                    }
                    // A preload fetch has no caller waiting on a failure, so its waiting requests
                    // are dropped instead of reported.
                    if (preLoadAdConfig) {
                        clearWaitingSlots();
                    } else {
                        onLoadFailed(20011, "配置为Null: " + siteId);
                    }
                    return;
                }
                if (AdSdk.AppDebug.enabled) {
                    String debugInfo = "服务器返回配置" + " 广告位: " + siteId + " 使用配置: " + newConfig.configId;
                }
                activeConfig = new AdBean(newConfig);
                syncAliases();
                // The response is cached before onConfigReady, so the hook sees it stored;
                // onConfigReady gets true to mark a server config.
                AdCacheManager.getInstance().save(context, siteId, newConfig);
                onConfigReady(context, true);
                if (!isRedirectConfig()) {
                    if (AdSdk.AppDebug.enabled) {
                        String debugInfo = "服务器返回配置 不需要重定向的情况下 preLoadAdConfig: " + preLoadAdConfig;
                    }
                    // A preload fetch only stores and caches the config; no round starts, and the
                    // waiting requests are dropped.
                    if (!preLoadAdConfig) {
                        initAdapterIfNeeded();
                        loadAdRound(context);
                    } else {
                        clearWaitingSlots();
                    }
                } else {
                    // A preload fetch removes the oldest waiting request, while a normal fetch
                    // only peeks the oldest preload request and leaves it queued; an empty queue
                    // means onRedirect is not called.
                    Map.Entry<Integer, AdLoaderEntry<T>> entry = preLoadAdConfig ? pollWaitingSlot(true) : pollPreloadSlot(false);
                    if (entry != null) {
                        entry.getValue().listener.onRedirect(context, preLoadAdConfig, false);
                    }
                }
                configRequesting = false;
            }

            // Preload fetches drop their waiting requests, but both kinds report failure code
            // 20000 to the subclass.
            @Override
            public void onFailure(int code, String msg) {
                if (preLoadAdConfig) {
                    clearWaitingSlots();
                }
                configRequesting = false;
                onLoadFailed(20000, "代码位: " + siteId + "onFailure: " + code + " msg: " + msg);
            }
        });
    }

    /**
     * Uses a fixed placeholder name when there is no adapter, so getAdapterName never returns null
     * after the first call.
     */
    public void updateAdapterName() {
        if (adapter == null) {
            adapterName = "AdapterName";
        } else {
            adapterName = adapter.getClass().getSimpleName();
        }
    }

    /**
     * Checks the adapter classes in this order and returns the code for the first match; codes 4,
     * 3, 2 and 1 equal the config modes createAdapter maps to those classes, 101 marks a redirect
     * adapter and 0 means no adapter or an unlisted class.
     */
    public int getAdapterType() {
        if (adapter == null) {
            return 0;
        }
        if (adapter instanceof RedirectAdapter) {
            return 101;
        } else if (adapter instanceof AdRefillPolicy) {
            return 4;
        } else if (adapter instanceof AdSignalProvider) {
            return 3;
        } else if (adapter instanceof RotationAdapter) {
            return 1;
        } else if (adapter instanceof PriorityAdapter) {
            return 2;
        }
        return 0;
    }

    public boolean hasPreloadSlot(@NonNull Integer key) {
        return preloadSlots.containsKey(key);
    }

    public String getAdapterName() {
        return adapterName;
    }

    /**
     * Arms a fresh timeout that replaces any earlier one; the slot and context are not used here.
     */
    public void startLoading(Context context, AdSlot adSlot) {
        loading = true;
        syncAliases();
        scheduleTimeout();
        startRunning();
    }

    /**
     * Removes every pending message on the handler, including a timeout that has not fired yet.
     */
    public void stopLoading() {
        loading = false;
        syncAliases();
        cancelPendingTimeout();
    }

    public boolean isPreloadEmpty() {
        return preloadSlots.size() <= 0;
    }

    /**
     * Used to set a config that did not come from fetchAdConfig. If the AdBean constructor throws,
     * the old config stays; if adapter creation throws, the new config is already in place without
     * an adapter. Either exception is printed and swallowed.
     */
    public void setCurrentConfig(AdConfigResponse contentBean) {
        try {
            activeConfig = new AdBean(contentBean);
            syncAliases();
            initAdapterIfNeeded();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Malformed JSON throws inside the try, so the previous config and adapter stay unchanged.
     */
    public void setCurrentConfigJson(String contentList) {
        try {
            AdConfigResponse bean = Util.Gson.fromJson(contentList, AdConfigResponse.class);
            activeConfig = new AdBean(bean);
            syncAliases();
            initAdapterIfNeeded();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelPendingTimeout() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns the oldest entry, removing it when remove is true; the loop returns on its first
     * pass, so removing during the for-each does not disturb the iteration, and a removed entry
     * still carries its key and value.
     */
    public Map.Entry<Integer, AdLoaderEntry<T>> pollPreloadSlot(boolean remove) {
        if (preloadSlots.size() <= 0) return null;
        synchronized (preloadSlots) {
            for (Map.Entry<Integer, AdLoaderEntry<T>> entry : preloadSlots.entrySet()) {
                if (remove) {
                    preloadSlots.remove(entry.getKey());
                }
                return entry;
            }
        }
        return null;
    }

    /**
     * Only one timeout is ever pending, because earlier ones are cancelled first.
     */
    private void scheduleTimeout() {
        cancelPendingTimeout();
        Message message = Message.obtain();
        message.what = 5;
        handler.sendMessageDelayed(message, getTimeoutMs());
    }

    /**
     * Subclasses can override this to change the round timeout from 5000 ms.
     */
    public int getTimeoutMs() {
        return 5000;
    }

    public void resetConfigRequesting() {
        configRequesting = false;
    }

    /**
     * For site 1, while the first splash load is still flagged, the config is asked whether to
     * redirect and the splash counter goes up on every call. A redirect adapter is built without
     * calling prepare; otherwise the config mode picks the class, and any mode other than 2, 3 or
     * 4 gives rotation.
     */
    private AdPoolDelegate createAdapter(AdBean bean) {
        boolean redir = false;
        if (siteId == 1 && AdKvStore.isFirstSplashLoad()) {
            redir = bean.checkRedirect();
            AdKvStore.incrementLoadSplashAdTime();
        }
        if (redir) {
            return new RedirectAdapter(siteId, bean.config.adList, bean.config.secondaryAdList);
        } else {
            bean.prepare();
            if (bean.config.mode == 4) {
                // Missing rate config or a non-positive interval both become 1; for example, a
                // null rateConfig gives 1, 0 gives 1 and 3 stays 3.
                int refillInterval = bean.config.rateConfig == null ? 0 : bean.config.rateConfig.interval;
                if (refillInterval <= 0) {
                    refillInterval = 1;
                }
                if (AdSdk.AppDebug.enabled) {
                    YYLog.logD(TAG, "降请求'6666'模式 广告位: " + siteId);
                }
                return new AdRefillPolicy(siteId, bean.config.adList, bean.config.secondaryAdList, refillInterval);
            } else if (bean.config.mode == 3) {
                if (AdSdk.AppDebug.enabled) {
                    YYLog.logD(TAG, "并发模式 广告位: " + siteId);
                }
                return new AdSignalProvider(siteId, bean.config.adList, bean.config.secondaryAdList);
            } else if (bean.config.mode == 2) {
                if (AdSdk.AppDebug.enabled) {
                    YYLog.logD(TAG, "优先级模式 广告位: " + siteId);
                }
                return new PriorityAdapter(siteId, bean.config.adList, bean.config.secondaryAdList);
            } else {
                if (AdSdk.AppDebug.enabled) {
                    YYLog.logD(TAG, "轮播模式 广告位: " + siteId);
                }
                return new RotationAdapter(siteId, bean.config.adList, bean.config.secondaryAdList);
            }
        }
    }

    /**
     * Builds the adapter only once per config cycle; later calls are no-ops until something nulls
     * or replaces it.
     */
    private void initAdapterIfNeeded() {
        if (adapter == null && activeConfig != null) {
            adapter = createAdapter(activeConfig);
            updateAdapterName();
        }
    }

    public void startRunning() {
        running = true;
    }

    public boolean hasValidConfig() {
        return activeConfig != null && activeConfig.isValid();
    }

    /**
     * True when either the staged or the active config is valid, so it can hold while
     * hasValidConfig is false.
     */
    public boolean hasAnyValidConfig() {
        return (newConfig != null && newConfig.isValid()) || (activeConfig != null && activeConfig.isValid());
    }

    /**
     * Returns 0 when no config is active.
     */
    public int getConfigValue() {
        if (activeConfig == null) {
            return 0;
        }
        return activeConfig.config.configValue;
    }

    /**
     * Schedules a background config refresh when the reading level changes and the active config
     * supports it; the result is only staged in newConfig. A level equal to the stored one does
     * nothing, which is also how setCurrentLevel suppresses the first refresh.
     */
    public void scheduleLoadConfig(AdSlot slot, int level, int delayTimeFactor) {
        if (activeConfig != null) {
            if (AdSdk.AppDebug.enabled) {
                String debugInfo = "处理广告池666分层逻辑匹配上，是否支持分层逻辑 isUnSupportRtl: " + activeConfig.isUnSupportRtl()
                        + " rtlSwitch: " + activeConfig.config.rtlSwitch;
            }
            if (!activeConfig.isUnSupportRtl() && this.level != level) {
                this.level = level;
                // A new level resets the attempt budget, while a retry after a failure keeps the
                // count so that the second failure ends retrying.
                if (!retrying) {
                    retryCount = 0;
                    shouldLoad = true;
                }
                // The delay is uniform below factor minutes, plus 1 ms; for factor 2,
                // nextInt(120000) gives 0 to 119999, so the delay is 1 to 120000 ms. A factor of 0
                // uses 3 minutes, and a negative factor makes nextInt throw.
                long time = delayTimeFactor != 0 ? new Random().nextInt(delayTimeFactor * 60 * 1000) : new Random().nextInt(3 * 60 * 1000);
                time += 1;
                if (AdSdk.AppDebug.enabled) {
                    String debugInfo = "处理广告池666分层逻辑匹配上，延迟时间 time: " + time + "毫秒 是否失败重新加载配置: " + retrying;
                }
                retrying = false;
                YYHandler.getInstance().weakHandler.postDelayed(() -> retryFetchConfig(slot), time);
            }
        }
    }

    /**
     * Runs on the posted delay, so a success or a second failure in between, which clears
     * shouldLoad, makes it do nothing.
     */
    private void retryFetchConfig(AdSlot slot) {
        fetchAdConfigWithRetry(slot);
    }

    /**
     * A failure does not retry by itself; it sets level to -2 and retrying, so the next
     * scheduleLoadConfig call with any level reposts. The trace is new level, attempt fails (count
     * 1), next call reposts, attempt fails (count 2), shouldLoad off.
     */
    private void fetchAdConfigWithRetry(AdSlot slot) {
        if (!shouldLoad) {
            return;
        }
        AdApi.getAdConfigList(siteId, slot.bookId, slot.chapterId, slot.placeId, new ValueCallback2<AdConfigResponse>() {
            @Override
            public void onSuccess(AdConfigResponse adConfigResponse) {
                if (adConfigResponse == null) {
                    if (AdSdk.AppDebug.enabled) {
                        String debugInfo = "阅读分层，拉取广告配置: 服务器返回配置NULL 广告位: " + siteId;
                    }
                    retryCount++;
                    if (retryCount >= 2) {
                        shouldLoad = false;
                    } else {
                        level = -2;
                        retrying = true;
                    }
                    onLoadFailed(20011, "重新拉取广告配置: 配置为Null: " + siteId);
                    return;
                }
                if (AdSdk.AppDebug.enabled) {
                    String debugInfo = "阅读分层，拉取广告配置: 服务器返回配置 广告位: " + siteId + " 使用配置ID: " + adConfigResponse.configId;
                }
                // The new config is only staged; activatePendingConfig must run to use it.
                shouldLoad = false;
                newConfig = new AdBean(adConfigResponse);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (AdSdk.AppDebug.enabled) {
                    String debugInfo = "阅读分层，拉取广告配置: 服务器返回配置错误 广告位: " + siteId + "onFailure: " + code + " msg: " + msg;
                }
                retryCount++;
                if (retryCount >= 2) {
                    shouldLoad = false;
                } else {
                    level = -2;
                    retrying = true;
                }

                onLoadFailed(20000, "重新拉取广告配置: 代码位: " + siteId + "onFailure: " + code + " msg: " + msg);
            }
        });
    }

    /**
     * Sets the baseline level without fetching, so a later scheduleLoadConfig with the same level
     * does nothing.
     */
    public void setCurrentLevel(int level) {
        if (AdSdk.AppDebug.enabled) {
            String debugInfo = "处理广告池666分层逻辑匹配上，初始化层级Level设置阅读层级: " + level;
        }
        this.level = level;
    }

    public boolean isAdapterReady() {
        return (adapter != null && adapter.isReady());
    }

    /**
     * Returns false when no config is active.
     */
    public boolean isRedirectConfig() {
        if (activeConfig == null) {
            return false;
        }
        return activeConfig.needRedirect();
    }

    public boolean isStrategyOne() {
        if (activeConfig == null) {
            return false;
        }
        return activeConfig.config.strategy == 1;
    }

    /**
     * Changes the preload flag only when siteId is the oldest queued request; otherwise nothing
     * changes.
     */
    public void setPreloadFlag(int siteId, boolean preload) {
        synchronized (preloadSlots) {
            // only the first queued slot is checked
            Iterator<Map.Entry<Integer, AdLoaderEntry<T>>> iterator = preloadSlots.entrySet().iterator();
            if (iterator.hasNext()) {
                Map.Entry<Integer, AdLoaderEntry<T>> entry = iterator.next();
                Integer key = entry.getKey();
                if (key != null && key == siteId) {
                    entry.getValue().preload = preload;
                }
            }
        }
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
        syncAliases();
    }

    /**
     * Returns a new list each time, so callers can change it without touching the adapter's list;
     * with no adapter it is empty.
     */
    public List<AdSourceConfig> getAdsForOrigin(int originId) {
        if (adapter != null) {
            return new ArrayList<>(adapter.getAds(originId, siteId));
        }
        return new ArrayList<>();
    }

    /**
     * Starts one round for the oldest queued request without removing it from the queue. It
     * expects activeConfig to be non-null, because it reads it after the context and queue checks.
     */
    public void loadAdRound(Context context) {
        if (this.matchingAd) {
            return;
        }
        if (adapter != null) {
            // The adapter is reset at the start of every round, even when no round follows.
            adapter.reset();
        }
        Map.Entry<Integer, AdLoaderEntry<T>> entry = pollPreloadSlot(false);
        if (AdSdk.AppDebug.enabled) {
            AdLogger.log(new String[]{"YYManager", getAdapterName()}, "开始加载广告（一轮） entry: " + entry);
        }
        if (context == null || entry == null) {
            currentEntry = null;
            return;
        }
        // An invalid config fails only the oldest request, with code 20012, and removes it; the
        // others stay queued and loading is not started.
        if (activeConfig.isInvalid()) {
            Map.Entry<Integer, AdLoaderEntry<T>> entry2 = pollPreloadSlot(true);
            entry2.getValue().listener.onFail(20012, "ad config invalid");
            return;
        }
        currentEntry = entry.getValue();
        if (AdSdk.AppDebug.enabled) {
            AdLogger.log(new String[]{"YYManager", getAdapterName()}, "开始加载广告（一轮） siteId: " + currentEntry.slot.siteId + " 配置id: " + activeConfig.config.configId);
        }
        startLoading(context, currentEntry.slot);
    }

    /**
     * Decides whether a chapter may show ads. Without an active config, or when flag bit 1 is set
     * and the chapter is not VIP, the chapter config gates ads from the smaller of its initial and
     * interval chapters onward, unless it is null or has status 1, which allow all chapters. Bit 2
     * allows VIP chapters, and every other case is false.
     */
    public boolean isChapterAdAllowed(boolean isVipChapter, int chapterNo, ChapterAdsConfig chapterAdsCfg) {
        if (activeConfig == null) {
            if (chapterAdsCfg != null && chapterAdsCfg.getStatus() != 1) {
                int adInitChapter = chapterAdsCfg.getAdInitChapter();
                int adIntervalChapter = chapterAdsCfg.getAdIntervalChapter();
                // The threshold is the smaller of the two settings; for example, init 5 and
                // interval 3 give 3, so chapter 2 is refused and chapter 3 allowed.
                if (adIntervalChapter < adInitChapter) {
                    adInitChapter = adIntervalChapter;
                }
                return chapterNo >= adInitChapter;
            } else {
                return true;
            }
        }
        if ((activeConfig.config.chapterFlags & 1) != 0) {
            if (!isVipChapter) {
                if (chapterAdsCfg != null && chapterAdsCfg.getStatus() != 1) {
                    int adInitChapter = chapterAdsCfg.getAdInitChapter();
                    int adIntervalChapter = chapterAdsCfg.getAdIntervalChapter();
                    if (adIntervalChapter < adInitChapter) {
                        adInitChapter = adIntervalChapter;
                    }
                    return chapterNo >= adInitChapter;
                } else {
                    return true;
                }
            }
        }
        // For example, flags 2 with a non-VIP chapter return false, and flags 1 with a VIP chapter
        // also return false.
        if ((activeConfig.config.chapterFlags & 2) != 0) {
            if (isVipChapter) {
                return true;
            }
        }
        return false;
    }

    public AdPresenter getDefaultAd() {
        return null;
    }

    public abstract void replaceAd(T invalidAd, T defAd);

    /**
     * Builds a slot with only the book, chapter and this manager's site id, so the refetch uses
     * this site's config and a default place id.
     */
    public void loadChapterAd(int bookId, int chapterId) {
        AdSlot slot = new AdSlot.AdRequestBuilder().setBookId(bookId).setChapterId(chapterId).setSiteId(this.siteId).build();
        refetchConfig(slot);
    }

    /**
     * Stages the response in newConfig, replacing any earlier staged config, and activates it at
     * once only when no config is active; otherwise the current config stays until
     * activatePendingConfig runs.
     */
    public void refetchConfig(AdSlot adSlot) {
        AdApi.getAdConfigList(siteId, adSlot.bookId, adSlot.chapterId, adSlot.placeId, new ValueCallback2<AdConfigResponse>() {
            @Override
            public void onSuccess(AdConfigResponse adConfigResponse) {
                if (adConfigResponse == null) {
                    onLoadFailed(20011, "重新拉取广告配置: 配置为Null: " + siteId);
                    return;
                }
                if (AdSdk.AppDebug.enabled) {
                    String debugInfo = "重新拉取广告配置: 服务器返回配置 广告位: " + siteId + " 使用配置: " + adConfigResponse.configId + " siteId: " + siteId + " poolSwitch: " + adConfigResponse.poolSwitch + describeResponse(adConfigResponse);
                }
                newConfig = new AdBean(adConfigResponse);
                configLoaded = true;
                if (activeConfig == null) {
                    activatePendingConfig();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                onLoadFailed(20000, "重新拉取广告配置: 代码位: " + siteId + "onFailure: " + code + " msg: " + msg);
            }
        });
    }

    public abstract int getConfigIntValue();

    /**
     * Higher priority comes first; within one priority, the older timestamp comes first. For
     * example, (p5,t100), (p5,t50), (p9,t200) sort to p9, (p5,t50), (p5,t100).
     */
    public void sortByPriorityDesc(List<T> adPresenters) {
        Collections.sort(adPresenters, (o1, o2) -> {
            int priorityDiff = o2.getAdInfo().getPriority() - o1.getAdInfo().getPriority();
            if (priorityDiff == 0) {
                return Long.compare(o1.getAdInfo().getTimestamp(), o2.getAdInfo().getTimestamp());
            }
            return priorityDiff;
        });
    }

    /**
     * Same priority order, but within one priority the newer timestamp comes first; the example
     * above gives p9, (p5,t100), (p5,t50).
     */
    public void sortByPriorityAndTime(List<T> adPresenters) {
        Collections.sort(adPresenters, (o1, o2) -> {
            int priorityDiff = o2.getAdInfo().getPriority() - o1.getAdInfo().getPriority();
            if (priorityDiff == 0) {
                return Long.compare(o2.getAdInfo().getTimestamp(), o1.getAdInfo().getTimestamp());
            }
            return priorityDiff;
        });
    }

    /**
     * Each invalid presenter is first passed to replaceAd with optimalAd and then removed through
     * the iterator, so the loop can keep going over the same list.
     */
    public void removeInvalidAds(List<T> adPresenters, T optimalAd) {
        Iterator<T> iterator = adPresenters.iterator();
        while (iterator.hasNext()) {
            T presenter = iterator.next();
            if (!presenter.isValid()) {
                replaceAd(presenter, optimalAd);
                iterator.remove();
            }
        }
    }

    /**
     * Returns the first valid ad in list order, so it is meant for a list sorted as above; if none
     * is valid it falls back to the first element, and an empty list gives null.
     */
    public T pickValidAd(List<T> adPresenters) {
        T adInfo = null;
        for (T adPresenter : adPresenters) {
            if (adPresenter.isValid()) {
                adInfo = adPresenter;
                break;
            }
        }

        if (adInfo == null && adPresenters.size() > 0) {
            adInfo = adPresenters.get(0);
        }
        return adInfo;
    }

    /**
     * Drops the active config, staged config and adapter, leaving the queues, loading flag and
     * pending ids as they are; the next loadAd then has to fetch a config.
     */
    public void resetConfig() {
        activeConfig = null;
        syncAliases();
        newConfig = null;
        adapter = null;
        updateAdapterName();
    }

    public Map.Entry<Integer, AdLoaderEntry<T>> pollWaitingSlot(boolean remove) {
        if (waitingSlots.size() <= 0) return null;
        synchronized (waitingSlots) {
            for (Map.Entry<Integer, AdLoaderEntry<T>> entry : waitingSlots.entrySet()) {
                if (remove) {
                    waitingSlots.remove(entry.getKey());
                }
                return entry;
            }
        }
        return null;
    }

    /**
     * The staged config takes precedence over the active one, so this can return a config that no
     * adapter has been built from yet.
     */
    public AdBean getActiveConfig() {
        if (newConfig != null) {
            return newConfig;
        }
        return activeConfig;
    }

    /**
     * Cancels the timeout and empties both queues, but keeps the configs, adapter, pending ids,
     * retry count and shouldLoad.
     */
    public void clearState() {
        handler.removeCallbacksAndMessages(null);
        clearWaitingSlots();
        clearPreloadSlots();
        level = -1;
        retrying = false;
        loading = false;
        syncAliases();
    }

    public void clearPreloadSlots() {
        preloadSlots.clear();
    }

    public void clearWaitingSlots() {
        waitingSlots.clear();
    }

    public void addSlot(int siteId, AdLoadCallback callback, AdSlot adSlot) {
        addPreloadSlot(siteId, callback, adSlot, false);
    }

    public void addPendingRequest(String requestId) {
        synchronized (pendingRequestIds) {
            pendingRequestIds.add(requestId);
        }
    }

    /**
     * Ids not in the list are ignored, and a duplicate id needs one removal per add; for example,
     * [a, a] minus a leaves [a], and loading goes on.
     */
    public void removePendingRequest(String requestId) {
        synchronized (pendingRequestIds) {
            if (!pendingRequestIds.contains(requestId)) return;
            pendingRequestIds.remove(requestId);
            int size = pendingRequestIds.size();
            if (size <= 0) {
                // 在后台线程执行回调
                if (AdCacheUtil.isMainThread()) {
                    // stopLoading is kept off the main thread: on the main thread it is submitted
                    // as a high-priority background task, and elsewhere it runs directly.
                    DefaultExecutorSupplier.getInstance().forBackgroundTasks().submit(new PriorityRunnable(Priority.HIGH) {
                        @Override
                        public void run() {
                            BaseAdManager.this.stopLoading();
                        }

                    });
                } else {
                    BaseAdManager.this.stopLoading();
                }
            }
        }
    }

    /**
     * A second request for the same site id replaces the first one's callback and slot, and its
     * preload flag is always false.
     */
    public void addWaitingSlot(int siteId, AdLoadCallback<T> adLoadCallback, AdSlot adSlot) {
        synchronized (waitingSlots) {
            AdLoaderEntry<T> entry = new AdLoaderEntry<>(adLoadCallback, adSlot, false);
            waitingSlots.put(siteId, entry);
        }
    }

    /**
     * Replaces any earlier request for the same site id, keeping its place in the order.
     */
    public void addPreloadSlot(int siteId, AdLoadCallback<T> adLoadCallback, AdSlot adSlot, boolean preLoad) {
        synchronized (preloadSlots) {
            AdLoaderEntry<T> entry = new AdLoaderEntry<>(adLoadCallback, adSlot, preLoad);
            preloadSlots.put(siteId, entry);
        }
    }

    /**
     * Only a redirect adapter is rebuilt; for site 1, createAdapter may return a redirect adapter
     * again while the first splash load is still flagged.
     */
    public void reinitAdapterIfNeeded() {
        if (adapter instanceof RedirectAdapter) {
            BaseAdManager<T> tBaseAdManager = this;
            tBaseAdManager.adapter = tBaseAdManager.createAdapter(tBaseAdManager.activeConfig);
            tBaseAdManager.updateAdapterName();
            tBaseAdManager.adapter.reset();
        }
    }

    /**
     * Always fetches as a preload, so no round starts from this call; if a config fetch is already
     * running, the fetch is skipped, and a waiting request added here stays queued.
     */
    public void loadAdWithRedirect(Context context, AdSlot adSlot, boolean isSupportRedirect, AdLoadCallback callback) {
        if (isSupportRedirect) {
            addWaitingSlot(adSlot.siteId, callback, adSlot);
        }
        fetchAdConfig(context, adSlot, true);
    }

    /**
     * Called from the main-looper timeout, so it always takes the background branch; all pending
     * ids are dropped and loading stops even if ad requests are still running.
     */
    public void onTimeout() {
        synchronized (pendingRequestIds) {
            pendingRequestIds.clear();
            // 在后台线程执行回调
            if (AdCacheUtil.isMainThread()) {
                DefaultExecutorSupplier.getInstance().forBackgroundTasks().submit(new PriorityRunnable(Priority.HIGH) {
                    @Override
                    public void run() {
                        BaseAdManager.this.stopLoading();
                    }

                });
            } else {
                BaseAdManager.this.stopLoading();
            }
        }
    }

    public void clearPendingRequests() {
        synchronized (pendingRequestIds) {
            pendingRequestIds.clear();
        }
    }

    /** The screen strategies' slot: its style is the slot type, its source gives the platform. */
    public SlotAdapter createSlotAdapter(AdSlot slot) {
        // Copies the slot's style and the source's info into a SlotInfo so both overloads share
        // one mapping.
        SlotInfo info = new SlotInfo();
        info.type = slot.style;
        info.sourceConfig = slot.sourceConfig.info;
        return createSlotAdapter(info);
    }

    // maps the slot type code to its slot adapter
    public SlotAdapter createSlotAdapter(SlotInfo slot) {
        // Type codes not listed give null, and no provider is looked up for them.
        int type = slot.type;
        SlotAdapter slotAdapter;
        switch (type) {
            case 10:
                slotAdapter = new Type10SlotAdapter();
                break;
            case 11:
                slotAdapter = new Type11SlotAdapter();
                break;
            case 12:
                slotAdapter = new Type12SlotAdapter();
                break;
            case 13:
                slotAdapter = new Type13SlotAdapter();
                break;
            case 14:
                slotAdapter = new Type14SlotAdapter();
                break;
            case 15:
                slotAdapter = new Type15SlotAdapter();
                break;
            case 16:
                slotAdapter = new Type16SlotAdapter();
                break;
            case 60:
                slotAdapter = new Type60SlotAdapter();
                break;
            case 61:
                slotAdapter = new Type61SlotAdapter();
                break;
            case 62:
                slotAdapter = new Type62SlotAdapter();
                break;
            case 63:
                slotAdapter = new Type63SlotAdapter();
                break;
            case 66:
                slotAdapter = new Type66SlotAdapter();
                break;
            case 67:
                slotAdapter = new Type67SlotAdapter();
                break;
            case 68:
                slotAdapter = new Type68SlotAdapter();
                break;
            case 69:
                slotAdapter = new Type69SlotAdapter();
                break;
            case 70:
                slotAdapter = new Type70SlotAdapter();
                break;
            default:
                slotAdapter = null;
                break;
        }
        if (slotAdapter != null) {
            // The provider is chosen by the platform of the slot's source config.
            slotAdapter.setProvider(AdSdk.getInstance().getProvider(slot.sourceConfig.platform));
        }
        return slotAdapter;
    }

    /**
     * Promotes the staged config: onConfigReady gets false to mark a config that did not come
     * straight from fetchAdConfig, and a new adapter is always built, unlike initAdapterIfNeeded.
     * activeConfig must be set before activateAdapter, because createAdapter reads it.
     */
    public void activatePendingConfig() {
        if (newConfig == null) return;

        if (AdSdk.AppDebug.enabled) {
            String debugInfo = "开始加载一轮广告，检测阅读分层配置是否有值 adContentListNew: " + newConfig.config;
        }
        if (AdSdk.AppDebug.enabled) {
            String debugInfo = "开始加载一轮广告，使用新版广告配置 广告位: " + siteId + " 广告配置ID: " + newConfig.config.configId;
        }
        activeConfig = newConfig;
        syncAliases();
        onConfigReady(context, false);

        activateAdapter();
        newConfig = null;
        if (AdSdk.AppDebug.enabled) {
            String debugInfo = "开始加载一轮广告 使用广告配置: " + activeConfig.config.configId + " 广告位: " + siteId;
        }
        if (siteId == 666) {
            adStrategy.applyContent(activeConfig);
        }
    }

    public void setMatchingAd(boolean matchingAd) {
        this.matchingAd = matchingAd;
    }

    /**
     * Replaces any existing adapter unconditionally and resets it; it requires activeConfig to be
     * non-null.
     */
    public void activateAdapter() {
        adapter = createAdapter(activeConfig);
        updateAdapterName();
        adapter.reset();
    }

    public void stopRunning() {
        running = false;
    }

    /**
     * Clears the same state as cancelAll, also drops the context and the config request guard, and
     * keeps the config and adapter.
     */
    public void release() {
        clearState();
        clearPendingRequests();
        context = null;
        configRequesting = false;
    }

    /**
     * Called by loadAd before the slot is queued; it does nothing here.
     */
    public void onSlotPrepared(AdSlot slot) {
    }

    public void syncAliases() {
        addPreloadSlot = configBeans = activeConfig;
        onTimeout = siteId;
        initAdapterIfNeeded = loading;
    }

    public AdLoaderEntry<T> currentEntry() {
        return currentEntry;
    }

    /** The number of ads the manager holds; pools count their pool. */
    public int getPriorityType() {
        return 0;
    }

    public boolean hasValid() {
        return hasValidConfig();
    }

    /** Fetches the site's config again. */
    public void reloadConfig() {
        // Book and chapter 0 go through loadChapterAd, so the response is staged in newConfig and
        // only activated at once when no config is active.
        loadChapterAd(0, 0);
    }

    /** Drops every queued request and stops loading. */
    public void cancelAll() {
        // Unlike release, keeps the context and the config request guard.
        clearState();
        clearPendingRequests();
    }
}
