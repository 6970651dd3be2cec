package app.ad.mediation.provider.vendorB.request;

import app.ad.data.AdData;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.core.PricingConfig;

/** The Lenovo ZUI ad request: this request's id, the slot's placement and its size. */
public class VendorBAdRequest extends AdData {
    public String requestId;
    public String placementId;
    public int width;
    public int height;

    public VendorBAdRequest(AdSlot adSlot, PricingConfig pricingConfig) {
        super(adSlot, pricingConfig);
        requestId = getRequestId();
        placementId = adSlot.placementId;
        width = adSlot.width;
        height = adSlot.height;
    }
}
