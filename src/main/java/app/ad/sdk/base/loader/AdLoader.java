package app.ad.sdk.base.loader;

import com.evveza.ad.manager.AdLoadCallback;

import app.ad.core.base.loader.SiteRequest;
import app.ad.sdk.base.slot.AdSlot;

/** A request waiting in a pool, with the callback the pool answers. */
public class AdLoader<T> extends SiteRequest<T> {
    public final AdLoadCallback<T> listener;

    public AdLoader(AdLoadCallback<T> listener, AdSlot slot, boolean preload) {
        super(listener, slot, preload);
        this.listener = listener;
    }
}
