/*
 * Singleton that decides whether to show a pop ad when the app is entered, loads it through a
 * pooled loader and shows it on the registered entry activity. Config comes from the network. Once
 * both setActiveTags and setActiveTagRange have supplied lists that overlap, requestPopAdConfig
 * fetches an AppPopAdConfig, stores it, and retries showPopIfAllowed on the last activity seen.
 * showPopIfAllowed gates on a one-shot skip flag and on canShowPop: the daily exposure count
 * against popCount, the new-user check and the read-time/popTime rules. It then marks popShown and
 * starts a load with itself as the callback. onResponsesLoaded shows the first ad on the UI
 * thread, exposures bump a per-day stored counter, and a close or failure calls resetState.
 */
package app.pop.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evveza.ad.api.AdApi;
import com.evveza.ad.reader.bean.AppPopAdConfig;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;

import app.core.ad.base.load.AdLoaderBase;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.loader.base.callback.AdLoaderCallback;
import app.ad.insert.InsertAdApi;
import app.ad.insert.InsertListener;
import app.hook.HookController;
import app.ad.sdk.business.pool.strategy.PopAdStrategy;
import ad.core2.AdPresenter;
import app.net.api.ValueCallback2;
import app.sdk.AdSdk;
import app.ad.store.AdKvStore;
import app.ad.sdk.report.AdReporter;
import com.evveza.ad.manager.AdLoaderManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class EnterPopAdManager extends AdLoaderBase<InsertAdApi, AdLoaderCallback> {

    @SuppressLint("StaticFieldLeak")
    public static EnterPopAdManager INSTANCE;

    /**
     * Creates the single instance lazily, with a second null check inside the class lock so that
     * two racing callers do not both construct it.
     */
    public static EnterPopAdManager getInstance() {
        if (INSTANCE == null) {
            synchronized (EnterPopAdManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EnterPopAdManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 通过标签获取到的配置
     */
    private AppPopAdConfig popAdConfig;

    /**
     * 进入App弹窗已曝光次数
     */
    private int exposedCount;

    /**
     * Activity the ad is shown on, set through setEnterActivity. It is held weakly so the manager
     * does not keep a finished screen alive.
     */
    private WeakReference<Activity> enterActivity;
    /**
     * Last activity passed to showPopIfAllowed, kept so that a config arriving later can retry the
     * pop on it.
     */
    private WeakReference<Activity> currentActivity;
    /**
     * True from the start of a load until resetState. isPopShown exposes it, but showPopIfAllowed
     * does not consult it.
     */
    private boolean popShown = false;

    /**
     * Compared against Class.getSimpleName(), so a match depends only on the bare class name and
     * ignores the package.
     */
    private final List<String> excludedActivityNames = new ArrayList<>();

    /**
     * One-shot flag: the next showPopIfAllowed call consumes it and does nothing else.
     */
    private boolean skipNextPop = false;

    /**
     * exposedCount stays 0 here. It is read from storage only when canShowPop runs.
     */
    private EnterPopAdManager() {
        super(51, 0, 0);
        excludedActivityNames.add("SearchPageActivity");
        excludedActivityNames.add("ApiWebActivity");
        excludedActivityNames.add("SplashActivity");
        excludedActivityNames.add("YYAdHotSplashActivity");
        setPool(AdLoaderManager.getInstance().getPool(51, PopAdStrategy.class));
        if (AdSdk.config.enabled) {
            String initLog = "初始化获取进入App弹窗曝光次数： " + exposedCount;
        }
    }

    @Override
    public void onPreload(Context context, boolean preLoadConfig, boolean onlyRedirect) {

    }

    /**
     * Records the activity before any early return, so even a skipped or rejected call updates the
     * target for a later config-driven retry.
     */
    @Override
    public void showPopIfAllowed(Activity activity) {
        currentActivity = new WeakReference<>(activity);

        if (skipNextPop) {
            skipNextPop = false;
            return;
        }

        // canShowPop returns false while popAdConfig is still null, so calls made before the
        // config fetch succeeds do nothing.
        if (!canShowPop()) {
            return;
        }

        // Set before loading. resetState clears it on load failure, when the entry activity can
        // no longer show it, or when the ad closes.
        popShown = true;

        // A configured timeout of 0 or below falls back to 2000; for example 0 gives 2000 and 1500
        // stays 1500.
        AdSlot adSlot = new AdSlot.AdRequestBuilder().setSiteId(51).setPosId(51).
                setTimeout(popAdConfig.getReqTimeLimit() <= 0 ? 2000 : popAdConfig.getReqTimeLimit())
                .build();

        AdReporter.reportRequest(adSlot.requestId, adSlot.siteId);

        // Passing this as the callback sends the result back to onResponsesLoaded or onLoadFailed.
        loaderManager.loadAd(activity, adSlot, false, this);
    }

    private void showPopAd(InsertAdApi api, Activity activity) {
        HookController.setHoldInReadActivity(false);
        api.setListener(activity, new InsertListener() {
                @Override
                public void onAdExposed(AdPresenter adAdapter) {
                    // 更新进入App弹窗广告曝光次数
                    exposedCount = AdKvStore.getDailyCountForKey("key_enter_pop_exposed_count") + 1;
                    // The new value is the stored daily count plus one, not the in-memory field
                    // plus one, so memory and storage agree. For example, a stored 1 becomes 2,
                    // and canShowPop later compares that against popCount.
                    AdKvStore.saveDailyCountForKey("key_enter_pop_exposed_count", exposedCount);
                }

                @Override
                public void onAdClicked(AdPresenter adAdapter) {
                }

                @Override
                public void onAdClosed(AdPresenter adAdapter) {
                    // The presenter is destroyed before the state is cleared, so the next entry
                    // starts from a fresh load.
                    adAdapter.destroy();
                    resetState();
                }

                @Override
                public void onAdError(int code, String msg) {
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
            }
        );
    }

    @Override
    public void onContextAttached(Context context) {

    }

    @Override
    public void onResponsesLoaded(List<InsertAdApi> responses) {
        // The ad goes to enterActivity, not currentActivity. If setEnterActivity was never called,
        // or the activity has been collected, the state is simply reset.
        Activity activity = enterActivity != null ? enterActivity.get() : null;
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && !isExcludedActivity(activity)) {
            // Assumes the loader returns at least one response; only the first one is used.
            InsertAdApi response = responses.get(0);
            // The callback may arrive off the main thread, and setting the ad listener must happen
            // on the UI thread.
            activity.runOnUiThread(() -> {
                showPopAd(response, activity);
            });
        } else {
            resetState();
        }
    }

    @Override
    public void onLoadFailed(int code, String s) {
        resetState();
    }

    @Override
    public void onReleased() {

    }

    /**
     * Clears only the activity references and popShown. popAdConfig, exposedCount and the skip
     * flag survive, so later entries reuse the fetched config.
     */
    private void resetState() {
        enterActivity = null;
        currentActivity = null;
        popShown = false;
    }

    /**
     * Time and day rules, reached only after canShowPop's count checks pass. A null config is
     * rejected here as well.
     */
    private boolean canShowPopByTime() {
        if (popAdConfig == null) { // 数据为空，兜底
            YYLog.logE("Pop_Ad_Enter", "退出阅读页弹窗配置为空");
            return false;
        }
        // Sum compared with the configured read time. With a config of 600, a sum of 450 rejects
        // the pop, while a config of 0 or less disables this check.
        int readTime = AdSdk.getLaunchCount() + AdSdk.getExtraReadTime();
        YYLog.logD("Pop_Ad_Enter", "配置时间： " + popAdConfig.getReadTime() + " 当日阅读时间：" + readTime);
        if (popAdConfig.getReadTime() > 0 && readTime < popAdConfig.getReadTime()) {
            YYLog.logD("Pop_Ad_Enter", "阅读时长不满足，不弹窗");
            return false;
        }
        // Reported as soon as the time check passes, even when the popTime rules below then reject
        // the pop.
        AdSdk.reportEvent("66-1-1", "show", new HashMap<>());
        // popTime 1 allows the pop only on the install day. The first run stores today's date as
        // the install date and passes; on later days the method falls through to the popTime 2
        // check, which fails, so it returns false.
        if (popAdConfig.popTime == 1) { // 首日弹出
            YYLog.logD("Pop_Ad_Enter", "配置为首日弹出 popAdConfig.popTime = " + popAdConfig.popTime);
            String installDate = AdKvStore.getFirstInstallDate();
            if (TextUtils.isEmpty(installDate)) {
                AdKvStore.saveFirstInstallDate(YYUtils.getSimpleDate());
                YYLog.logD("Pop_Ad_Enter", "是首次安装：之前没有存储过首次安装日期");
                return true;
            }
            String simpleDate = YYUtils.getSimpleDate();
            if (installDate.equals(simpleDate)) {
                YYLog.logD("Pop_Ad_Enter", "是首次安装：已经存储过当天安装日期 " + simpleDate);
                return true;
            }
            YYLog.logD("Pop_Ad_Enter", "不是首次安装：安装日期为：" + installDate);
        }
        // Any popTime other than 1 on its install day or 2 ends in false.
        if (popAdConfig.popTime == 2) { // 不限制
            YYLog.logD("Pop_Ad_Enter", "弹窗配置为不限制，认为满足弹窗条件");
            return true;
        }
        return false;
    }

    /**
     * Returns false early for a null config or a user who is not new, before any count comparison.
     */
    private boolean canShowPop() {
        // Refreshed from storage on every call, so a new day's count (as kept by AdKvStore's daily
        // keys) is seen without restarting.
        exposedCount = AdKvStore.getDailyCountForKey("key_enter_pop_exposed_count");
        if (popAdConfig == null) {
            return false;
        } else if (!AdSdk.isNewUser()) {
            return false;
        } else if (AdSdk.config.enabled) {
            String countLog = "已弹出次数 " + exposedCount + "  配置弹窗次数：" + popAdConfig.popCount;
        }

        // With popCount 2 and two exposures already stored today, 2 >= 2 blocks the pop. A
        // popCount of 0 blocks it always.
        if (exposedCount >= popAdConfig.popCount) {
            return false;
        } else if (!canShowPopByTime()) {
            return false;
        }
        return true;
    }

    private boolean isExcludedActivity(Activity activity) {
        String className = activity.getClass().getSimpleName();
        return excludedActivityNames.contains(className);
    }

    /* app接口-获取弹窗信息 使用 */
    private volatile List<Integer> activeTags;
    /* bi打点-获取用户标签 使用 */
    private volatile List<Integer> activeTagRange;

    /**
     * Joins the tags with commas and no spaces: [3, 7, 12] gives "3,7,12", and a null or empty
     * list gives "". It reads the field, not the argument passed to requestPopAdConfig.
     */
    private String joinActiveTags() {
        String result = "";
        if (activeTags == null || activeTags.isEmpty()) {
            return result;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < activeTags.size(); i++) {
            builder.append(activeTags.get(i));
            if (i != activeTags.size() - 1) {
                builder.append(",");
            }
        }
        result = builder.toString();
        return result;
    }

    /**
     * Called from both setters, so the fetch happens only once both lists are non-null and share
     * at least one value, and again on each later setter call while they still overlap.
     */
    private void requestPopAdConfig(List<Integer> activeTags, List<Integer> activeTagRange) {
        if (activeTags == null) {
            return;
        }
        if (activeTagRange == null) {
            return;
        }
        // 标签与标签范围无交集时不请求
        if (Collections.disjoint(activeTagRange, activeTags)) {
            return;
        }

        // Sends the full joined tag list, not just the tags that overlap with the range.
        AdApi.getPopConfig(joinActiveTags(), new ValueCallback2<AppPopAdConfig>() {
            @Override
            public void onSuccess(AppPopAdConfig response) {
                // A success replaces any earlier config and retries the pop right away. A failure
                // leaves the previous config in place.
                popAdConfig = response;
                if (currentActivity != null) {
                    Activity activity = currentActivity.get();
                    if (activity != null) {
                        showPopIfAllowed(activity);
                    }
                }
            }

            @Override
            public void onFailure(int code, String errMsg) {
            }
        });
    }

    public boolean isPopShown() {
        return popShown;
    }

    /**
     * The range alone triggers nothing until the tags are set as well.
     */
    public void setActiveTagRange(List<Integer> activeTagRange) {
        if (AdSdk.config.enabled) {
            String rangeLog = "bi 获取到用户标签范围 : " + (activeTagRange == null ? "" : new Gson().toJson(activeTagRange));
        }
        this.activeTagRange = activeTagRange;
        requestPopAdConfig(this.activeTags, this.activeTagRange);
    }

    /**
     * Must be called before a load completes, otherwise onResponsesLoaded finds no activity and
     * resets.
     */
    public void setEnterActivity(Activity enterActivity) {
        this.enterActivity = new WeakReference<>(enterActivity);
    }

    /**
     * Null is stored as given; requestPopAdConfig then returns without a fetch.
     */
    public void setActiveTags(List<Integer> activeTags) {
        this.activeTags = activeTags;
        if (AdSdk.config.enabled && activeTags != null) {
            String tagsLog = "bi 获取到用户标签 : " + new Gson().toJson(activeTags);
        }
        requestPopAdConfig(this.activeTags, activeTagRange);
    }

    /**
     * Suppresses exactly one upcoming showPopIfAllowed call, including a retry triggered by a
     * config fetch.
     */
    public void skipNextPop() {
        this.skipNextPop = true;
    }
}
