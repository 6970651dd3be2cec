package app.ad.sdk.manager.config;

/**
 * When a site may show several pooled ads mixed into one (a double banner on 73, a multi-ad
 * interstitial on 71, an interstitial in splash style on 1): after readMinutes of reading, with
 * at least minAdCount usable ads and minPoolCount ads in the shared pool.
 */
public class MixtureConfig {
    public int siteId;
    public int readMinutes;
    public int minAdCount;
    public int minPoolCount;
    /** 1 allows the four- and six-ad layouts. */
    public int multiMix;

    public boolean supportsMultiMix() {
        return multiMix == 1;
    }
}
