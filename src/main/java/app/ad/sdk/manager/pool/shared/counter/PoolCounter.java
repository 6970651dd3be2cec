package app.ad.sdk.manager.pool.shared.counter;

/**
 * How many ads the shared pool holds for each mixed format; a mix is only offered once its count
 * reaches the config's minPoolCount.
 */
public class PoolCounter {
    private static final PoolCounter INSTANCE = new PoolCounter();
    public volatile int splashCount;
    public volatile int interstitialCount;
    public volatile int bannerCount;

    public static PoolCounter getInstance() {
        return INSTANCE;
    }

    public int getSplashCount() {
        return splashCount;
    }

    public int getInterstitialCount() {
        return interstitialCount;
    }

    public int getBannerCount() {
        return bannerCount;
    }
}
