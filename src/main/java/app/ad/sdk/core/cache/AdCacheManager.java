package app.ad.sdk.core.cache;

import android.content.Context;

import com.evveza.common.database.YYKv;
import com.evveza.common.util.Util;

import app.ad.sdk.core.config.AdConfigResponse;
import app.ad.store.AdKvStore;

/**
 * Keeps each site's last config from the server, so a cold start can load ads before the new
 * config arrives.
 */
public class AdCacheManager {
    private static final AdCacheManager INSTANCE = new AdCacheManager();

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    private static String key(int siteId) {
        return "ad_config_cache_" + siteId;
    }

    /** The cached config, or null when none is stored or it cannot be read. */
    public AdConfigResponse getCachedAd(Context context, int siteId) {
        String json = YYKv.getStringValueWithID(AdKvStore.Keys.KV_ID, key(siteId), "");
        if (json == null || json.isEmpty()) return null;
        try {
            return Util.Gson.fromJson(json, AdConfigResponse.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void save(Context context, int siteId, AdConfigResponse config) {
        YYKv.putStringValueWithID(AdKvStore.Keys.KV_ID, key(siteId), Util.Gson.toJson(config));
    }

    public void clear(Context context, int siteId) {
        YYKv.putStringValueWithID(AdKvStore.Keys.KV_ID, key(siteId), "");
    }
}
