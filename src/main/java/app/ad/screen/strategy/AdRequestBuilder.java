package app.ad.screen.strategy;

/**
 * What a strategy hands to the screen that shows its ad: the strategy, its config and the display
 * values the strategy filled in.
 */
public class AdRequestBuilder<Cfg> {

    public final AdStrategy<Cfg> strategy;
    public Cfg config;
    public String requestId;
    public int displayMode;
    public int displayCount;
    public String rewardDesc;
    /** Background drawable of the reward entry, 0 for none. */
    public int backgroundRes;

    public AdRequestBuilder(AdStrategy<Cfg> strategy) {
        this.strategy = strategy;
    }

    public AdRequestBuilder<Cfg> setConfig(Cfg config) {
        this.config = config;
        return this;
    }
}
