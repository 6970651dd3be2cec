package app.ad.sdk.base.request;

import app.ad.sdk.base.slot.AdSlot;

/** The slot of the request a pool loads a level for. */
public class AdRequestConfig extends AdSlot {

    public static AdRequestConfig of(AdSlot slot) {
        return slot == null ? null : slot.copyTo(new AdRequestConfig());
    }
}
