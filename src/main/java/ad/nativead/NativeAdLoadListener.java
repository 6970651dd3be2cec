package ad.nativead;

/**
 * Receives a single loaded native ad, or an error code and message.
 */
public interface NativeAdLoadListener {

    void onAdLoaded(NativeAd2 ad);

    void onError(int errCode, String errMsg);
}
