package app.ad.sdk.view.slot.base;

import android.content.Context;

import ad.core.base.NativeAdLoadListener;
import app.ad.sdk.base.slot.AdSlot;
import app.sdk.ad.platform.provider.AbstractAdProvider;

/**
 * Loads the native ads of one slot type through the provider of the slot's platform
 * (BaseAdManager.createSlotAdapter picks the adapter by type and gives it the provider).
 */
public abstract class SlotAdapter {
    /** The slot type code this adapter serves. */
    public final int slotType;
    protected AbstractAdProvider provider;

    protected SlotAdapter(int slotType) {
        this.slotType = slotType;
    }

    public void setProvider(AbstractAdProvider provider) {
        this.provider = provider;
    }

    /** A platform without a provider fails the load with -100816. */
    public void loadAds(Context context, AdSlot adSlot, NativeAdLoadListener listener) {
        if (provider == null) {
            listener.onEventError(-100816, "no provider for slot type " + slotType, adSlot);
            return;
        }
        provider.loadAds(context, adSlot, listener);
    }
}
