/*
 * Keeps one in-memory copy of each ad slot's configuration (splash, reward, insert, banner, draw,
 * theater) and of the touch and reward-touch click configurations, filled from a JSON cache held
 * by AdConfig2 or from network requests. Each load method returns an AdFlow built on a fresh
 * FlowEmitter. A non-null field is emitted at once. Otherwise the cache is read on Dispatcher.IO,
 * and if that read fails, the slot's network request runs, saves its JSON back to AdConfig2 and
 * emits. loadSplashConfig and the preload methods instead hand the network request and the cache
 * read together to Aggregate.raceCancelling; the preload methods only fill fields and log
 * failures. Requests are built by AdProviderHelper, and the shared instance comes from
 * getInstance.
 */
package ad.core;

import android.text.TextUtils;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.CoroutineFlowException;
import com.zenvorio.ad.AdPopEntity;
import com.zenvorio.ad.conf.AdConfig;
import com.zenvorio.ad.conf.RewardTouchConf;
import com.zenvorio.ad.conf.TouchConf;
import com.zenvorio.common.Util;

import app.ad.core.model.flow.FlowEmitter;
import app.ad.core.model.lifecycle.ActivityTracker;
import app.adcache.AdConfig2;
import app.coroutine.Logger;
import app.lib.coroutine.flow.AdFlowFactory;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Aggregate;
import app.coroutine.promise.Task;
import app.coroutine.promise.request.AdRequestFlow;
import app.service.ServiceLocator;
import app.ad.view.ProgressCallback;

/**
 * 广告配置管理器（单例模式）
 * 负责加载并缓存各类广告位及点击配置。
 */
public class AdConfigManager implements AdProvider {

    /**
     * Tag passed to every Logger call in this class, so all cache and network failures from the
     * loaders can be filtered together.
     */
    private static final String TAG = "AD_INIT";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to threads that skip the synchronized block.
     */
    private static volatile AdConfigManager instance;
    /**
     * Static, so the callback is shared process-wide and survives no matter which instance set it;
     * this class only stores and returns it.
     */
    private static ProgressCallback adCallBack;
    /**
     * In-memory copies of the slot configurations. Null means not loaded yet. A non-null value
     * makes the matching load method emit it at once, with no cache or network access. The cache
     * and network handlers overwrite these fields, and the preload methods do the same.
     */
    private AdConfig.Data splashConfig;  // 开屏广告配置
    private AdConfig.Data rewardConfig;  // 激励广告配置
    private AdConfig.Data insertConfig;  // 插屏广告配置
    private AdConfig.Data bannerConfig;
    private AdConfig.Data drawConfig; // draw 广告配置
    private AdConfig.Data theaterConfig; // 剧场广告配置
    /**
     * Holds the whole TouchConf.Data, matching the full TouchConf JSON that is persisted and read
     * back.
     */
    private TouchConf.Data touchConfig; // 点击广告配置
    /**
     * Unlike touchConfig, this keeps only the inner Config object, because only that Config is
     * written to and parsed from the reward-touch cache.
     */
    private RewardTouchConf.Data.Config rewardTouchConfig; // 激励点击配置


    static {
        // Runs once, when the class is first initialised, so ActivityTracker receives lifecycle
        // callbacks from the application before any config is loaded; calling getInstance again
        // does not register a second tracker.
        Util.getApp().registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    /**
     * Returns whatever setAdCallBack last stored, or null if it was never called.
     */
    public static ProgressCallback getAdCallBack() {
        return adCallBack;
    }

    //加载点击配置
    public AdFlow<TouchConf.Data> loadTouchConfig() {
        // The emitter is created before the flow wraps it, and every later branch (memory, cache,
        // network) pushes its result or error into this same emitter.
        FlowEmitter<TouchConf.Data> adResultEmitter = new FlowEmitter<TouchConf.Data>() { };
        AdFlow<TouchConf.Data> aDFlow = AdFlowFactory.fromEmitter(adResultEmitter);
        // Fast path: a previously loaded touch config is emitted immediately and no IO task is
        // started.
        if (touchConfig != null) {
            adResultEmitter.emit(touchConfig);
            return aDFlow;
        }
        // Reads the persisted touch config on Dispatcher.IO. Success is delivered on
        // Dispatcher.MAIN to onTouchCacheLoaded. Any exception thrown here, whether empty cache or
        // bad JSON, is sent to onTouchNetError, which falls back to the network.
        AdFlowFactory.fromTask(new Task<TouchConf>() {
            @Override
            public TouchConf compute() {
                String conf = ServiceLocator.INSTANCE.get(AdConfig2.class).getTouchConf();
                // TextUtils.isEmpty is true for both null and "", so a missing entry and an empty
                // one both take the network fallback.
                if (TextUtils.isEmpty(conf)) {
                    throw new CoroutineFlowException("has no TOUCH_CONF cache");
                }
                // A null parse result is turned into an exception so that it reaches the same
                // onError path as a missing cache.
                TouchConf touchConf = Util.JsonUtil.fromJson(conf, TouchConf.class);
                if (touchConf == null) {
                    throw new CoroutineFlowException("TOUCH_CONF cache read error,json format error");
                }
                return touchConf;
            }
        }).onSuccess(Dispatcher.MAIN, conf -> onTouchCacheLoaded(adResultEmitter, conf))
                .onError((Throwable e) -> onTouchNetError(adResultEmitter, e))
                .subscribeOn(Dispatcher.IO).execute();
        // Returned before the IO task finishes; callers receive the value or error later through
        // the emitter.
        return aDFlow;
    }

    /**
     * Lazily creates the single shared instance. The outer null check avoids locking on later
     * calls, and the inner check stops two threads that both saw null from creating two instances.
     */
    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Draw fallback after the cache read failed: logs the cache error, then requests position 204.
     * On success the result is persisted and emitted through onDrawNetLoaded; on failure the
     * emitter gets an error wrapping the network cause.
     */
    private void onDrawNetError(FlowEmitter<AdConfig.Data> adResultEmitter, Throwable e) {
        Logger.error(TAG, e.getMessage());
        requestAdConfig(204)
                .onSuccess(Dispatcher.MAIN, adConfig -> onDrawNetLoaded(adResultEmitter, adConfig))
                .onFailure(throwable -> {
                    String msg = "draw net request error";
                    // The cache error is only logged, so the error the caller sees carries the
                    // network failure as its cause.
                    adResultEmitter.emitError(new CoroutineFlowException(msg, throwable));
                }).execute();
    }

    /**
     * The cache already holds this JSON, so the field is set and emitted without writing storage
     * again.
     */
    private void onInsertCacheLoaded(FlowEmitter<AdConfig.Data> adResultEmitter, AdConfig adConfig) {
        insertConfig = adConfig.getData();
        adResultEmitter.emit(insertConfig);
    }

    /**
     * Stores the cached splash data and emits it. Within loadSplashConfig it can be followed by a
     * network result on the same emitter.
     */
    private void onSplashCacheLoaded(FlowEmitter<AdConfig.Data> adResultEmitter, AdConfig adConfig) {
        splashConfig = adConfig.getData();
        adResultEmitter.emit(splashConfig);
    }

    /**
     * Preload variant of onTheaterNetLoaded: persists the full AdConfig JSON and updates the
     * field, but has no emitter to notify.
     */
    private void saveTheaterNetConfig(AdConfig adConfig) {
        ServiceLocator.INSTANCE.get(AdConfig2.class).saveTheaterConf(Util.JsonUtil.toJson(adConfig));
        theaterConfig = adConfig.getData();
    }

    /**
     * Used when the theater preload is served from the cache, so nothing is written back to
     * storage.
     */
    private void setTheaterCacheConfig(AdConfig adConfig) {
        theaterConfig = adConfig.getData();
    }

    /**
     * Cache hit for loadTheaterConfig: keeps the data in memory so the next call takes the fast
     * path, then emits it.
     */
    private void onTheaterCacheLoaded(FlowEmitter<AdConfig.Data> adResultEmitter, AdConfig adConfig) {
        theaterConfig = adConfig.getData();
        adResultEmitter.emit(theaterConfig);
    }
    /**
     * Network result for the theater slot: the whole AdConfig is serialised and stored, because
     * the cache reader parses a full AdConfig and takes getData from it.
     */
    private void onTheaterNetLoaded(FlowEmitter<AdConfig.Data> adResultEmitter, AdConfig adConfig) {
        ServiceLocator.INSTANCE.get(AdConfig2.class).saveTheaterConf(Util.JsonUtil.toJson(adConfig));
        theaterConfig = adConfig.getData();
        adResultEmitter.emit(theaterConfig);
    }

    /**
     * Theater fallback: logs why the cache failed and requests position 206. A network failure
     * reaches the caller as an error; success goes to onTheaterNetLoaded.
     */
    private void onTheaterNetError(FlowEmitter<AdConfig.Data> adResultEmitter, Throwable e) {
        Logger.error(TAG, e.getMessage());
        requestAdConfig(206)
                .onSuccess(Dispatcher.MAIN, adConfig -> onTheaterNetLoaded(adResultEmitter, adConfig))
                .onFailure(throwable -> {
                    String msg = "THEATER_AD net request error";
                    adResultEmitter.emitError(new CoroutineFlowException(msg, throwable));
                }).
                execute();
    }

    /**
     * Network result for the insert slot: persists the full AdConfig JSON so a later cache read
     * can parse it, then caches and emits the data.
     */
    private void onInsertNetLoaded(FlowEmitter<AdConfig.Data> adResultEmitter, AdConfig adConfig) {
        ServiceLocator.INSTANCE.get(AdConfig2.class).saveInsertConf(Util.JsonUtil.toJson(adConfig));
        insertConfig = adConfig.getData();
        adResultEmitter.emit(insertConfig);
    }

    /**
     * Insert preload network success: same persist-and-cache steps as onInsertNetLoaded, without
     * emitting.
     */
    private void saveInsertNetConfig(AdConfig adConfig) {
        ServiceLocator.INSTANCE.get(AdConfig2.class).saveInsertConf(Util.JsonUtil.toJson(adConfig));
        insertConfig = adConfig.getData();
    }

    /**
     * Insert preload cache hit: the field is set from storage and nothing is written back.
     */
    private void setInsertCacheConfig(AdConfig adConfig) {
        insertConfig = adConfig.getData();
    }

    /**
     * Cache hit for loadRewardConfig: sets rewardConfig so later calls skip IO, then emits.
     */
    private void onRewardCacheLoaded(FlowEmitter<AdConfig.Data> adResultEmitter, AdConfig adConfig) {
        rewardConfig = adConfig.getData();
        adResultEmitter.emit(rewardConfig);
    }

    /**
     * Reward network result: writes the whole AdConfig as JSON, then stores and emits its data.
     */
    private void onRewardNetLoaded(FlowEmitter<AdConfig.Data> adResultEmitter, AdConfig adConfig) {
        ServiceLocator.INSTANCE.get(AdConfig2.class).saveRewardConf(Util.JsonUtil.toJson(adConfig));
        rewardConfig = adConfig.getData();
        adResultEmitter.emit(rewardConfig);
    }

    /**
     * Called when the reward preload's request for position 202 succeeds; persists and caches
     * without an emitter.
     */
    private void savePreloadRewardNetConfig(AdConfig adConfig) {
        ServiceLocator.INSTANCE.get(AdConfig2.class).saveRewardConf(Util.JsonUtil.toJson(adConfig));
        rewardConfig = adConfig.getData();
    }

    /**
     * Called when the reward preload's cache read succeeds; only the in-memory field changes.
     */
    private void setPreloadRewardCacheConfig(AdConfig adConfig) {
        rewardConfig = adConfig.getData();
    }

    /**
     * Guards against a missing response or missing data: nothing is saved and touchConfig keeps
     * its previous value.
     */
    private void saveTouchNetConfig(TouchConf touchConf) {
        if (touchConf == null || touchConf.getData() == null) {
            return;
        }
        ServiceLocator.INSTANCE.get(AdConfig2.class).saveTouchConf(Util.JsonUtil.toJson(touchConf));
        touchConfig = touchConf.getData();
    }

    /**
     * Touch preload cache hit. The cache read has already rejected a null TouchConf, but getData
     * may still be null, which leaves touchConfig null.
     */
    private void setTouchCacheConfig(TouchConf touchConf) {
        touchConfig = touchConf.getData();
    }

    /**
     * Reward fallback: logs the cache failure and requests position 202. On failure the emitter
     * receives an error wrapping the network cause.
     */
    private void onRewardNetError(FlowEmitter<AdConfig.Data> adResultEmitter, Throwable e) {
        Logger.error(TAG, e.getMessage());
        requestAdConfig(202)
                .onSuccess(Dispatcher.MAIN, adConfig -> onRewardNetLoaded(adResultEmitter, adConfig))
                .onFailure((Throwable it) -> {
                    String msg = "reward net request error";
                    adResultEmitter.emitError(new CoroutineFlowException(msg, it));
                }).start();
    }

    /**
     * Cache hit for loadTouchConfig: stores and emits the data part of the parsed TouchConf.
     */
    private void onTouchCacheLoaded(FlowEmitter<TouchConf.Data> adResultEmitter, TouchConf touchConf) {
        touchConfig = touchConf.getData();
        adResultEmitter.emit(touchConfig);
    }

    /**
     * With a null response or null data, this returns without saving, without changing touchConfig
     * and without emitting anything.
     */
    private void onTouchNetLoaded(FlowEmitter<TouchConf.Data> adResultEmitter, TouchConf touchConf) {
        if (touchConf == null || touchConf.getData() == null) {
            return;
        }
        // The full TouchConf is saved, matching loadTouchConfig and preloadTouch, which parse the
        // cache as a whole TouchConf.
        ServiceLocator.INSTANCE.get(AdConfig2.class).saveTouchConf(Util.JsonUtil.toJson(touchConf));
        touchConfig = touchConf.getData();
        adResultEmitter.emit(touchConfig);
    }

    /**
     * Touch fallback after the cache read failed. requestTouchConfig's result is handled through
     * onResult, and no dispatcher is named for it here. Failures become an error on the emitter.
     */
    private void onTouchNetError(FlowEmitter<TouchConf.Data> adResultEmitter, Throwable e) {
        Logger.error(TAG, e.getMessage());
        requestTouchConfig()
                .onResult((TouchConf touchConf) -> onTouchNetLoaded(adResultEmitter, touchConf))
                .onFailure((Throwable it) -> {
                    String msg = "TOUCH_CONF net request error";
                    adResultEmitter.emitError(new CoroutineFlowException(msg, it));
                }).execute();
    }

    /**
     * The cache already holds the bare Config, so it is stored and emitted as it is.
     */
    private void onRewardTouchCacheLoaded(FlowEmitter<RewardTouchConf.Data.Config> adResultEmitter, RewardTouchConf.Data.Config touchConf) {
        rewardTouchConfig = touchConf;
        adResultEmitter.emit(rewardTouchConfig);
    }

    /**
     * Every level of the response (root, data, config) must be non-null. Otherwise the method
     * returns without saving or emitting.
     */
    private void onRewardTouchNetLoaded(FlowEmitter<RewardTouchConf.Data.Config> adResultEmitter, RewardTouchConf touchConf) {
        if (touchConf == null || touchConf.getData() == null || touchConf.getData().getConfig() == null) {
            return;
        }
        // Only the inner Config is serialised, which is the shape loadRewardTouchConfig and
        // preloadRewardTouch parse back.
        ServiceLocator.INSTANCE.get(AdConfig2.class).saveRewardTouchConf(Util.JsonUtil.toJson(touchConf.getData().getConfig()));
        rewardTouchConfig = touchConf.getData().getConfig();
        adResultEmitter.emit(rewardTouchConfig);
    }

    /**
     * Preload counterpart of onRewardTouchNetLoaded: same null guard and same Config-only
     * persistence, without an emitter.
     */
    private void saveRewardTouchNetConfig(RewardTouchConf touchConf) {
        if (touchConf == null || touchConf.getData() == null || touchConf.getData().getConfig() == null) {
            return;
        }
        ServiceLocator.INSTANCE.get(AdConfig2.class).saveRewardTouchConf(Util.JsonUtil.toJson(touchConf.getData().getConfig()));
        rewardTouchConfig = touchConf.getData().getConfig();
    }

    /**
     * Reward-touch preload cache hit: sets the field directly from the parsed Config.
     */
    private void setRewardTouchCacheConfig(RewardTouchConf.Data.Config touchConf) {
        rewardTouchConfig = touchConf;
    }

    /**
     * Reward-touch fallback: logs the cache error and runs requestRewardTouchConfig. Success goes
     * through onRewardTouchNetLoaded, so a response with missing parts emits nothing.
     */
    private void onRewardTouchNetError(FlowEmitter<RewardTouchConf.Data.Config> adResultEmitter, Throwable e) {
        Logger.error(TAG, e.getMessage());
        requestRewardTouchConfig()
                .onResult((RewardTouchConf touchConf) -> onRewardTouchNetLoaded(adResultEmitter, touchConf))
                .onFailure((Throwable it) -> {
                    String msg = "TOUCH_CONF net request error";
                    adResultEmitter.emitError(new CoroutineFlowException(msg, it));
                }).execute();
    }

    /**
     * Cache hit for loadBannerConfig: stores the data in memory and emits it.
     */
    private void onBannerCacheLoaded(FlowEmitter<AdConfig.Data> adResultEmitter, AdConfig adConfig) {
        bannerConfig = adConfig.getData();
        adResultEmitter.emit(bannerConfig);
    }

    /**
     * Banner network result: persists the whole AdConfig JSON, then stores and emits its data.
     */
    private void onBannerNetLoaded(FlowEmitter<AdConfig.Data> adResultEmitter, AdConfig adConfig) {
        ServiceLocator.INSTANCE.get(AdConfig2.class).saveBannerConf(Util.JsonUtil.toJson(adConfig));
        bannerConfig = adConfig.getData();
        adResultEmitter.emit(bannerConfig);
    }

    /**
     * Banner preload network success: persists and caches the data, with no emitter.
     */
    private void saveBannerNetConfig(AdConfig adConfig) {
        ServiceLocator.INSTANCE.get(AdConfig2.class).saveBannerConf(Util.JsonUtil.toJson(adConfig));
        bannerConfig = adConfig.getData();
    }

    /**
     * Banner preload cache hit: only the in-memory field is set.
     */
    private void setBannerCacheConfig(AdConfig adConfig) {
        bannerConfig = adConfig.getData();
    }

    /**
     * Banner fallback: logs the cache failure and requests position 205, the same id preloadBanner
     * uses. A network failure is emitted as an error.
     */
    private void onBannerNetError(FlowEmitter<AdConfig.Data> adResultEmitter, Throwable e) {
        Logger.error(TAG, e.getMessage());
        requestAdConfig(205)
                .onSuccess(Dispatcher.MAIN, adConfig -> onBannerNetLoaded(adResultEmitter, adConfig))
                .onFailure((Throwable it) -> {
                    String msg = "videoBanner net request error";
                    adResultEmitter.emitError(new CoroutineFlowException(msg, it));
                }).execute();
    }

    /**
     * Cache hit for loadDrawConfig: stores and emits the draw data.
     */
    private void onDrawCacheLoaded(FlowEmitter<AdConfig.Data> adResultEmitter, AdConfig adConfig) {
        drawConfig = adConfig.getData();
        adResultEmitter.emit(drawConfig);
    }

    /**
     * Draw preload network success for position 204: persists the JSON and caches the data, with
     * no emitter.
     */
    private void saveDrawNetConfig(AdConfig adConfig) {
        ServiceLocator.INSTANCE.get(AdConfig2.class).saveDrawConf(Util.JsonUtil.toJson(adConfig));
        drawConfig = adConfig.getData();
    }

    /**
     * Draw preload cache hit: sets the field only, since the data came from storage.
     */
    private void setDrawCacheConfig(AdConfig adConfig) {
        drawConfig = adConfig.getData();
    }


    /**
     * Insert fallback: logs the cache error and requests position 203. Success persists and emits
     * through onInsertNetLoaded; failure emits an error wrapping the network cause.
     */
    private void onInsertNetError(FlowEmitter<AdConfig.Data> adResultEmitter, Throwable e) {
        Logger.error(TAG, e.getMessage());
        requestAdConfig(203)
                .onSuccess(Dispatcher.MAIN, adConfig -> onInsertNetLoaded(adResultEmitter, adConfig))
                .onFailure((Throwable it) -> {
                    String msg = "insert net request error";
                    adResultEmitter.emitError(new CoroutineFlowException(msg, it));
                }).execute();
    }

    /**
     * Splash network result for position 201: persists the full AdConfig JSON, replaces
     * splashConfig and emits, even if a cached value was already emitted on this emitter.
     */
    private void onSplashNetLoaded(FlowEmitter<AdConfig.Data> adResultEmitter, AdConfig adConfig) {
        ServiceLocator.INSTANCE.get(AdConfig2.class).saveSplashConf(Util.JsonUtil.toJson(adConfig));
        splashConfig = adConfig.getData();
        adResultEmitter.emit(splashConfig);
    }

    /**
     * Draw network result: the persisted JSON keeps the full AdConfig shape so getDrawConf can be
     * parsed as AdConfig later.
     */
    private void onDrawNetLoaded(FlowEmitter<AdConfig.Data> adResultEmitter, AdConfig adConfig) {
        ServiceLocator.INSTANCE.get(AdConfig2.class).saveDrawConf(Util.JsonUtil.toJson(adConfig));
        drawConfig = adConfig.getData();
        adResultEmitter.emit(drawConfig);
    }

    /**
     * 设置渠道ID
     */
    public void setChannelId(String channelId) {
        // Writes the public channelId field declared below; this class does not read the field
        // itself.
        this.channelId = channelId;
    }

    /**
     * Replaces the static callback for the whole process. Passing null clears it.
     */
    public static void setAdCallBack(ProgressCallback adCallBack1) {
        adCallBack = adCallBack1;
    }

    // 渠道ID
    public String channelId;

    /**
     * Same three-step order as loadTouchConfig: memory, then the disk cache on IO, then request
     * 204 only if the cache read throws.
     */
    public AdFlow<AdConfig.Data> loadDrawConfig() {
        FlowEmitter<AdConfig.Data> adResultEmitter = new FlowEmitter<AdConfig.Data>() { };
        final AdFlow<AdConfig.Data> aDFlow = AdFlowFactory.fromEmitter(adResultEmitter);
        if (drawConfig != null) {
            adResultEmitter.emit(drawConfig);
            return aDFlow;
        }
        // The cache read runs on Dispatcher.IO and its success handler on Dispatcher.MAIN, so
        // drawConfig is assigned from the MAIN dispatcher.
        AdFlowFactory.fromTask(new Task<AdConfig>() {
            @Override
            public AdConfig compute() {
                String conf = ServiceLocator.INSTANCE.get(AdConfig2.class).getDrawConf();
                if (TextUtils.isEmpty(conf)) {
                    throw new CoroutineFlowException("has no draw cache");
                }
                // A parse that yields null is turned into an exception so it falls through to the
                // network request.
                AdConfig draw = Util.JsonUtil.fromJson(conf, AdConfig.class);
                if (draw == null) {
                    throw new CoroutineFlowException("draw cache read error,json format error");
                }
                return draw;
            }
        }).onSuccess(Dispatcher.MAIN, adConfig -> onDrawCacheLoaded(adResultEmitter, adConfig))
                .onError((Throwable e) -> onDrawNetError(adResultEmitter, e))
                .subscribeOn(Dispatcher.IO).execute();
        // The flow is returned at once; results come later through the emitter.
        return aDFlow;
    }

    /**
     * Insert loader: memory first, then the stored insert JSON, then request 203 if reading the
     * cache throws.
     */
    public AdFlow<AdConfig.Data> loadInsertConfig() {
        FlowEmitter<AdConfig.Data> adResultEmitter = new FlowEmitter<AdConfig.Data>() { };
        final AdFlow<AdConfig.Data> aDFlow = AdFlowFactory.fromEmitter(adResultEmitter);
        if (insertConfig != null) {
            adResultEmitter.emit(insertConfig);
            return aDFlow;
        }
        // Whatever the cache read throws, whether empty cache or bad JSON, is routed to
        // onInsertNetError, which starts the network request.
        AdFlowFactory.fromTask(new Task<AdConfig>() {
            @Override
            public AdConfig compute() {
                String conf = ServiceLocator.INSTANCE.get(AdConfig2.class).getInsertConf();
                if (TextUtils.isEmpty(conf)) {
                    throw new CoroutineFlowException("has no reward cache");
                }
                AdConfig insert = Util.JsonUtil.fromJson(conf, AdConfig.class);
                if (insert == null) {
                    throw new CoroutineFlowException("insert cache read error,json format error");
                }
                return insert;
            }
        }).onSuccess(Dispatcher.MAIN, adConfig -> onInsertCacheLoaded(adResultEmitter, adConfig))
                .onError((Throwable e) -> onInsertNetError(adResultEmitter, e))
                .subscribeOn(Dispatcher.IO).execute();
        return aDFlow;
    }

    /**
     * Reward loader: memory, then the stored reward JSON, then request 202 through
     * onRewardNetError.
     */
    public AdFlow<AdConfig.Data> loadRewardConfig() {
        FlowEmitter<AdConfig.Data> adResultEmitter = new FlowEmitter<AdConfig.Data>() { };
        final AdFlow<AdConfig.Data> aDFlow = AdFlowFactory.fromEmitter(adResultEmitter);
        if (rewardConfig != null) {
            adResultEmitter.emit(rewardConfig);
            return aDFlow;
        }
        // Reads getRewardConf on IO. A missing or unparseable entry throws, and that exception
        // triggers the network fallback.
        AdFlowFactory.fromTask(new Task<AdConfig>() {
            @Override
            public AdConfig compute() {
                String conf = ServiceLocator.INSTANCE.get(AdConfig2.class).getRewardConf();
                if (TextUtils.isEmpty(conf)) {
                    throw new CoroutineFlowException("has no reward cache");
                }
                AdConfig reward = Util.JsonUtil.fromJson(conf, AdConfig.class);
                if (reward == null) {
                    throw new CoroutineFlowException("reward cache read error,json format error");
                }
                return reward;
            }
        }).onSuccess(Dispatcher.MAIN, adConfig -> onRewardCacheLoaded(adResultEmitter, adConfig))
                .onError((Throwable e) -> onRewardNetError(adResultEmitter, e))
                .subscribeOn(Dispatcher.IO).execute();
        return aDFlow;
    }

    /**
     * Theater loader: memory, then the stored theater JSON, then request 206 if reading the cache
     * fails.
     */
    public AdFlow<AdConfig.Data> loadTheaterConfig() {
        FlowEmitter<AdConfig.Data> adResultEmitter = new FlowEmitter<AdConfig.Data>() { };
        final AdFlow<AdConfig.Data> aDFlow = AdFlowFactory.fromEmitter(adResultEmitter);
        if (theaterConfig != null) {
            adResultEmitter.emit(theaterConfig);
            return aDFlow;
        }
        AdFlowFactory.fromTask(new Task<AdConfig>() {
            @Override
            public AdConfig compute() {
                String conf = ServiceLocator.INSTANCE.get(AdConfig2.class).getTheaterConf();
                if (TextUtils.isEmpty(conf)) {
                    throw new CoroutineFlowException("has no THEATER_AD cache");
                }
                AdConfig config = Util.JsonUtil.fromJson(conf, AdConfig.class);
                if (config == null) {
                    throw new CoroutineFlowException("THEATER_AD cache read error,json format error");
                }
                return config;
            }
        }).onSuccess(Dispatcher.MAIN, adConfig -> onTheaterCacheLoaded(adResultEmitter, adConfig))
                .onError((Throwable e) -> onTheaterNetError(adResultEmitter, e))
                .subscribeOn(Dispatcher.IO).execute();
        return aDFlow;
    }

    /**
     * Banner loader: memory, then the stored banner JSON, then request 205 if reading the cache
     * fails.
     */
    public AdFlow<AdConfig.Data> loadBannerConfig() {
        FlowEmitter<AdConfig.Data> adResultEmitter = new FlowEmitter<AdConfig.Data>() { };
        final AdFlow<AdConfig.Data> aDFlow = AdFlowFactory.fromEmitter(adResultEmitter);
        if (bannerConfig != null) {
            adResultEmitter.emit(bannerConfig);
            return aDFlow;
        }
        AdFlowFactory.fromTask(new Task<AdConfig>() {
            @Override
            public AdConfig compute() {
                String conf = ServiceLocator.INSTANCE.get(AdConfig2.class).getBannerConf();
                if (TextUtils.isEmpty(conf)) {
                    throw new CoroutineFlowException("has no videoBanner cache");
                }
                AdConfig config = Util.JsonUtil.fromJson(conf, AdConfig.class);
                if (config == null) {
                    throw new CoroutineFlowException("videoBanner cache read error,json format error");
                }
                return config;
            }
        }).onSuccess(Dispatcher.MAIN, adConfig -> onBannerCacheLoaded(adResultEmitter, adConfig))
                .onError((Throwable e) -> onBannerNetError(adResultEmitter, e))
                .subscribeOn(Dispatcher.IO).execute();
        return aDFlow;
    }

    /**
     * Reward-touch loader. Its value type is the inner Config rather than a whole response, so
     * memory, cache and network results all reduce to that object.
     */
    public AdFlow<RewardTouchConf.Data.Config> loadRewardTouchConfig() {
        FlowEmitter<RewardTouchConf.Data.Config> adResultEmitter = new FlowEmitter<RewardTouchConf.Data.Config>() { };
        final AdFlow<RewardTouchConf.Data.Config> aDFlow = AdFlowFactory.fromEmitter(adResultEmitter);
        if (rewardTouchConfig != null) {
            adResultEmitter.emit(rewardTouchConfig);
            return aDFlow;
        }
        AdFlowFactory.fromTask(new Task<RewardTouchConf.Data.Config>() {
            @Override
            public RewardTouchConf.Data.Config compute() {
                String conf = ServiceLocator.INSTANCE.get(AdConfig2.class).getRewardTouchConf();
                if (TextUtils.isEmpty(conf)) {
                    throw new CoroutineFlowException("has no TOUCH_CONF cache");
                }
                // Parses the cache directly as a Config, because only the Config part is ever
                // saved to this entry.
                RewardTouchConf.Data.Config touchConf = Util.JsonUtil.fromJson(conf, RewardTouchConf.Data.Config.class);
                if (touchConf == null) {
                    throw new CoroutineFlowException("TOUCH_CONF cache read error,json format error");
                }
                return touchConf;
            }
        }).onSuccess(Dispatcher.MAIN, conf -> onRewardTouchCacheLoaded(adResultEmitter, conf))
                .onError((Throwable e) -> onRewardTouchNetError(adResultEmitter, e))
                .subscribeOn(Dispatcher.IO).execute();
        return aDFlow;
    }

    /**
     * 预加载 激励视频配置信息
     */
    public void preloadReward() {
        // Preloads the reward config by handing request 202 and the cache read together to
        // Aggregate.raceCancelling with false. Each branch updates rewardConfig from its own
        // success callback. The cache branch's errors are only logged, and no emitter or return
        // value exists.
        Aggregate.raceCancelling(
                false,
                requestAdConfig(202)
                        .onSuccess(Dispatcher.MAIN, adConfig -> savePreloadRewardNetConfig(adConfig)),
                AdFlowFactory.fromTask(new Task<AdConfig>() {
                    @Override
                    public AdConfig compute() {
                        String conf = ServiceLocator.INSTANCE.get(AdConfig2.class).getRewardConf();
                        if (TextUtils.isEmpty(conf)) {
                            throw new CoroutineFlowException("has no reward cache");
                        }
                        AdConfig config = Util.JsonUtil.fromJson(conf, AdConfig.class);
                        if (config == null) {
                            throw new CoroutineFlowException("reward cache read error,json format error");
                        }
                        return config;
                    }
                }).onSuccess(Dispatcher.MAIN, adConfig -> setPreloadRewardCacheConfig(adConfig))
                        .onError(e -> {
                            String msg = e.getMessage();
                            Logger.error(TAG, msg);
                        })
                        .subscribeOn(Dispatcher.IO)
        )
                .execute();
    }

    // 默认实现由 AdProviderHelper 提供
    @Override
    public AdFlow<AdPopEntity> loadAdConfigs() {
        // Delegates to AdProviderHelper, passing this instance.
        return AdProviderHelper.loadAdConfigs(this);
    }

    @Override
    public AdRequestFlow<TouchConf> requestTouchConfig() {
        // The request is built by AdProviderHelper from this instance; the touch fallback and
        // preloadTouch both use it.
        return AdProviderHelper.requestTouchConfig(this);
    }

    @Override
    public AdRequestFlow<AdConfig> requestAdConfig(int positionId) {
        // In this class 201 is used for splash, 202 for reward, 203 for insert, 204 for draw, 205
        // for banner and 206 for theater, in both load fallbacks and preloads.
        return AdProviderHelper.requestAdConfig(this, positionId);
    }

    @Override
    public AdRequestFlow<RewardTouchConf> requestRewardTouchConfig() {
        // Built by AdProviderHelper; its response is reduced to the inner Config before it is
        // saved.
        return AdProviderHelper.requestRewardTouchConfig(this);
    }

    /**
     * 预加载 激励视频点击配置信息
     */
    public void preloadRewardTouch() {
        // Preloads the reward-touch config: the network result goes through
        // saveRewardTouchNetConfig, which saves only a complete Config, while the cache branch
        // parses that stored Config. Errors are only logged.
        Aggregate.raceCancelling(
                false,
                requestRewardTouchConfig()
                        .onResult(touchConf -> saveRewardTouchNetConfig(touchConf)),
                AdFlowFactory.fromTask(new Task<RewardTouchConf.Data.Config>() {
                    @Override
                    public RewardTouchConf.Data.Config compute() {
                        String conf = ServiceLocator.INSTANCE.get(AdConfig2.class).getRewardTouchConf();
                        if (TextUtils.isEmpty(conf)) {
                            throw new CoroutineFlowException("has no THEATER_AD cache");
                        }
                        RewardTouchConf.Data.Config touchConf = Util.JsonUtil.fromJson(conf, RewardTouchConf.Data.Config.class);
                        if (touchConf == null) {
                            throw new CoroutineFlowException("THEATER_AD cache read error,json format error");
                        }
                        return touchConf;
                    }
                }).onSuccess(Dispatcher.MAIN, adConfig -> setRewardTouchCacheConfig(adConfig))
                        .onError(e -> {
                            String msg = e.getMessage();
                            Logger.error(TAG, msg);
                        })
                        .subscribeOn(Dispatcher.IO)
        )
                .execute();
    }

    /**
     * 预加载 点击广告配置信息
     */
    public void preloadTouch() {
        // Preloads the touch config from the network and the cache through
        // Aggregate.raceCancelling. A null response or null data leaves touchConfig unchanged, and
        // a failed cache read is only logged.
        Aggregate.raceCancelling(
                false,
                requestTouchConfig()
                        .onResult(touchConf -> saveTouchNetConfig(touchConf)),
                AdFlowFactory.fromTask(new Task<TouchConf>() {
                    @Override
                    public TouchConf compute() {
                        String conf = ServiceLocator.INSTANCE.get(AdConfig2.class).getTouchConf();
                        if (TextUtils.isEmpty(conf)) {
                            throw new CoroutineFlowException("has no THEATER_AD cache");
                        }
                        TouchConf touchConf = Util.JsonUtil.fromJson(conf, TouchConf.class);
                        if (touchConf == null) {
                            throw new CoroutineFlowException("THEATER_AD cache read error,json format error");
                        }
                        return touchConf;
                    }
                }).onSuccess(Dispatcher.MAIN, touchConf -> setTouchCacheConfig(touchConf))
                        .onError(e -> {
                            String msg = e.getMessage();
                            Logger.error(TAG, msg);
                        })
                        .subscribeOn(Dispatcher.IO)
        )
                .execute();
    }

    /**
     * 预加载 插屏广告配置信息
     */
    public void preloadInsert() {
        // Preloads the insert config with request 203 and the stored insert JSON. Both failure
        // paths only log, so callers get no signal; the next loadInsertConfig still falls back to
        // the network if touchConfig-style fields stay null.
        Aggregate.raceCancelling(
                false,
                requestAdConfig(203)
                        .onSuccess(Dispatcher.MAIN, adConfig -> saveInsertNetConfig(adConfig))
                        .onFailure(throwable -> {
                            String msg = "insert net request error";
                            Logger.errorWithCause(TAG, msg, throwable);
                        }),
                AdFlowFactory.fromTask(new Task<AdConfig>() {
                    @Override
                    public AdConfig compute() {
                        String conf = ServiceLocator.INSTANCE.get(AdConfig2.class).getInsertConf();
                        if (TextUtils.isEmpty(conf)) {
                            throw new CoroutineFlowException("has no insert cache");
                        }
                        AdConfig adConfig = Util.JsonUtil.fromJson(conf, AdConfig.class);
                        if (adConfig == null) {
                            throw new CoroutineFlowException("insert cache read error,json format error");
                        }
                        return adConfig;
                    }
                }).onSuccess(Dispatcher.MAIN, adConfig -> setInsertCacheConfig(adConfig))
                        .onError(e -> {
                            String msg = e.getMessage();
                            Logger.error(TAG, msg);
                        })
                        .subscribeOn(Dispatcher.IO)
        )
                .execute();
    }

    /**
     * Unlike the other loaders this does not stop at a value held in memory: after emitting it,
     * the method still runs request 201 and the cache read, so one emitter can receive several
     * values in turn.
     */
    public AdFlow<AdConfig.Data> loadSplashConfig() {
        FlowEmitter<AdConfig.Data> adResultEmitter = new FlowEmitter<AdConfig.Data>() { };
        final AdFlow<AdConfig.Data> aDFlow = AdFlowFactory.fromEmitter(adResultEmitter);
        if (splashConfig != null) {
            // No return here, so a splash value held in memory is only a first emission and can be
            // replaced by fresher cache or network data.
            adResultEmitter.emit(splashConfig);
        }
        // Both sources are handed to Aggregate.raceCancelling with false. A network failure
        // becomes an error on the emitter, while a failed cache read is only logged.
        Aggregate.raceCancelling(
                false,
                requestAdConfig(201)
                        .onSuccess(Dispatcher.MAIN, adConfig -> onSplashNetLoaded(adResultEmitter, adConfig))
                        .onFailure((Throwable it) -> {
                            String msg = "splash net request error";
                            adResultEmitter.emitError(new CoroutineFlowException(msg, it));
                        }),
                AdFlowFactory.fromTask(new Task<AdConfig>() {
                    @Override
                    public AdConfig compute() {
                        // The splash cache entry holds the full AdConfig JSON written by
                        // onSplashNetLoaded.
                        String conf = ServiceLocator.INSTANCE.get(AdConfig2.class).getSplashConf();
                        if (TextUtils.isEmpty(conf)) {
                            throw new CoroutineFlowException("has no splash cache");
                        }
                        AdConfig adConfig = Util.JsonUtil.fromJson(conf, AdConfig.class);
                        if (adConfig == null) {
                            throw new CoroutineFlowException("splash cache read error,json format error");
                        }
                        return adConfig;
                    }
                }).onSuccess(Dispatcher.MAIN, adConfig -> onSplashCacheLoaded(adResultEmitter, adConfig))
                        .onError((Throwable it) -> Logger.error(TAG, it.getMessage()))
                        .subscribeOn(Dispatcher.IO)
        ).execute();
        // Returned right after the async work starts; emissions and errors arrive later.
        return aDFlow;
    }

    /**
     * Preloads the draw config from request 204 and the stored draw JSON. Each success updates
     * drawConfig; each failure is only logged.
     */
    public void preloadDraw() {
        Aggregate.raceCancelling(
                false,
                requestAdConfig(204)
                        .onSuccess(Dispatcher.MAIN, adConfig -> saveDrawNetConfig(adConfig))
                        .onFailure(throwable -> {
                            String msg = "draw net request error";
                            Logger.errorWithCause(TAG, msg, throwable);
                        }),
                AdFlowFactory.fromTask(new Task<AdConfig>() {
                    @Override
                    public AdConfig compute() {
                        String conf = ServiceLocator.INSTANCE.get(AdConfig2.class).getDrawConf();
                        if (TextUtils.isEmpty(conf)) {
                            throw new CoroutineFlowException("has no draw cache");
                        }
                        AdConfig adConfig = Util.JsonUtil.fromJson(conf, AdConfig.class);
                        if (adConfig == null) {
                            throw new CoroutineFlowException("draw cache read error,json format error");
                        }
                        return adConfig;
                    }
                }).onSuccess(Dispatcher.MAIN, adConfig -> setDrawCacheConfig(adConfig))
                        .onError(e -> {
                            String msg = e.getMessage();
                            Logger.error(TAG, msg);
                        })
                        .subscribeOn(Dispatcher.IO)
        )
                .execute();
    }

    /**
     * Preloads the banner config from request 205 and the stored banner JSON. Failures are only
     * logged, and bannerConfig stays null if both sources fail.
     */
    public void preloadBanner() {
        Aggregate.raceCancelling(
                false,
                requestAdConfig(205)
                        .onSuccess(Dispatcher.MAIN, adConfig -> saveBannerNetConfig(adConfig))
                        .onFailure(throwable -> {
                            String msg = "videoBanner net request error";
                            Logger.errorWithCause(TAG, msg, throwable);
                        }),
                AdFlowFactory.fromTask(new Task<AdConfig>() {
                    @Override
                    public AdConfig compute() {
                        String conf = ServiceLocator.INSTANCE.get(AdConfig2.class).getBannerConf();
                        if (TextUtils.isEmpty(conf)) {
                            throw new CoroutineFlowException("has no videoBanner cache");
                        }
                        AdConfig adConfig = Util.JsonUtil.fromJson(conf, AdConfig.class);
                        if (adConfig == null) {
                            throw new CoroutineFlowException("videoBanner cache read error,json format error");
                        }
                        return adConfig;
                    }
                }).onSuccess(Dispatcher.MAIN, adConfig -> setBannerCacheConfig(adConfig))
                        .onError(e -> {
                            String msg = e.getMessage();
                            Logger.error(TAG, msg);
                        }).subscribeOn(Dispatcher.IO)
        ).execute();
    }

    /**
     * Preloads the theater config from request 206 and the stored theater JSON. Network success
     * also rewrites the stored JSON; a cache hit only sets the field.
     */
    public void preloadTheater() {
        Aggregate.raceCancelling(
                false,
                requestAdConfig(206)
                        .onSuccess(Dispatcher.MAIN, adConfig -> saveTheaterNetConfig(adConfig))
                        .onFailure(throwable -> {
                            String msg = "THEATER_AD net request error";
                            Logger.errorWithCause(TAG, msg, throwable);
                        }),
                AdFlowFactory.fromTask(new Task<AdConfig>() {
                    @Override
                    public AdConfig compute() {
                        String conf = ServiceLocator.INSTANCE.get(AdConfig2.class).getTheaterConf();
                        if (TextUtils.isEmpty(conf)) {
                            throw new CoroutineFlowException("has no THEATER_AD cache");
                        }
                        AdConfig adConfig = Util.JsonUtil.fromJson(conf, AdConfig.class);
                        if (adConfig == null) {
                            throw new CoroutineFlowException("THEATER_AD cache read error,json format error");
                        }
                        return adConfig;
                    }
                }).onSuccess(Dispatcher.MAIN, adConfig -> setTheaterCacheConfig(adConfig))
                        .onError(e -> {
                            String msg = e.getMessage();
                            Logger.error(TAG, msg);
                        }).subscribeOn(Dispatcher.IO)
        ).execute();
    }
}
