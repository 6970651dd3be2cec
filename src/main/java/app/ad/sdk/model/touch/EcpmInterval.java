package app.ad.sdk.model.touch;

/** A price band and the wait before the next full-screen click after a click in it. */
public class EcpmInterval {
    public int min;
    public int max;
    public int intervalSeconds;

    public boolean isInRange(int ecpm) {
        return ecpm >= min && ecpm <= max;
    }
}
