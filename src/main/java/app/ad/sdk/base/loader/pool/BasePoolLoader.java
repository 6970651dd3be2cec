package app.ad.sdk.base.loader.pool;

import app.ad.sdk.base.response.AdResponse;
import app.ad.sdk.core.loader.pool.AdPoolLoader;
import app.ad.sdk.view.manager.strategy.AdPoolDelegate;

/** The pool base of the splash pool. */
public abstract class BasePoolLoader<T extends AdResponse> extends AdPoolLoader<T> {
    /** The source delegate of the round (a {@code BiddingLoadStrategy} in bidding mode). */
    public AdPoolDelegate strategy;

    @Override
    public void updateAdapterName() {
        super.updateAdapterName();
        strategy = adapter;
    }
}
