package com.evveza.ad.manager;

import app.ad.sdk.base.slot.AdSlot;

/**
 * A request waiting in a manager's queue: who to tell, for which slot, and whether it only
 * preloads (the ads go to the pool instead of being shown).
 */
public class AdLoaderEntry<T> {
    public final AdLoadCallback<T> listener;
    public final AdLoadCallback<T> callback;
    public final AdSlot slot;
    public boolean preload;
    /** Set once the request has its answer; a finished entry is not answered again. */
    public boolean finished;
    public boolean cancelled;
    /** The pools mark an entry they are still loading for, and one whose ads were taken. */
    public boolean loading;
    public boolean consumed;

    public AdLoaderEntry(AdLoadCallback<T> listener, AdSlot slot, boolean preload) {
        this.listener = listener;
        this.callback = listener;
        this.slot = slot;
        this.preload = preload;
    }
}
