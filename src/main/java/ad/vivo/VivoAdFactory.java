package ad.vivo;

import android.content.Context;

import ad.core.base.NativeAdApi;
import ad.vivo.banner.VivoDualBannerAd;
import ad.vivo.banner.VivoNormalBannerAd;
import ad.vivo.banner.VivoSingleBannerAd;
import ad.vivo.bookshelf.VivoBookShelfCoverAd;
import ad.vivo.bookshelf.VivoBookShelfListAd;
import ad.vivo.screen.VivoScreenDualAcrossAd;
import ad.vivo.screen.VivoScreenDualVerticalAd;
import ad.vivo.screen.VivoScreenHighLightAd;
import ad.vivo.screen.VivoScreenMixtureAcrossAd;
import app.ad.insert2.InsertAdGroupListener;
import app.ad.miui.MiuiAdFactory;

/** Maps dispatcher slots to vivo style views; the slots vivo has no view of keep the plain styles. */
public class VivoAdFactory extends MiuiAdFactory {
    @Override
    public void onAdType230(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        new VivoNormalBannerAd(context, nativeAd, adListener);
    }

    @Override
    public void onAdType301(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        new VivoSingleBannerAd(context, nativeAd, adListener);
    }

    @Override
    public void onAdType302(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        new VivoDualBannerAd(context, nativeAd, adListener);
    }

    @Override
    public void onAdType200(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        new VivoBookShelfCoverAd(context, nativeAd, adListener);
    }

    @Override
    public void onAdType202(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        new VivoBookShelfListAd(context, nativeAd, adListener);
    }

    @Override
    public void onAdType402(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        new VivoScreenDualAcrossAd(context, nativeAd, adListener);
    }

    @Override
    public void onAdType404(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        new VivoScreenHighLightAd(context, nativeAd, adListener);
    }

    @Override
    public void onAdType405(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        new VivoScreenMixtureAcrossAd(context, nativeAd, adListener);
    }

    @Override
    public void onAdType416(Context context, NativeAdApi nativeAd, InsertAdGroupListener adListener) {
        new VivoScreenDualVerticalAd(context, nativeAd, adListener);
    }
}
