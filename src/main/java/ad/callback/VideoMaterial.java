package ad.callback;

/**
 * The video material of an API native ad. No caller reads its fields yet; an ad without video
 * returns null.
 */
public class VideoMaterial {
}
