package app.ad.core.base.loader;

import app.ad.sdk.base.slot.AdSlot;

/** A site's request waiting in a pool: who to tell, for which slot, and whether it is answered. */
public class SiteRequest<T> {
    public final AdLoadListener<T> listener;
    public final AdSlot slot;
    public boolean preload;
    public boolean finished;

    public SiteRequest(AdLoadListener<T> listener, AdSlot slot, boolean preload) {
        this.listener = listener;
        this.slot = slot;
        this.preload = preload;
    }
}
