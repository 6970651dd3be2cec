package app.ad.sdk.base.loader.strategy;

/**
 * Marks a source delegate that asks its sources as a bidding round (the concurrent mode): the
 * splash pool then waits for the bids before it picks.
 */
public interface BiddingLoadStrategy {

    /** The class that renders a Toutiao splash of this round; null for the default one. */
    default String getCreatorClassName(app.ad.sdk.core.config.AdSourceInfo source) {
        return null;
    }
}
