package app.ad.data;

import java.util.UUID;

import app.ad.sdk.base.slot.AdSlot;
import app.ads.core.PricingConfig;

/**
 * Base of the HTTP ad loaders' request bodies. Subclasses hold the fields that go on the wire;
 * the slot and pricing here are transient so Gson leaves them out of the JSON.
 */
public abstract class AdData {
    public transient AdSlot adSlot;
    public transient PricingConfig pricingConfig;
    private transient String requestId;

    public AdData(AdSlot adSlot, PricingConfig pricingConfig) {
        this.adSlot = adSlot;
        this.pricingConfig = pricingConfig;
    }

    /**
     * A fresh 32-character id for one request.
     */
    public String generateRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The id of this request, made once and then kept, so the body and the callback agree.
     */
    public String getRequestId() {
        if (requestId == null) {
            requestId = generateRequestId();
        }
        return requestId;
    }

    public String getUuid() {
        return getRequestId();
    }

    /**
     * Path a request adds to the loader's URL; none by default.
     */
    public String getBaseRequestPath() {
        return "";
    }

    public String getRequestPath() {
        return getBaseRequestPath();
    }
}
