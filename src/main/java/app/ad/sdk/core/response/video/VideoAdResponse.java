package app.ad.sdk.core.response.video;

/** An ad response that may carry a video instead of images. */
public interface VideoAdResponse {
    boolean isVideoAd();
}
