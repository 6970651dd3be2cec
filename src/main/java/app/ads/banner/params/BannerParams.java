package app.ads.banner.params;

/**
 * Banner display options made from a style number; passed where AdManager takes a BannerSpec.
 */
public class BannerParams extends BannerSpec {
    public final int style;

    public BannerParams(int style) {
        this.style = style;
    }
}
