package app.ad.sdk.core.error;

/** The message of the "no ad" answers (code 20005: nothing loaded or cached for the request). */
public interface AdErrorCodes {
    String NO_AD = "no ad";
    String NO_AD_MESSAGE = NO_AD;
    String MSG_NO_AD = NO_AD;
    String NO_CACHE_AD = NO_AD;
    String noAdCached = NO_AD;
}
