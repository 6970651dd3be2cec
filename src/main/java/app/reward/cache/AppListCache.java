/*
 * Builds and caches the list of configured package names that pass AdCacheUtil.getAdUnitId for the
 * app context. setConfig fills configPackages from a comma-separated string. findMatchedPackages
 * then fills matchedPackages, either from the list saved in AdKvStore or by scanning the config
 * and saving the result. getMatchedPackageString joins that list once and keeps the joined string.
 * Neither method clears matchedPackages or cachedPackages, so a later setConfig has no effect once
 * either is filled. All public methods synchronize on the single instance.
 */
package app.reward.cache;

import android.text.TextUtils;

import app.sdk.AdSdk;
import app.reader.ad.reward.data.AdConfigResponse;
import app.reader.ad.reward.data.LocalInstallList;
import app.ad.store.AdKvStore;
import app.ad.sdk.util.AdCacheUtil;
import com.google.gson.Gson;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppListCache {

    private static final String CACHE_TAG = "AppListTag";

    public static AppListCache INSTANCE = new AppListCache();
    /**
     * Written only by setConfig, which clears and refills this list in place.
     */
    public final List<String> configPackages = new ArrayList<>();
    // 已匹配的已安装应用包名
    public List<String> matchedPackages = new ArrayList<>();
    //匹配的安装列表，多个用逗号分隔
    public String cachedPackages;

    private AppListCache() {
    }

    public static AppListCache getInstance() {
        return INSTANCE;
    }


    /**
     * 全量安装列表中，过滤 配置中有的安装列表
     */
    public synchronized List<String> findMatchedPackages(String from) {
        YYLog.logD(CACHE_TAG, "===================" + from + "请求应用列表====================");
        // A cache hit returns the live list itself, so a caller that changes it changes the cache.
        if (!matchedPackages.isEmpty()) {
            if (AdSdk.config.enabled) {
                String msg = "获取到匹配的包名（缓存）: " + new Gson().toJson(matchedPackages);

            }
            return matchedPackages;
        }

        // An empty config returns a new empty list and leaves matchedPackages empty, so a call
        // after setConfig can still fill it.
        if (configPackages.isEmpty()) {
            YYLog.logD(CACHE_TAG, "未匹配到匹配的应用列表，配置为空@1: ");
            return new ArrayList<>();
        }

        // A non-empty saved list wins over the config and is copied in as is, without checking it
        // against configPackages or its date.
        LocalInstallList localInstallList = AdKvStore.getScreenAppList();
        if (localInstallList != null && localInstallList.packages != null && !localInstallList.packages.isEmpty()) {

            if (AdSdk.config.enabled) {
                String msg = "获取到本地保存安装列表: " + new Gson().toJson(localInstallList);

            }

            matchedPackages.addAll(localInstallList.packages);
        } else {
            // Each config entry is kept only when getAdUnitId returns true; duplicate config
            // entries stay duplicated.
            for (String item : configPackages) {
                if (AdCacheUtil.getAdUnitId(AdSdk.getContext(), item)) {
                    matchedPackages.add(item);
                }
            }
            LocalInstallList list = new LocalInstallList();
            list.date = YYUtils.getSimpleDate();
            // A copy, so the saved object does not share the live matchedPackages list.
            list.packages = new ArrayList<>(matchedPackages);

            if (AdSdk.config.enabled) {
                String msg = "保存匹配的应用列表: " + new Gson().toJson(list);

            }

            // An empty result is saved too; because that saved list is empty, the next call scans
            // the config again.
            AdKvStore.saveScreenAppList(list);
        }

        if (AdSdk.config.enabled) {
            String msg = "获取到匹配的包名: " + new Gson().toJson(matchedPackages);

        }
        return matchedPackages;
    }

    //获取匹配的应用列表
    public synchronized String getMatchedPackageString() {
        // Once set, this string is returned for good, even if matchedPackages changes later.
        if (!TextUtils.isEmpty(cachedPackages)) {
            YYLog.logD(CACHE_TAG, "匹配的安装列表（缓存）: " + cachedPackages);
            return cachedPackages;
        }

        if (matchedPackages.isEmpty()) {
            // findMatchedPackages returns either matchedPackages itself or a new empty list, so
            // this assignment never drops matched entries.
            matchedPackages = findMatchedPackages("yydsp");
        }

        StringBuilder strFind = new StringBuilder();
        for (String pkName : matchedPackages) {
            strFind.append(pkName).append(",");
        }
        String finalResult = strFind.toString();
        // For ["a","b"] the builder holds "a,b," and the substring cuts the trailing comma, giving
        // "a,b"; an empty list leaves nothing cached and returns "".
        if (finalResult.length() > 0) {
            cachedPackages = finalResult.substring(0, finalResult.length() - 1);

            YYLog.logD(CACHE_TAG, "匹配的安装列表: " + cachedPackages);
            return cachedPackages;
        }

        YYLog.logD(CACHE_TAG, "未匹配到匹配的应用列表，配置和安装列表都不为空，但是没有匹配上: ");
        return "";
    }

    public synchronized void setConfig(AdConfigResponse.AppListConfig appListCfg) {
        if (AdSdk.config.enabled) {
            String msg = "setAppListCfg: " + new Gson().toJson(appListCfg);

        }

        configPackages.clear();
        // A null config or empty string leaves configPackages empty, because it was cleared first.
        if (appListCfg == null || TextUtils.isEmpty(appListCfg.packages)) return;

        String pgs = appListCfg.packages;
        // Entries are not trimmed: "a, b" gives "a" and " b", and "a,,b" gives an empty entry in
        // the middle.
        configPackages.addAll(Arrays.asList(pgs.split(",")));
    }
}
