package app.core.ad.response.task;

/** The answer of a coin reward claim: today's claim count (negative when the limit is reached) and the coins. */
public class CoinRewardResult {
    public int times;
    public int coins;
}
