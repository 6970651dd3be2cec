package app.ad.core.base.loader;

import app.ad.sdk.base.slot.AdSlot;

/** A site's request waiting in a pool: who to tell, for which slot, and whether it only preloads. */
public class SiteRequest<T> {
    public final AdLoadListener<T> listener;
    public final AdSlot slot;
    public boolean preload;
    /** The preload flag under the pools' name: a preload's ads stay pooled, not handed out. */
    public boolean finished;

    public SiteRequest(AdLoadListener<T> listener, AdSlot slot, boolean preload) {
        this.listener = listener;
        this.slot = slot;
        this.preload = this.finished = preload;
    }
}
