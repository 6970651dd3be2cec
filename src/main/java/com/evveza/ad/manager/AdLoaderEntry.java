package com.evveza.ad.manager;

import app.ad.sdk.base.loader.AdLoader;
import app.ad.sdk.base.slot.AdSlot;

/**
 * A request waiting in a manager's queue: who to tell, for which slot, and whether it only
 * preloads (the ads go to the pool instead of being shown).
 */
public class AdLoaderEntry<T> extends AdLoader<T> {
    public final AdLoadCallback<T> callback;
    public boolean cancelled;
    /** The pools mark an entry they are still loading for, and one whose ads were taken. */
    public boolean loading;
    public boolean consumed;

    public AdLoaderEntry(AdLoadCallback<T> listener, AdSlot slot, boolean preload) {
        super(listener, slot, preload);
        this.callback = listener;
    }
}
