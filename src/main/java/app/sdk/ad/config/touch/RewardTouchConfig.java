package app.sdk.ad.config.touch;

/**
 * Limits on reward-video touches: touches per day, the price a response must reach, and the
 * share of touches let through below it.
 */
public class RewardTouchConfig {
    public int dailyLimit;
    public int minPrice;
    public float percent;
}
