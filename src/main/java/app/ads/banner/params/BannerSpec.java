package app.ads.banner.params;

/**
 * Display options a screen may pass with a banner request or show; AdManager accepts them, and
 * no handler reads any yet.
 */
public class BannerSpec {
}
