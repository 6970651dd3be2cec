package app.ads.core.util;

import com.google.gson.Gson;

/**
 * JSON for the HTTP ad requests: request beans are sent as their Gson JSON.
 */
public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
