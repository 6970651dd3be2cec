/*
 * Interprets a parsed KdxfResponse for the shared JsonResponse pipeline: getDataClass names the
 * body type, getItems keeps at most the first ad, and the status code serves as both the total
 * count and the more-flag.
 */
package app.ad.kdxf.model;

import app.ads.core.JsonResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 返回解析
 */
public class KdxfDataProcess extends JsonResponse<KdxfResponse, KdxfResponse.Ad> {
    @Override
    public Class<KdxfResponse> getDataClass() {
        return KdxfResponse.class;
    }

    @Override
    public int getTotalCount() {
        // getTotalCount, getRequestUrl and hasMore read data directly, so a parsed body must be present.
        return data.returnCode;
    }

    @Override
    public List<KdxfResponse.Ad> getItems() {
        if (null != data.ads && data.ads.size() > 0) {
            List<KdxfResponse.Ad> items = new ArrayList<>();
            items.add(data.ads.get(0));
            return items;
        }
        // Returns null, not an empty list, when ads is null or holds no entries.
        return null;
    }

    @Override
    public String getRequestUrl() {
        return data.info;
    }

    @Override
    public boolean hasMore() {
        return 70200 == data.returnCode;
    }
}
