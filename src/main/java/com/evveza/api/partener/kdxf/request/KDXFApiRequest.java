package com.evveza.api.partener.kdxf.request;

import com.google.gson.annotations.SerializedName;

import app.ad.data.AdData;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.core.config.AdSourceInfo;
import app.ads.core.PricingConfig;

/**
 * The iFlytek (KDXF) ad request: this request's id and the slot's iFlytek placement with its
 * floor price.
 */
public class KDXFApiRequest extends AdData {
    @SerializedName("id")
    public String requestId;
    @SerializedName("adunitid")
    public String slotId;
    @SerializedName("bidfloor")
    public int bidFloor;

    public KDXFApiRequest(AdSlot adSlot, PricingConfig pricingConfig) {
        super(adSlot, pricingConfig);
        requestId = getRequestId();
        AdSourceInfo info = adSlot.sourceConfig == null ? null : adSlot.sourceConfig.sourceInfo;
        slotId = info == null ? "" : info.placeId;
        bidFloor = info == null ? 0 : info.bidFloor;
    }
}
