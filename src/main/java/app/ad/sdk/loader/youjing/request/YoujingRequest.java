package app.ad.sdk.loader.youjing.request;

import app.ad.data.AdData;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.core.PricingConfig;

/** A Youjing request: it gives the request id the body is built with (YoujingRequestFactory). */
public class YoujingRequest extends AdData {
    public YoujingRequest(AdSlot adSlot, PricingConfig pricingConfig) {
        super(adSlot, pricingConfig);
    }
}
