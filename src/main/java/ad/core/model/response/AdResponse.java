package ad.core.model.response;

import ad.core.model.AdResult;

/** The result of rendering one ad: its code (4 rendered, 128 failed), the ad and why it failed. */
public class AdResponse extends AdResult {
    public final Object ad;
    public final String message;

    public AdResponse(Object ad, int code) {
        this(ad, code, "");
    }

    public AdResponse(Object ad, int code, String message) {
        super(code);
        this.ad = ad;
        this.message = message;
    }
}
