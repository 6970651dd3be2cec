package app.ad.sdk.loader.youjing.request;

import java.util.LinkedHashMap;
import java.util.Map;

import app.ad.sdk.base.slot.AdSlot;
import app.ads.core.util.JsonUtil;

/** Builds the Youjing request body: the request id, the slot's placement and its size. */
public final class YoujingRequestFactory {
    private YoujingRequestFactory() {
    }

    public static String buildJson(String requestId, AdSlot slot) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("requestId", requestId);
        body.put("placementId", slot.placementId);
        body.put("width", slot.width);
        body.put("height", slot.height);
        return JsonUtil.toJson(body);
    }
}
