package app.ad.core.feature.hover.rule.global.intercept;

import java.util.HashSet;
import java.util.Set;

import app.ad.sdk.core.config.AdSourceConfig;

/**
 * Keeps sources out of a request type: a source that failed to produce ads for a type is not
 * asked for that type again today.
 */
public class AdInterceptor {
    private static final AdInterceptor INSTANCE = new AdInterceptor();
    private final Set<String> intercepted = new HashSet<>();

    public static AdInterceptor getInstance() {
        return INSTANCE;
    }

    private static String key(AdSourceConfig source, int requestType) {
        return com.evveza.common.YYUtils.getSimpleDate() + "|" + requestType + "|" + source.info.cp + "|" + source.info.placeId;
    }

    public synchronized boolean isIntercepted(AdSourceConfig source, int requestType) {
        return intercepted.contains(key(source, requestType));
    }

    public synchronized void intercept(AdSourceConfig source, int requestType) {
        intercepted.add(key(source, requestType));
    }
}
