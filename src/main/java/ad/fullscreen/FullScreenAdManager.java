/*
 * Keeps today's per-vendor click counts and the remote touch config that decide when a full-screen
 * ad may show, and tags native ads by the config's filter rules. Click data is loaded lazily from
 * key-value storage, or migrated once from a legacy file on a background thread. It is swapped for
 * an empty record whenever the date changes, and recordClick updates and saves it. requestConfig
 * stores each fetched config as pending, and applyPendingConfig converts its minute values to
 * seconds and rebuilds the vendor map and eCPM intervals that the timing getters read.
 * scheduleFetch refetches after a random delay when the reading level changes, and a failed fetch
 * arms a limited retry.
 */
package ad.fullscreen;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evveza.ad.api.AdApi;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;
import com.evveza.common.executor.DefaultExecutorSupplier;
import com.evveza.common.executor.Priority;
import com.evveza.common.executor.PriorityRunnable;
import com.evveza.common.io.FileManager;
import com.evveza.common.util.Util;

import app.sdk.AdSdk;
import ad.core.base.NativeAdApi;
import ad.core.state.impl.AdViewPresenter;
import ad.clicklimit.ClickLimit;
import app.loader.CpcConfigLoader;
import app.ad.sdk.model.click.ClickInfo;
import app.ad.sdk.model.click.ClickInfoData;
import app.ad.sdk.model.touch.AdSwitchConfig;
import app.ad.sdk.model.touch.EcpmInterval;
import app.ad.store.AdKvStore;
import app.ad.sdk.util.AdCacheUtil;
import app.ad.sdk.util.DateUtils;
import app.net.api.ValueCallback2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 插屏全屏广告管理器 (单例模式)
 * 主要用于管理插屏全屏广告的展示频率控制、点击记录、配置加载等逻辑。
 */
public class FullScreenAdManager {
    // 标志位，用于记录是否需要重新刷新配置
    private boolean retryFlag;
    // 重试次数，用于记录配置刷新的重试次数
    private int retryCount;
    // 标志位，用于记录是否正在加载配置
    public boolean loading;
    // 用于记录当前的点击信息
    private ClickInfo clickInfo;
    // 单例模式的实例
    private final static FullScreenAdManager instance = new FullScreenAdManager();
    // 配置中心的配置信息
    private AdSwitchConfig config;
    // 待加载的配置信息
    private AdSwitchConfig pendingConfig;
    // 按ecpm价格区间得到的全屏间隔时间（单位为秒）
    public int intervalSeconds;
    // 当前的广告层级
    private int level = -1;

    // 标志位，用于记录是否是首次加载配置
    public boolean firstLoad = true;

    // 应用类型包名配置
    private Map<String, String[]> packageKeywords;
    // ecpm价格区间配置
    public List<EcpmInterval> ecpmIntervals = new ArrayList<>();
    // 保存所有厂商配置的 ConcurrentHashMap
    public ConcurrentHashMap<String, AdSwitchConfig.AdVendorConfig> cpConfigs = new ConcurrentHashMap<>();

    /**
     * 将旧版点击信息解析为新版 ClickInfo 对象
     */
    public static ClickInfo parseClickInfo(String oldData) {
        // 判空处理
        if (TextUtils.isEmpty(oldData)) {
            // Empty input means there is no legacy record, and callers treat null as nothing to
            // migrate.
            return null;
        }

        // Any exception while parsing or copying falls to the catch and yields null, including the
        // one thrown when Gson returns null for input such as the literal null, so callers need
        // only a null check.
        try {
            // 解析旧版数据
            ClickInfoData data = Util.Gson.fromJson(oldData, ClickInfoData.class);

            // 创建新版对象
            ClickInfo info = new ClickInfo();

            // 复制全局数据
            info.date = data.date;
            info.todayCount = data.todayCount;
            info.lastSlideTime = data.lastSlideTime;

            // 转换各厂商数据
            List<ClickInfoData.VendorClickData> listVendorClickData = data.vendorRecords;
            // Legacy data without a vendor list still produces a record carrying only the global
            // date, count and slide time.
            if (listVendorClickData != null) {
                for (ClickInfoData.VendorClickData vendorData : listVendorClickData) {
                    ClickInfo.VendorClickRecord record = new ClickInfo.VendorClickRecord();
                    record.fullScreenCount = vendorData.fullScreenCount;
                    record.bannerCount = vendorData.bannerCount;
                    record.regionCount = vendorData.regionCount;
                    // Each legacy vendor entry becomes one record keyed by its cp, and only its
                    // three counters are copied across.
                    info.putVendorRecord(vendorData.cp, record);
                }
            }
            return info;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 应用配置中心的配置信息，主要是存储每个广告厂商的配置信息到 ConcurrentHashMap 中
     */
    private void applyPendingConfig() {
        // With nothing pending the current config stays in effect, which makes this cheap enough
        // for getCpConfig to call on every lookup.
        if (pendingConfig == null) return;
        // Both derived collections are cleared before rebuilding, so vendors or intervals dropped
        // from the new config do not linger.
        cpConfigs.clear();
        ecpmIntervals.clear();
        applyConfig(pendingConfig);
        // Clearing the pending reference means each fetched config passes through applyConfig
        // once; a second pass would multiply its minute fields by 60 again.
        pendingConfig = null;

        if (AdSdk.config.enabled) {
            String log = "刷新全屏广告配置 使用新版配置处理全屏，新版配置 config: " + config;
            if (config != null) {
                log = "刷新全屏广告配置 使用新版配置处理全屏，新版配置 config: " + Util.Gson.toJson(config);
            }
        }
    }

    /**
     * 解析ecpm拆分价格区间
     *
     * @param ecpmInterval 配置字符串，格式为 "最低价-最高价:间隔分钟"，多个区间以逗号分隔
     */
    private void parseEcpmIntervals(String ecpmInterval) {
        // The list is rebuilt from scratch, so a missing or empty string leaves no intervals and
        // applyEcpmInterval then falls back to zero.
        ecpmIntervals.clear();
        if (TextUtils.isEmpty(ecpmInterval)) return;
        String[] intervalArr = ecpmInterval.split(",");
        if (intervalArr.length <= 0) return;
        for (String s : intervalArr) {
            if (TextUtils.isEmpty(s)) continue;
            String[] split = s.split(":");
            // A malformed entry ends parsing at that point: entries already added stay and later
            // entries are not read.
            if (split.length != 2 || TextUtils.isEmpty(split[0])) return;
            String[] ecpm = split[0].split("-");
            if (ecpm.length != 2 || !TextUtils.isDigitsOnly(ecpm[0]) || !TextUtils.isDigitsOnly(ecpm[1]) || !TextUtils.isDigitsOnly(split[1]))
                return;
            EcpmInterval item = new EcpmInterval();
            item.min = Integer.parseInt(ecpm[0]);
            item.max = Integer.parseInt(ecpm[1]);
            // Example: the entry 100-500:5 gives min 100, max 500 and intervalSeconds 300, because
            // minutes are converted to seconds here.
            item.intervalSeconds = (Integer.parseInt(split[1]) * 60);
            ecpmIntervals.add(item);
        }
        if (AdSdk.config.enabled) {
            String log = "setEcpmInterVal: " + new Gson().toJson(ecpmIntervals);
        }
    }

    /**
     * 在后台线程中读取旧版点击记录文件，并迁移为新版点击信息
     */
    private void loadClickInfoInBackground() {
        // The file read and delete run on a background executor rather than on the calling thread.
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().submit(new PriorityRunnable(Priority.IMMEDIATE) {
            @Override
            public void run() {
                try {
                    // 拿到旧版点击信息
                    String oldClickInfo = FileManager.getFullScreenInfoFile(AdSdk.getContext(), "screen_click.record");
                    // 删除旧文件
                    FileManager.deleteFileByName(AdSdk.getContext(), "screen_click.record");
                    // 判空比较
                    if (TextUtils.isEmpty(oldClickInfo)) return;
                    // The legacy file was already deleted above, so a record that fails to parse
                    // here is dropped for good instead of being retried on the next launch.
                    ClickInfo clickInfo = parseClickInfo(oldClickInfo);
                    if (clickInfo == null) return;

                    // Only a record dated today is restored, since getTodayClickInfo would replace
                    // any other date with an empty record anyway.
                    if (YYUtils.getSimpleDate().equals(clickInfo.date)) {
                        // Posting to the handler moves the write onto the handler's thread, and
                        // the null check there keeps a record already loaded or created by a click
                        // from being overwritten by the older legacy one.
                        YYHandler.getInstance().weakHandler.postDelayed(() -> {
                            if (FullScreenAdManager.this.clickInfo == null) saveClickInfo(clickInfo);
                        }, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取当日的点击信息（若数据为空时，调用 initClickInfo() 方法进行点击信息的初始化）
     *
     * @return ClickInfo
     */
    private ClickInfo getTodayClickInfo() {
        // Loads on first use, so every caller gets a non-null record.
        if (clickInfo == null) {
            clickInfo = initClickInfo();
        }
        String todayDate = YYUtils.getSimpleDate();
        // A date change swaps in an empty record stamped with today's date, so all counts restart
        // at zero; the new record reaches storage only when saveClickInfo runs, for example on the
        // next recordClick.
        if (!todayDate.equals(clickInfo.date)) {
            clickInfo = new ClickInfo();
            clickInfo.date = todayDate;
        }
        return clickInfo;
    }

    /**
     * 初始化点击信息方法
     *
     * @return ClickInfo
     */
    private ClickInfo initClickInfo() {
        // Storage is read only when nothing is held in memory.
        if (clickInfo == null) {
            clickInfo = AdKvStore.getScreenTouchInfoToday();
        }
        if (clickInfo == null) {
            clickInfo = new ClickInfo();
        }
        // The record is always stamped with today's date, so it passes the date check in
        // getTodayClickInfo right after creation.
        clickInfo.date = YYUtils.getSimpleDate();
        return clickInfo;
    }

    /**
     * 获取 FullScreenAdManager 的单例实例
     *
     * @return FullScreenAdManager
     */
    public static FullScreenAdManager getInstance() {
        return instance;
    }

    /**
     * 根据广告厂商的标识，获取该厂商的配置
     *
     * @param cp 广告厂商的标识字段
     * @return AdSwitchConfig.AdVendorConfig 该广告厂商的配置
     */
    public AdSwitchConfig.AdVendorConfig getCpConfig(String cp) {
        // 判空处理
        if (TextUtils.isEmpty(cp)) return null;

        // 应用配置中心的配置信息
        applyPendingConfig();

        // The lookup first applies any config fetched since the last call, and a cp missing from
        // the config yields null.
        return cpConfigs.get(cp);
    }

    /**
     * 根据广告厂商的标识和点击的类型，获取该广告厂商的配置信息
     *
     * @param cp        广告厂商的标识字段
     * @param clickMode 点击的类型：1-区域滑动，2-全屏滑动，3-banner滑动
     * @return 指定厂商和点击模式的广告滑动次数
     */
    public int getClickCount(String cp, int clickMode) {
        // Counts always come from today's record, so after the date changes every mode reads zero
        // until a new click is recorded.
        ClickInfo.VendorClickRecord r = getTodayClickInfo().getVendorRecord(cp);
        if (AdSdk.config.enabled) {
            String log = "获取配置次数 cp: " + cp + " clickMode：" + clickMode;
        }
        // Mode 1 reads the region count, 2 the full-screen count and 3 the banner count; any other
        // value returns 0.
        switch (clickMode) {
            case 1: {
                if (AdSdk.config.enabled) {
                    String log = "广告cp: " + cp + " 插屏区域已经滑动次数:" + r.regionCount;
                }
                return r.regionCount;
            }
            case 2: {
                if (AdSdk.config.enabled) {
                    String log = "广告cp: " + cp + " 插屏全屏已经滑动次数:" + r.fullScreenCount;
                }
                return r.fullScreenCount;
            }
            case 3: {
                if (AdSdk.config.enabled) {
                    String log = "广告cp: " + cp + " banner已经滑动次数:" + r.bannerCount;
                }
                return r.bannerCount;
            }
            default: {
                return 0;
            }
        }
    }

    /**
     * 获取配置中的厂商次数限制
     */
    public int getVendorLimit() {
        // Reads 0 when no config has been applied.
        return this.config != null ? this.config.vendorLimit : 0;
    }

    /**
     * 检查是否包含特定厂商的 minipro 筛选配置
     *
     * @return 是否包含 minipro 筛选配置，true 表示包含，false 表示不包含
     */
    public boolean hasMiniProgramFilter() {
        // 判空处理
        if (config == null || config.filterConfigs == null || config.filterConfigs.size() <= 0) {
            // With no filter list the mini-program rule is off, and isMiniProgramAd then rejects
            // every ad.
            YYLog.logD("CheckFullScreen", "没有条件筛选配置");
            return false;
        }

        // 遍历过滤器配置列表
        for (AdSwitchConfig.FilterConfig fc : config.filterConfigs) {
            // Filter type 2 marks the mini-program rule; only its presence matters and its value
            // is not read.
            if (fc != null && fc.type == 2) {
                YYLog.logD("CheckFullScreen", "有小程序筛选配置");
                return true;
            }
        }

        YYLog.logD("CheckFullScreen", "没有小程序筛选配置");
        return false;
    }

    /**
     * 判断指定广告厂商是否可以显示广告
     *
     * @param cp 广告厂商的标识字段
     * @return 如果指定广告厂商可以显示广告，则返回 true，否则返回 false
     */
    public boolean canShowForVendor(String cp) {
        // 获得当日点击信息
        ClickInfo clickInfo = getTodayClickInfo();

        // Starting at 0 means a vendor without its own config can never pass the per-vendor check.
        // Example: totalLimit 5, todayCount 4, vendor count 1 and dailyLimit 2 allow showing,
        // while one more full-screen or banner click raises todayCount to 5 and blocks every
        // vendor.
        int dailyLimit = 0;

        // 获得当前广告的配置信息
        AdSwitchConfig.AdVendorConfig config = getCpConfig(cp);
        if (config != null) {
            // 获得当前广告配置的当日最大点击次数
            dailyLimit = config.dailyLimit;
        }
        if (AdSdk.config.enabled && this.config != null) {
            String s = " 厂商: " + cp + " 全屏当日次数：" + clickInfo.todayCount + " 全屏总次数：" + this.config.totalLimit + " 厂商次数：" + clickInfo.getVendorClickCount(cp) + " 厂商总次数：" + dailyLimit;
        }
        // 判断当前是否可以显示广告，判断会根据全局每日点击次数是否小于当前全局每日最大点击次数和对应厂商的当日点击次数是否小于该厂商配置的当日最大点击次数
        return this.config != null && clickInfo.todayCount < this.config.totalLimit && clickInfo.getVendorClickCount(cp) < dailyLimit;

    }

    /**
     * 恢复点击信息（从本地存储中恢复，若没有，则在子线程中读取旧版记录）
     */
    public void restoreClickInfo() {
        // 判空处理
        if (clickInfo != null) return;

        // 从本地存储中获取点击信息
        ClickInfo clickInfo = AdKvStore.getScreenTouchInfo();
        // 判空处理
        if (clickInfo == null) {
            // 如果无法从本地存储中获取点击信息，则从子线程中获取
            loadClickInfoInBackground();
        } else {
            // 判断当前时间是否和保存的点击信息时间相同
            if (!YYUtils.getSimpleDate().equals(clickInfo.date)) {
                // A stored record from another day is ignored, and the legacy file is not read in
                // this branch either, so getTodayClickInfo later starts a fresh record.
                return;
            }
            // 将获取的点击信息保存下来
            this.clickInfo = clickInfo;
        }
    }

    /**
     * The main screen's start brings today's click counts back from storage and asks for the touch
     * config: scheduleFetch only refreshes a config already held, so the first fetch starts here.
     */
    public void onMainCreated() {
        // Restoring runs before the request, so counts held in storage are in memory before the
        // asynchronous fetch can complete.
        restoreClickInfo();
        requestConfig();
    }

    /**
     * 设置当前的层级
     *
     * @param level 阅读层级
     */
    public void setReadLevel(int level) {
        if (AdSdk.config.enabled) {
            String s = "检测全屏逻辑，初始化层级Level设置阅读层级: " + level;
        }
        // scheduleFetch compares against this value, so setting the level that scheduleFetch will
        // later receive suppresses that fetch.
        this.level = level;
    }

    public boolean isFullScreenPlatform(String cp) {
        // Eligible only when the priority manager reports triggered, cp is one of the three named
        // vendors, and that vendor has no clicks of any kind today; a single click makes it
        // ineligible until the date changes.
        return isVendorEligible(cp);
    }

    /**
     * 判断指定的 cp 名称是否具备插屏推荐的条件
     *
     * @param cp 广告厂商的标识字段
     * @return 如果指定cp名称的广告具备优先展示的条件，则返回true，否则返回false
     */
    public boolean isVendorEligible(String cp) {
        // 判断当前广告优先级是否满足条件
        if (!AdPriorityManager.getInstance().isPriorityTriggered()) return false;
        // 判断当前广告平台是否是属于头条、广点通、百度中的一种
        if (!"baidu".equals(cp) && !"toutiao".equals(cp) && !"guangdiantong".equals(cp))
            return false;
        // 获得当日点击信息
        ClickInfo info = getTodayClickInfo();
        // 广告信息为空，则返回不具备条件
        if (info == null) return false;
        // 判断当前cp生成的广告，是否有用户点击
        return info.getVendorClickTotal(cp) <= 0;
    }

    /**
     * 判断缓存时间是否已满足条件
     *
     * @return 如果可以展示插屏广告，则返回 true，否则返回 false
     */
    public boolean isReadyToShow() {
        // 判断配置列表是否已经在本地存在了
        if (cpConfigs == null || cpConfigs.size() <= 0) return false;

        // 获得最后一次滑动的时间
        int last_slide_time = FullScreenAdManager.getInstance().getLastSlideTime();
        // 获得当前的时间值
        int launch_count = AdSdk.getLaunchCount();
        // 距离上次滑动经过的时间
        int diffTime = (launch_count - last_slide_time);
        // An empty vendor map blocks showing before this point, which covers the time before any
        // config is applied. A zero lastSlideTime means no full-screen or banner slide today, so
        // the counter is measured from zero against the window. Example: window 600 and cache 120
        // make it ready once AdSdk.getLaunchCount() reaches 480.
        if (last_slide_time == 0) {
            // 如果当前满足缓存时间，则可以展示插屏广告
            if (launch_count >= (getWindowSeconds() - getCacheSeconds())) {
                return true;
            }
        } else {
            // 判断全局滑动的时间间隔是否大于等于 缓存的时间，如果大于等于则返回可以展示
            if (diffTime >= (getIntervalSeconds() - getCacheSeconds())) {
                // Otherwise the gap since the last slide must reach the interval minus the cache
                // lead. Example: interval 300, cache 60 and a last slide at 1000 make it ready at
                // 1240 or later.
                return true;
            }
        }
        return false;
    }

    /**
     * 判断广告是否是小程序类型广告
     *
     * @param nativeAdData 广告数据，类型为 NativeAdApi
     * @return 如果广告是小程序类型广告，则返回true，否则返回false
     */
    public boolean isMiniProgramAd(NativeAdApi nativeAdData) {
        // 判空处理
        if (nativeAdData == null) return false;
        // 获取广告品牌名称、标题和描述
        String brandName = nativeAdData.getBrandName();
        String title = nativeAdData.getTitle();
        String desc = nativeAdData.getDesc();
        // 是否配置了小程序广告类型
        boolean isMiniProgramAdEnforced = hasMiniProgramFilter();
        // Without a type 2 filter in the config, no ad is treated as mini-program, whatever its
        // content.
        if (!isMiniProgramAdEnforced) {
            YYLog.logD("CheckFullScreen", "没有小程序配置");
            return false;
        }
        // 判断广告类型为小程序广告
        if (nativeAdData.getAdInfo().getBehavior() == 13) {
            // Behavior 13 decides on its own, and only otherwise does the text check below run.
            YYLog.logD("CheckFullScreen", "满足小程序类型");
            return true;
        }
        // As a fallback, an ad whose brand, title or description contains either of two fixed
        // words counts as a match, and null fields are skipped.
        return (brandName != null && (brandName.contains("微信") || brandName.contains("小程序"))) || (title != null && (title.contains("微信") || title.contains("小程序"))) || (desc != null && (desc.contains("微信") || desc.contains("小程序")));
    }


    /**
     * 根据配置中心的 filterConfigs 字段，判断该 nativeAdData 是否为电商类型广告
     *
     * @param nativeAdData 广告数据，类型为 NativeAdApi
     * @return boolean 是否匹配到电商关键词
     */
    public boolean matchesVendorKeyword(NativeAdApi nativeAdData) {
        //兼容空数据
        if (nativeAdData == null) return false;
        // 获取电商类型的关键词列表
        List<String> keywords = getVendorFilterKeywords();
        // 判空处理
        if (keywords == null) return false;

        // 获取广告品牌名称、标题和描述
        String brandName = nativeAdData.getBrandName();
        String title = nativeAdData.getTitle();
        String desc = nativeAdData.getDesc();
        // A missing app info contributes an empty name, which the isEmpty guard below skips.
        String name = nativeAdData.getAppInfo() != null ? nativeAdData.getAppInfo().appName : "";

        // 判断广告数据的标题、描述、品牌名称或应用名称中是否包含关键词
        for (String key : keywords) {
            // && binds tighter than ||, so each field is checked only when it is non-empty;
            // keywords are tried in config order and the first hit wins.
            if (!TextUtils.isEmpty(title) && title.contains(key)
                    || !TextUtils.isEmpty(desc) && desc.contains(key)
                    || !TextUtils.isEmpty(brandName) && brandName.contains(key)
                    || !TextUtils.isEmpty(name) && name.contains(key)) {
                // Records which keyword caused the match on the ad's extra data, and later
                // keywords are not tried.
                nativeAdData.getAdInfo().getExtra().matchedKeyword = key;
                YYLog.logD("CheckFullScreen", "电商类型匹配到的关键字：" + key);
                return true;
            }
        }
        return false;
    }

    /**
     * 判断目标信息流是否是拉活类型广告
     * 通过判断广告数据中的包名是否安装在设备上来确定信息流的类型
     *
     * @param nativeAdData 广告数据
     * @return 如果是拉活类型广告，返回 true；否则，返回 false
     */
    public boolean matchesInstalledApp(NativeAdApi nativeAdData) {
        // 判空处理
        if (nativeAdData == null) return false;
        // 获取拉活类型的关键词和包名列表
        Map<String, String[]> packageMap = getPackageKeywords();
        // 判空处理
        if (packageMap == null || packageMap.isEmpty()) return false;

        // 如果广告数据中包含包名，直接判断包名是否安装在设备上
        YYAdAppInfo yyAdAppInfo = nativeAdData.getAppInfo();
        // A package name in the app info settles the question by itself: keyword matching is
        // skipped even when that package is not installed, and fromAppInfo marks that this path
        // decided.
        if (yyAdAppInfo != null && !TextUtils.isEmpty(yyAdAppInfo.packageName)) {
            nativeAdData.getAdInfo().getExtra().fromAppInfo = true;
            return AdCacheUtil.isAppInstalled(AdSdk.getContext(), yyAdAppInfo.packageName);
        }

        // 如果广告数据中没有包名，通过匹配包名关键词获取包名列表
        List<String> packages = matchPackageNames(nativeAdData, packageMap);
        // 判空处理
        if (packages == null) return false;

        // 依次判断每个包名是否安装在设备上
        for (String p : packages) {
            // Packages are tried in the order matchPackageNames returned them and the first
            // installed one is enough; fromAppInfo is set only on success here, so a failed
            // keyword path leaves it unchanged.
            boolean packageExist = AdCacheUtil.isAppInstalled(AdSdk.getContext(), p);
            if (packageExist) {
                nativeAdData.getAdInfo().getExtra().fromAppInfo = false;
                return true;
            }
        }

        // 所有包名都未安装在设备上，判断为非拉活类型广告
        return false;
    }

    /**
     * 获得首选开关的开关状态
     *
     * @return 是否打开首选开关
     */
    public boolean isPrimaryFlagOn() {
        // Only the value 1 counts as on; any other value, or a missing config, reads as off.
        return this.config != null && this.config.primaryFlag == 1;
    }

    /**
     * 获得次选开关的开关状态
     *
     * @return 是否打开次选开关
     */
    public boolean isSecondaryFlagOn() {
        // Same rule as the primary flag: only 1 means on.
        return this.config != null && this.config.secondaryFlag == 1;
    }

    /**
     * 判断全局的当日全屏次数是否达到最大次数
     *
     * @return 是否达到最大次数
     */
    public boolean isDailyLimitReached() {
        // 判断当前点击的情况
        ClickInfo clickInfo = getTodayClickInfo();
        // Without a config this reports false, so the daily cap is not enforced until a config has
        // been applied.
        if (AdSdk.config.enabled && config != null) {
            String s = " 全屏当日次数：" + clickInfo.todayCount + " 全屏总次数：" + config.totalLimit;
        }
        // 判断当前点击次数，是否超过最大次数限制
        return this.config != null && clickInfo.todayCount >= config.totalLimit;
    }

    /**
     * 刷新配置中心的配置
     */
    public void requestConfig() {
        // The callback runs when the response arrives, and nothing in this method waits for it.
        AdApi.getTouchConfig(new ValueCallback2<AdSwitchConfig>() {
            @Override
            public void onFailure(int code, String message) {
                if (AdSdk.config.enabled) {
                    String s1 = "确定全屏逻辑刷新全屏广告配置，拉取失败 code: " + code + " message: " + message;
                }
                // Failures accumulate until scheduleFetch resets the count, which it does only
                // when no retry is armed. Example: after a third failure in a row, loading is
                // cleared and no further retry is armed.
                retryCount++;
                if (retryCount >= 3) {
                    loading = false;
                } else {
                    // Setting level to -2 makes the next scheduleFetch call see a changed level,
                    // and retryFlag keeps the failure count, so a later level update triggers
                    // another attempt.
                    level = -2;
                    retryFlag = true;
                }
            }

            @Override
            public void onSuccess(AdSwitchConfig networkConfig) {
                if (AdSdk.config.enabled) {
                    String s = "确定全屏逻辑刷新全屏广告配置 config: " + networkConfig;
                    if (networkConfig != null) {
                        if (networkConfig.vendorConfigs == null) {
                            s = "确定全屏逻辑刷新全屏广告配置 ID: " + networkConfig.maxCount + " 配置列表是空: ";
                        } else {
                            StringBuilder sb = new StringBuilder();
                            for (AdSwitchConfig.AdVendorConfig vendor : networkConfig.vendorConfigs) {
                                sb.append(vendor.cp).append(",");
                            }
                            s = "确定全屏逻辑刷新全屏广告配置 ID: " + networkConfig.maxCount + " 广告商: " + sb;
                        }
                    }
                }
                // A success clears loading and applies the config at once instead of waiting for
                // the next getCpConfig call; a null response leaves pendingConfig null, so
                // applyPendingConfig returns early and the previous config remains.
                loading = false;
                pendingConfig = networkConfig;
                applyPendingConfig();
                // The notification comes after applying, so the new config is already in place
                // when it is called.
                AdPriorityManager.getInstance().onCacheTimeReached();
            }
        });
        // A separate config load runs alongside the touch config request, and its response is
        // ignored here.
        CpcConfigLoader.loadAdConfig(0, adConfigResponse -> {
        });
    }

    /**
     * 保存点击信息
     *
     * @param clickInfo 点击信息数据
     */
    public void saveClickInfo(ClickInfo clickInfo) {
        // Memory and storage are updated together, and this is the only method in this class that
        // writes the record to storage.
        this.clickInfo = clickInfo;
        AdKvStore.saveScreenTouchInfo(clickInfo);
        if (AdSdk.config.enabled) {
            String s = "插屏全屏数据保存:" + new Gson().toJson(clickInfo);
        }
    }

    /**
     * 设置展示的价格区间
     *
     * @param ecpm 展示价格
     */
    public void applyEcpmInterval(int ecpm) {
        // No config or no intervals resets the override to 0; the loop below then has nothing to
        // scan and the same reset runs again at the end.
        if (config == null || ecpmIntervals.isEmpty()) {
            intervalSeconds = 0;
            AdKvStore.saveFullScreenEcpmLevel(0);
        }
        for (EcpmInterval interval : ecpmIntervals) {
            // The first interval whose range contains the price wins, in config order. Example:
            // with 100-500:5 parsed, a sort price of 300 sets intervalSeconds to 300, and the
            // saved value is restored by applyConfig on the next first load.
            if (interval.isInRange(ecpm)) {
                if (AdSdk.config.enabled) {
                    String s = "触发全屏，排序价格：" + ecpm + " 在区间" + interval.min + "-" + interval.max + "范围内，下次间隔时间:" + interval.intervalSeconds + "秒";
                }
                intervalSeconds = interval.intervalSeconds;
                AdKvStore.saveFullScreenEcpmLevel(intervalSeconds);
                return;
            }
        }
        // With no interval matched, 0 turns the override off, so getIntervalSeconds falls back to
        // the time slot or the global interval.
        intervalSeconds = 0;
        AdKvStore.saveFullScreenEcpmLevel(0);
    }

    /**
     * 根据延迟时间刷新全屏配置
     *
     * @param level      阅读层级
     * @param timeFactor 延迟倍速因子
     */
    public void scheduleFetch(int level, int timeFactor) {
        // Reading the field once into a local keeps the null check and the log on the same config
        // object.
        AdSwitchConfig tmp = config;
        if (AdSdk.config.enabled && tmp != null) {
            String s = "检测全屏逻辑，是否支持分层逻辑 isUnSupportRtl: " + tmp.isRtlUnsupported() + " rtlSwitch: " + tmp.rtlSwitch;
        }
        // No fetch is scheduled before a first config exists or when isRtlUnsupported() is true,
        // so the first fetch has to come from onMainCreated.
        if (tmp == null || tmp.isRtlUnsupported()) return;
        // Repeated calls with the current level do nothing, so only a level change schedules a
        // refetch.
        if (this.level == level) return;
        this.level = level;
        // A retry armed by onFailure keeps its failure count, while a fresh level change starts
        // counting from zero and sets loading.
        if (!retryFlag) {
            retryCount = 0;
            loading = true;
        }
        long time = 0L;
        // nextInt(60000 * factor) plus 1 gives a delay from 1 ms up to factor minutes, so the
        // factor must be non-negative. Example: factor 2 gives 1 to 120000 ms, and factor 0 uses a
        // 3-minute range.
        if (timeFactor != 0) time = (new Random().nextInt(60000 * timeFactor)) + 1L;
        else time = (new Random().nextInt(60000 * 3)) + 1L;
        if (AdSdk.config.enabled) {
            String s = "检测全屏逻辑，延迟时间 time: " + time + "毫秒 是否失败重新加载配置: " + retryFlag;
        }
        // The retry mark is consumed here, so it affects only this one scheduling.
        retryFlag = false;
        YYHandler.getInstance().weakHandler.postDelayed(this::requestConfig, time);
    }

    /**
     * 把数据缓存到配置，用户策略判断
     *
     * @param tmp 请求到的数据实体类
     */
    public void applyConfig(AdSwitchConfig tmp) {
        // The config is replaced even when it is null, and the cached package map is dropped so
        // getPackageKeywords rebuilds it from the new filters.
        config = tmp;
        packageKeywords = null;
        // ClickLimit receives the same object, including null.
        ClickLimit.getInstance().updateConfig(tmp);
        // Without vendor configs nothing below runs: minutes stay unconverted and the eCPM
        // intervals are not parsed.
        if (tmp == null || tmp.vendorConfigs == null) {
            return;
        }
        // On the first usable config only, the interval saved by applyEcpmInterval is restored, so
        // an override from the previous session carries over.
        if (firstLoad) {
            intervalSeconds = AdKvStore.getFullScreenEcpmLevel();
            firstLoad = false;
        }
        if (AdSdk.config.enabled) {
            String s = "时间段配置:" + new Gson().toJson(tmp.timeSlotConfigs);
        }
        //配置的秒处理
        tmp.windowSeconds *= 60;
        tmp.intervalSeconds *= 60;
        tmp.extraLimit *= 60;
        tmp.cacheSeconds *= 60;
        tmp.bannerLimit *= 60;
        //处理ecpm拆分价格区间
        parseEcpmIntervals(tmp.ecpmIntervalsStr);

        //配置时间段秒处理
        if (config.timeSlotConfigs != null) {
            // Time slot values are converted the same way, so slot and global values are both in
            // seconds.
            for (AdSwitchConfig.TimeSlotConfig slotConfig : config.timeSlotConfigs) {
                slotConfig.windowSeconds *= 60;
                slotConfig.cacheSeconds *= 60;
                slotConfig.intervalSeconds *= 60;
            }
        }
        //厂商配置
        for (AdSwitchConfig.AdVendorConfig item : tmp.vendorConfigs) {
            // Null entries are skipped, and keywordText is split on commas into keywords.
            if (item == null) continue;
            if (!TextUtils.isEmpty(item.keywordText)) item.keywords = item.keywordText.split(",");
            //规则配置秒处理
            if (item.modeRules == null) continue;
            for (AdSwitchConfig.AdVendorConfig.ModeRule modeRule : item.modeRules) {
                // Rule cooldown and window go from minutes to seconds, while delay is left as
                // configured.
                modeRule.cooldownSeconds *= 60;
                modeRule.windowSeconds *= 60;
            }

            // Vendors sharing a cp overwrite each other, so the last one listed stays.
            cpConfigs.put(item.cp, item);
        }

        if (AdSdk.config.enabled) {
            String s = "获取配置，配置id:" + tmp.maxCount + " 缓存时间：" + getCacheSeconds() / 60 + " 全屏间隔时间：" + getIntervalSeconds() / 60;
            String s2 = "setTouchCfg: " + new Gson().toJson(tmp);
        }
    }

    /**
     * 记录点击事件
     *
     * @param nativeAd  广告数据参数
     * @param clickMode 点击模式（1-区域滑动，2-全屏滑动，3-banner滑动）
     */
    public void recordClick(AdViewPresenter nativeAd, int clickMode) {
        String cp = nativeAd.getAdInfo().getCp();
        if (AdSdk.config.enabled) {
            String s = "触发全屏点击： 厂商: " + cp + " 点击类型：" + clickMode;
        }
        ClickInfo clickInfo = getTodayClickInfo();
        // Mode 1 updates only the region timestamp; every other mode, including unknown ones,
        // updates lastSlideTime and the ClickLimit counter, and isReadyToShow measures from
        // lastSlideTime.
        if (clickMode == 1) {
            clickInfo.lastRegionClickTime = AdSdk.getLaunchCount();
        } else {
            clickInfo.lastSlideTime = AdSdk.getLaunchCount();
            //记录滑动次数
            ClickLimit.getInstance().increaseCount(nativeAd);
        }
        ClickInfo.VendorClickRecord record = clickInfo.getVendorRecord(cp);
        switch (clickMode) {
            case 1: {
                // 区域滑动
                record.regionCount++;
                if (AdSdk.config.enabled) {
                    String s = "区域滑动次数：" + record.regionCount + " 厂商: " + cp + " 点击类型：" + clickMode;
                }
                break;
            }
            // Only modes 2 and 3 raise todayCount, the value checked against totalLimit, so region
            // clicks never count toward the daily cap. A full-screen slide also sets the eCPM
            // interval from the ad's sort price, and that interval overrides the configured one in
            // the next readiness check.
            case 2: {
                // 全屏滑动
                record.fullScreenCount++;
                clickInfo.todayCount++;
                if (AdSdk.config.enabled) {
                    String s = "全屏滑动次数：" + record.fullScreenCount + " 厂商: " + cp + " 点击类型：" + clickMode;
                }
                AdPriorityManager.getInstance().setCpcLoaded(false);
                //记录滑动拆分价格
                applyEcpmInterval(nativeAd.getAdInfo().getSortPrice());
                break;
            }
            case 3: {
                // banner滑动
                record.bannerCount++;
                clickInfo.todayCount++;
                AdPriorityManager.getInstance().setCpcLoaded(false);
                if (AdSdk.config.enabled) {
                    String s = "banner滑动次数：" + record.bannerCount + " 厂商: " + cp + " 点击类型：" + clickMode;
                }
                break;
            }
        }
        // The record is put back and the whole day's info is saved, so the counts survive a
        // restart on the same day.
        clickInfo.putVendorRecord(cp, record);
        saveClickInfo(clickInfo);
    }

    /**
     * 根据配置中心的数据给全屏广告打标签的逻辑
     *
     * @param nativeAdData 上报的数据类
     * @return 是否需要认定
     */
    public boolean classifyFullScreenAd(NativeAdApi nativeAdData) {
        //兼容空数据
        if (nativeAdData == null) return false;
        // 判断广告是否为小程序类型广告。
        if (isMiniProgramAd(nativeAdData)) {
            // Checks run in a fixed order and the first match wins: mini-program tags 13, keyword
            // match 14 and installed-app match 11, so an ad matching several rules gets only the
            // first type.
            nativeAdData.getAdInfo().setFullScreenType(13);
            YYLog.logD("CheckFullScreen", "满足小程序类型");
            return true;
        }

        // 判断广告是否为电商类型广告
        if (matchesVendorKeyword(nativeAdData)) {
            nativeAdData.getAdInfo().setFullScreenType(14);
            YYLog.logD("CheckFullScreen", "满足电商类型");
            return true;
        }

        // 判断广告是否为拉活类型广告
        if (matchesInstalledApp(nativeAdData)) {
            nativeAdData.getAdInfo().setFullScreenType(11);
            YYLog.logD("CheckFullScreen", "满足拉活类型");
            return true;
        }

        // No rule matched, so the ad's full-screen type is left untouched.
        return false;
    }

    /**
     * 获得 全局额外控制的时长，单位（秒）
     *
     * @return 额外控制的时长
     */
    public int getExtraLimit() {
        // Returns seconds, since applyConfig multiplied the configured minutes by 60.
        return this.config != null ? this.config.extraLimit : 0;
    }

    /**
     * 获得 Banner 额外控制的时长，单位（秒）
     *
     * @return 额外控制的时长
     */
    public int getBannerLimit() {
        // Also in seconds after the conversion in applyConfig, and 0 without a config.
        return this.config != null ? this.config.bannerLimit : 0;
    }

    /**
     * 获得 上一次滑动广告时的时间
     *
     * @return 上一次滑动广告时的时间
     */
    public int getLastSlideTime() {
        // Reads today's record, so this is 0 after the date changes until the next slide, and
        // isReadyToShow relies on that 0.
        ClickInfo clickInfo = getTodayClickInfo();
        return clickInfo.lastSlideTime;
    }

    /**
     * 获得 上一次点击区域广告时的时间
     *
     * @return 上一次点击区域广告时的时间
     */
    public int getLastRegionClickTime() {
        // Resets with the date in the same way as getLastSlideTime.
        ClickInfo clickInfo = getTodayClickInfo();
        return clickInfo.lastRegionClickTime;
    }

    /**
     * 获取厂商类型为 3 的规则中配置的延迟值
     *
     * @param cp 广告厂商的标识字段
     * @return 延迟值，没有对应规则时返回 0
     */
    public int getVendorDelay(String cp) {
        // Goes through getCpConfig, so any pending config is applied first; the first type 3 rule
        // wins and its delay is returned without minute conversion.
        AdSwitchConfig.AdVendorConfig vendorConfig = getCpConfig(cp);
        if (vendorConfig != null && vendorConfig.modeRules != null && vendorConfig.modeRules.size() > 0) {
            for (AdSwitchConfig.AdVendorConfig.ModeRule modeRule : vendorConfig.modeRules) {
                if (modeRule != null && modeRule.type == 3) {
                    return modeRule.delay;
                }
            }
        }
        return 0;
    }

    /**
     * 获得 当天全屏滑动广告的次数
     *
     * @return 当天全屏滑动广告的次数
     */
    public int getTodayClickCount() {
        // Only modes 2 and 3 add to this count.
        ClickInfo clickInfo = getTodayClickInfo();
        return clickInfo.todayCount;
    }

    /**
     * 获得 配置 id
     *
     * @return 配置 id，没有配置时返回 0
     */
    public int getMaxCount() {
        return this.config == null ? 0 : config.maxCount;
    }

    /**
     * 获得 广告加载时间间隔（从上次广告加载到下次广告加载的时间间隔）
     *
     * @return 广告加载时间间隔
     */
    public int getIntervalSeconds() {
        // Priority order is the eCPM override when positive, then the active time slot, then the
        // global interval. Example: 300 from an eCPM match is returned even when the current slot
        // says 600.
        if (this.config == null) return 0;
        if (intervalSeconds > 0) return intervalSeconds;
        // 时间段
        AdSwitchConfig.TimeSlotConfig currentSlot = getActiveTimeSlot();
        if (currentSlot == null) {
            return config.intervalSeconds;
        }
        return currentSlot.intervalSeconds;
    }

    /**
     * 获得 广告窗口时间
     *
     * @return 广告窗口时间
     */
    public int getWindowSeconds() {
        // A time slot matching the current time replaces the global window.
        if (this.config == null) return 0;
        // 时间段
        AdSwitchConfig.TimeSlotConfig currentSlot = getActiveTimeSlot();
        if (currentSlot == null) {
            return config.windowSeconds;
        }
        return currentSlot.windowSeconds;
    }

    /**
     * 获取电商类型的关键词列表
     *
     * @return 电商类型的关键词列表，如果没有电商类型的配置，则返回 null
     */
    public List<String> getVendorFilterKeywords() {
        // 判空处理
        if (config == null || config.filterConfigs == null || config.filterConfigs.size() <= 0) {
            // Returns null when there is nothing to match, and matchesVendorKeyword treats null as
            // no match.
            YYLog.logD("CheckFullScreen", "没有条件筛选配置");
            return null;
        }

        // 遍历过滤器配置列表，查找电商类型的配置
        for (AdSwitchConfig.FilterConfig fc : config.filterConfigs) {
            // Filter type 3 holds comma-separated keywords; the first such filter with a non-empty
            // value is used, and a new list is built on each call.
            if (fc != null && fc.type == 3) {
                // 如果电商类型的配置不为空，则使用逗号分隔的关键词字符串创建一个关键词列表，并返回
                if (!TextUtils.isEmpty(fc.value)) {
                    if (AdSdk.config.enabled) {
                        String s = "拉取到电商过滤配置" + new Gson().toJson(new ArrayList<>(Arrays.asList(fc.value.split(","))));
                    }
                    return new ArrayList<>(Arrays.asList(fc.value.split(",")));
                }
            }
        }

        // 如果遍历完过滤器配置列表后仍没有找到电商类型的配置，则返回 null
        YYLog.logD("CheckFullScreen", "没有拉取到电商过滤配置");
        return null;
    }

    /**
     * 获取包名关键词
     *
     * @return 返回包名关键词的映射表，其中 key 为包名，value 为关键词数组
     */
    public Map<String, String[]> getPackageKeywords() {
        // 判空处理
        if (packageKeywords != null) return packageKeywords;
        // Reached only when no map is cached, so a cached map stays in use until applyConfig
        // resets it.
        if (config == null || config.filterConfigs == null || config.filterConfigs.size() <= 0) {
            YYLog.logD("CheckFullScreen", "没有条件筛选配置");
            return null;
        }
        if (AdSdk.config.enabled) {
            String s = "拉取到的条件配置" + new Gson().toJson(config.filterConfigs);
        }
        // 遍历过滤器配置列表
        packageKeywords = new HashMap<>();
        for (AdSwitchConfig.FilterConfig fc : config.filterConfigs) {
            // Only type 1 filters with a value are parsed. Entries are separated by |, each
            // written as package:keyword,keyword. Example: a:x,y|b:z maps a to [x, y] and b to
            // [z].
            if (fc == null || fc.type != 1 || TextUtils.isEmpty(fc.value))
                continue;
            // 分割关键词和包名
            String[] keyWords = fc.value.split("\\|");
            if (AdSdk.config.enabled) {
                String s = "拉取到的拉活包名配置" + fc.value + " keyWords:" + new Gson().toJson(keyWords);
            }
            // 将关键词和包名存入映射表中
            for (String item : keyWords) {
                if (TextUtils.isEmpty(item)) continue;
                String[] str = item.split(":");
                if (AdSdk.config.enabled) {
                    String s = "getPackageMap keyWords: " + new Gson().toJson(str);
                }
                // Entries without a colon are skipped, and a repeated package name keeps the
                // keywords of its last entry.
                if (str.length >= 2) {
                    packageKeywords.put(str[0], str[1].split(","));
                }
            }
        }
        // An empty result returns null, but the empty map stays cached, so later calls return that
        // empty map; matchesInstalledApp checks isEmpty as well as null.
        if (AdSdk.config.enabled) {
            String s = "拉取到解析后的拉活包名" + new Gson().toJson(packageKeywords);
        }
        // 如果包名映射表为空，则返回 null
        if (packageKeywords.size() == 0) return null;
        else return packageKeywords;
    }

    /**
     * 根据关键词列表匹配广告数据中的包名
     *
     * @param nativeAdData    广告数据
     * @param packageKeywords 包名关键词对应表
     * @return 匹配的包名列表，如果没有匹配的包名则返回 null
     */
    public List<String> matchPackageNames(NativeAdApi nativeAdData, Map<String, String[]> packageKeywords) {
        // 判断packageKeywords是否为空
        if (packageKeywords == null || packageKeywords.isEmpty()) return null;
        // 保存匹配的包名列表
        List<String> matchedPackageNames = new ArrayList<>();
        // 获取广告标题、描述以及应用信息
        String title = nativeAdData.getTitle();
        String desc = nativeAdData.getDesc();
        // Unlike matchesVendorKeyword, the brand name is not checked here.
        String name = nativeAdData.getAppInfo() != null ? nativeAdData.getAppInfo().appName : "";
        // 遍历packageKeywords中的每个包名
        for (Map.Entry<String, String[]> entry : packageKeywords.entrySet()) {
            // 遍历当前包名对应的每个关键词
            for (String value : entry.getValue()) {
                // 判断广告标题、描述和应用名称中是否包含当前关键词
                if (!TextUtils.isEmpty(title) && title.contains(value) || !TextUtils.isEmpty(desc) && desc.contains(value) || !TextUtils.isEmpty(name) && name.contains(value)) {
                    // Every matching keyword adds its package, so a package can appear more than
                    // once. matchedKeyword ends as the last keyword matched, and HashMap iteration
                    // order decides which one that is.
                    nativeAdData.getAdInfo().getExtra().matchedKeyword = value;
                    // 将当前关键词对应的包名添加到匹配的包名列表中
                    matchedPackageNames.add(entry.getKey());
                }
            }
        }
        if (AdSdk.config.enabled) {
            String s = "根据关键字获得包名" + new Gson().toJson(matchedPackageNames);
        }
        // 如果匹配的包名列表为空，则返回null
        return matchedPackageNames.size() == 0 ? null : matchedPackageNames;
    }

    /**
     * 获得 当前广告缓存时间
     *
     * @return 当前广告缓存时间
     */
    public int getCacheSeconds() {
        // Same slot-over-global rule as getWindowSeconds, with the value in seconds.
        if (this.config == null) return 0;
        AdSwitchConfig.TimeSlotConfig currentSlot = getActiveTimeSlot();
        if (currentSlot == null) {
            return config.cacheSeconds;
        }
        return currentSlot.cacheSeconds;
    }

    /**
     * 获得当前时间所在的时间段配置
     *
     * @return 当前时间所在的时间段配置，没有则返回 null
     */
    public AdSwitchConfig.TimeSlotConfig getActiveTimeSlot() {
        if (config == null || config.timeSlotConfigs == null || config.timeSlotConfigs.size() == 0)
            return null;

        // Slots are scanned in list order and the first whose range contains the current time is
        // used; slots missing a start or end are ignored, and when none match, callers use the
        // global values.
        for (AdSwitchConfig.TimeSlotConfig slot : config.timeSlotConfigs) {
            if (slot == null || TextUtils.isEmpty(slot.startTime) || TextUtils.isEmpty(slot.endTime))
                continue;
            if (DateUtils.isInTimeRange(slot.startTime, slot.endTime)) {
                return slot;
            }
        }

        return null;
    }

    /** Display mode 1 is the full-screen cover (see AdFormatUtils.displayName), shown first. */
    public boolean isCoverPriority(int displayMode) {
        return displayMode == 1;
    }
}
