package app.ad.view;

import ad.core.state.AdExtra;
import ad.core.state.impl.AdViewPresenter;
import ad.fullscreen.FullScreenAdManager;
import ad.sdk.view.NativeView;
import app.loader.CpcConfigLoader;
import app.ad.sdk.report.AdReporter;

public class AdViewHandler {

    public void onRelease(NativeView nativeView) {

    }

    public void onAdShown(NativeView nativeView) {
        final AdViewPresenter ad = nativeView.getAd();
        //上报展示
        AdReporter.reportShown(ad);

        AdExtra extra = ad.getAdInfo().getExtra();
        // Only ads in download state record a click; the show report above happens for every ad.
        if(!extra.isDownloadState()) {
            return;
        }
        FullScreenAdManager.getInstance().recordClick(ad, extra.status);
    }

    public void onFinish(NativeView nativeView) {
        AdViewPresenter ad = nativeView.getAd();
        if(ad == null) {
            return;
        }
        AdExtra extra = ad.getAdInfo().getExtra();
        // The flag makes the status-1 click record happen once; later finishes with the button
        // already shown skip it.
        if(extra.status == 1 && !extra.showCloseButton) {
            FullScreenAdManager.getInstance().recordClick(ad, extra.status);
            extra.showCloseButton = true;
        }
        // Status-2 ads reload the CPC config only when getCacheSeconds() is zero or negative.
        if(FullScreenAdManager.getInstance().getCacheSeconds() <= 0 && extra.status == 2) {
            CpcConfigLoader.loadCpcConfig(0);
        }
    }

    public void onRefresh(NativeView nativeView) {

    }

    public void onPrepare(NativeView nativeView) {

    }
}
