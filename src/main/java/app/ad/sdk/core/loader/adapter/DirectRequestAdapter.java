package app.ad.sdk.core.loader.adapter;

/**
 * Marks a pool delegate that asks its sources directly, without bidding layers or a bottom list:
 * the pool builds plain requests for it and keeps filling until the round ends.
 */
public interface DirectRequestAdapter {
}
