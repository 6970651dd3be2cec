package app.ads.sdk.adapter.price.bid;

/**
 * Settlement price of a won bid for networks charged at the second price.
 */
public class PriceCalculator {

    /**
     * The ad pays the second price but never more than its own bid (price); with no second price
     * it pays its ecpm. Either is divided by windPercent, as the other settlements are.
     */
    public static int calculate(int ecpm, int price, int secondPrice, float windPercent) {
        int settled = secondPrice <= 0 ? ecpm : Math.min(secondPrice, price);
        return (int) ((float) settled / windPercent);
    }
}
