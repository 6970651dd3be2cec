package app.ad.sdk.core.request;

import app.ad.sdk.base.request.AdRequestConfig;
import app.ad.sdk.base.slot.AdSlot;

/** A pool's current load: the slot of the request it loads for. */
public class LoadRequest {
    public final AdRequestConfig requestConfig;
    public final AdSlot slot;

    public LoadRequest(AdSlot slot) {
        this.slot = slot;
        this.requestConfig = AdRequestConfig.of(slot);
    }

    /** Whether the request asks only the bidding layer; the pools name the flag this way. */
    public boolean isAutoRefresh() {
        return slot != null && slot.isBiddingOnly();
    }

    public boolean isBottomOnly() {
        return isAutoRefresh();
    }
}
