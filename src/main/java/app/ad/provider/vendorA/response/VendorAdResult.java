/*
 * Wraps one ApiAd, set through setAdData, as a JSON response whose items are a one-element list.
 * parseBody reads nothing, so the body does not fill it.
 */
package app.ad.provider.vendorA.response;

import app.ad.api.model.ApiAd;
import app.ads.core.JsonResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class VendorAdResult extends JsonResponse<VendorAdItem, ApiAd> {
    public ApiAd adData;

    @Override
    public void parseBody(ResponseBody responseBody) {

    }

    @Override
    public Class<VendorAdItem> getDataClass() {
        return VendorAdItem.class;
    }

    @Override
    public int getTotalCount() {
        return 0;
    }

    @Override
    public boolean hasMore() {
        // Reports more results and never empty, whatever adData holds.
        return true;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public List<ApiAd> getItems() {
        // A new list on each call; if setAdData was never called, its single element is null.
        List<ApiAd> list = new ArrayList<>();
        list.add(adData);
        return list;
    }

    public void setAdData(ApiAd adSlot) {
        this.adData = adSlot;
    }

    @Override
    public String getRequestUrl() {
        return "";
    }
}
