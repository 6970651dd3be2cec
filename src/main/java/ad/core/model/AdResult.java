/*
 * Immutable result code and success price; the code-only constructor sets the price to 0.
 */
package ad.core.model;

public class AdResult {
    public final float successPrice;
    public final int code;

    public AdResult(int code) {
        this.code = code;
        this.successPrice = 0;
    }

    public AdResult(int code, float price) {
        this.code = code;
        this.successPrice = price;
    }
}
