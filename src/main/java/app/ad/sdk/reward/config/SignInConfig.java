package app.ad.sdk.reward.config;

/**
 * Rules of the sign-in ad shown while reading: first after firstExposeReadSeconds of reading,
 * then every exposeIntervalSeconds, at most maxExposeCount times.
 */
public class SignInConfig {
    public int firstExposeReadSeconds;
    public int exposeIntervalSeconds;
    public int maxExposeCount;
}
