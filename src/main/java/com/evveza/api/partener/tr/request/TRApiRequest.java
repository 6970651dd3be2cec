package com.evveza.api.partener.tr.request;

import com.google.gson.annotations.SerializedName;

import app.ad.data.AdData;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.core.config.AdSourceInfo;
import app.ads.core.PricingConfig;

/**
 * The Tairui aggregation request: this request's id and the slot's Tairui placement with its
 * floor price.
 */
public class TRApiRequest extends AdData {
    @SerializedName("request_id")
    public String requestId;
    @SerializedName("slot_id")
    public String slotId;
    @SerializedName("bid_floor")
    public int bidFloor;

    public TRApiRequest(AdSlot adSlot, PricingConfig pricingConfig) {
        super(adSlot, pricingConfig);
        requestId = getRequestId();
        AdSourceInfo info = adSlot.sourceConfig == null ? null : adSlot.sourceConfig.sourceInfo;
        slotId = info == null ? "" : info.placeId;
        bidFloor = info == null ? 0 : info.bidFloor;
    }
}
