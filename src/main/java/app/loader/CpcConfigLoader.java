/*
 * Fetches ad configuration through AdApi and passes the result to the shared managers.
 * loadCpcConfig clears AdPriorityManager, then applies the response when it arrives. After a
 * failure the manager stays cleared, so every priority mode is off. loadAdConfig hands the
 * read-init config to the pool loader with id 75, the reward cache and the app list cache, sets
 * the SDK ad flag, and then calls the caller's callback.
 */
package app.loader;

import com.evveza.ad.api.AdApi;
import com.evveza.common.YYLog;

import app.net.api.ValueCallback2;
import app.sdk.ConfigCallback;
import app.sdk.ad.data.cpc.CpcConfigResponse;
import ad.fullscreen.AdPriorityManager;
import com.evveza.ad.manager.AdLoaderManager;
import com.evveza.ad.manager.BaseAdManager;
import app.loader.base.LoaderBase;
import app.reward.cache.AppListCache;
import app.reward.cache.RewardCache;
import app.reader.ad.reward.data.AdConfigResponse;
import ad.pool.AdPoolManager;
import app.ad.store.AdSdkManager;

public class CpcConfigLoader extends LoaderBase {

    /**
     * Clearing first is needed because applyConfig only adds entries. Until the response arrives,
     * every lookup sees empty tables.
     */
    public static void loadCpcConfig(int codeId) {
        AdPriorityManager.getInstance().reset();
        YYLog.logD("loadCpcConfig", "start load:");
        AdApi.getPlaceValueList(codeId, new ValueCallback2<CpcConfigResponse>() {
            @Override
            public void onSuccess(CpcConfigResponse response) {
                AdPriorityManager.getInstance().applyConfig(response);
            }

            @Override
            public void onFailure(int code, String message) {
                YYLog.logD("loadCpcConfig", "code:" + code + " message:" + message);
            }
        });

    }

    /**
     * The callback runs only after a non-null success. On failure or a null response it is never
     * called.
     */
    public static void loadAdConfig(int bookId,ConfigCallback callback) {
        AdApi.getReadInitConfig(bookId, new ValueCallback2<AdConfigResponse>() {
            @Override
            public void onSuccess(AdConfigResponse response) {
                if (response == null) {
                    return;
                }
                BaseAdManager loader = AdLoaderManager.getInstance().getLoader(75,
                        AdPoolManager.class);
                // The type check skips the hover config when id 75 holds some other loader or
                // none.
                if (loader instanceof AdPoolManager) {
                    ((AdPoolManager) loader).setHoverConfig(response.hoverConfig);
                }
                RewardCache.getInstance().setAdConfig(response);
                AppListCache.getInstance().setConfig(response.cpcConfig);
                if (response.flag != null) {
                    // The flag is true only for type 2, and it keeps its old value when the
                    // response has no flag.
                    AdSdkManager.adFlag = response.flag.type == 2;
                }
                callback.onResult(response);
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }
}
