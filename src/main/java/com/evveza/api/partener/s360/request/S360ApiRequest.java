package com.evveza.api.partener.s360.request;

import com.google.gson.annotations.SerializedName;

import app.ad.data.AdData;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.core.config.AdSourceInfo;
import app.ads.core.PricingConfig;

/**
 * The Qihoo 360 ad request: this request's id and the slot's 360 placement with its
 * floor price.
 */
public class S360ApiRequest extends AdData {
    @SerializedName("requestId")
    public String requestId;
    @SerializedName("impId")
    public String slotId;
    @SerializedName("bidFloor")
    public int bidFloor;

    public S360ApiRequest(AdSlot adSlot, PricingConfig pricingConfig) {
        super(adSlot, pricingConfig);
        requestId = getRequestId();
        AdSourceInfo info = adSlot.sourceConfig == null ? null : adSlot.sourceConfig.sourceInfo;
        slotId = info == null ? "" : info.placeId;
        bidFloor = info == null ? 0 : info.bidFloor;
    }
}
