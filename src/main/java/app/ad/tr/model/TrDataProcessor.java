/*
 * Adapts TrApiResponse to the generic JsonResponse contract, exposing its code and wrapping its
 * single ad as the item list.
 */
package app.ad.tr.model;

import app.ads.core.JsonResponse;

import java.util.ArrayList;
import java.util.List;

public class TrDataProcessor extends JsonResponse<TrApiResponse, TrApiResponse.Ad> {
    @Override
    public Class<TrApiResponse> getDataClass() {
        return TrApiResponse.class;
    }

    @Override
    public int getTotalCount() {
        return data.code;
    }

    @Override
    public List<TrApiResponse.Ad> getItems() {
        // No ad yields null, not an empty list.
        if (data.ad == null) {
            return null;
        }
        List<TrApiResponse.Ad> ads = new ArrayList<>();
        ads.add(data.ad);
        return ads;
    }

    @Override
    public String getRequestUrl() {
        return "" + data.code;
    }

    @Override
    public boolean hasMore() {
        // Only code 0 gives true; for example, code 1 gives false.
        return data.code == 0;
    }
}
