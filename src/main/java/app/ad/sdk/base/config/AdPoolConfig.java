package app.ad.sdk.base.config;

/** How many ads a pool keeps at most. */
public class AdPoolConfig {
    public int maxCount;
}
