/*
 * Holds one ad request: the slot and config go to AdData, and slot fields are copied into an
 * AdSlotConfig.
 */
package app.ad.provider.vendorA.request;

import androidx.annotation.NonNull;

import app.ad.sdk.base.slot.AdSlot;
import app.ad.data.AdData;
import app.ad.screen.slot.AdSlotConfig;
import app.ads.core.PricingConfig;

import java.util.UUID;

public class VendorAdRequest extends AdData {
    public AdSlotConfig sdkRequest;

    public VendorAdRequest(@NonNull AdSlot adSlot, @NonNull PricingConfig adBridgeSlot) {
        super(adSlot, adBridgeSlot);
        this.sdkRequest = new AdSlotConfig(adSlot.adMarker, String.valueOf(adSlot.closeType), adSlot.videoHeight, adSlot.ecpm, adSlot.materialType);
    }

    @Override
    public String generateRequestId() {
        // Dropping the four hyphens from a 36-character UUID leaves 32 lowercase hex characters.
        return UUID.randomUUID().toString().replace("-", "").toLowerCase();
    }
}
