/*
 * Immutable pairing of a channel name with a price.
 */
package ad.core.model;

public class PriceInfo {
    public final float price;
    public final String channel;

    public PriceInfo(String channel, float price) {
        this.channel = channel;
        this.price = price;
    }
}
