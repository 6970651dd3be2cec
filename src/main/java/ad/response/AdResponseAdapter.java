/*
 * Adapts the parsed AdResponse to the JsonResponse contract. getDataClass tells the base class
 * what to parse the body into, and the other getters read fields of the parsed data.
 */
package ad.response;

import app.ads.core.JsonResponse;
import app.sdk.ads.network.ad.response.body.item.AdItem;
import ad.response.body.AdResponse;

import java.util.ArrayList;
import java.util.List;

public class AdResponseAdapter extends JsonResponse<AdResponse, AdItem> {
    @Override
    public Class<AdResponse> getDataClass() {
        return AdResponse.class;
    }

    /**
     * Returns the response status code in the total-count slot.
     */
    @Override
    public int getTotalCount() {
        return data.code;
    }

    /**
     * Returns null when the list is missing or empty. Otherwise returns a new list with only the
     * first item, so three ads yield one.
     */
    @Override
    public List<AdItem> getItems() {
        if (data.data == null || data.data.size() <= 0) {
            return null;
        }

        List<AdItem> items = new ArrayList<>();
        items.add(data.data.get(0));

        return items;
    }

    @Override
    public String getRequestUrl() {
        return data.message; //返回出错信息
    }

    /**
     * The response flag alone decides whether more results are reported.
     */
    @Override
    public boolean hasMore() {
        return data.flag;
    }
}
