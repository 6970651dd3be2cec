/*
 * Adapts the parsed AdResponse to JsonResponse. errorCode decides success, and only the first ad
 * of a non-empty list is returned.
 */
package app.ads.spec;

import app.ads.core.JsonResponse;
import app.ads.spec.AdResponse.AdItem;
import app.sdk.AdSdk;

import java.util.ArrayList;
import java.util.List;

public class AdResponseProcessor extends JsonResponse<AdResponse, AdItem> {
    @Override
    public Class<AdResponse> getDataClass() {
        return AdResponse.class;
    }

    /**
     * Returns errorCode as the count. Like hasMore and getRequestUrl, it reads data without a null
     * check, so data must already be set.
     */
    @Override
    public int getTotalCount() {
        return data.errorCode;
    }

    @Override
    public List<AdItem> getItems() {
        // Returns null, not an empty list, when data is missing or its ads are null or empty.
        if (data != null) {
            if (data.ads != null && data.ads.size() > 0) {
                if (AdSdk.config.debug) {
                    // Runs only in debug mode. An empty metaGroup or any other failure is caught
                    // and printed, so it never changes the returned items.
                    try {
                        String text = "title: " + data.ads.get(0).metaGroup.get(0).adTitle + " desc:" + data.ads.get(0).metaGroup.get(0).descs;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Only the first ad of the response is used
                List<AdItem> items = new ArrayList<>();
                items.add(data.ads.get(0));
                return items;
            }
        }
        return null;
    }

    @Override
    public String getRequestUrl() {
        return data.requestId;
    }

    @Override
    public boolean hasMore() {
        // True only for errorCode 0: 0 gives true and any nonzero code gives false.
        return data.errorCode == 0;
    }
}
