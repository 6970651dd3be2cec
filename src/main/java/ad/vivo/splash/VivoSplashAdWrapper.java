/*
 * Wraps a vivo splash view and its UnifiedVivoSplashAd for SplashAdBase. The view is added to the
 * splash container. Bidding results, win notices and destroy go to the SDK object once setSplashAd
 * has supplied it.
 */
package ad.vivo.splash;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

import ad.splash.SplashAdBase;
import ad.splash.SplashListener;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.sdk.report.bidding.BiddingReportBean;

public class VivoSplashAdWrapper extends SplashAdBase<View> {

    public UnifiedVivoSplashAd sdkAd;

    public VivoSplashAdWrapper(View sdkAd, AdSlot adSlot) {
        super(sdkAd, adSlot);
    }

    @Override
    public void attachView(View sdkAd) {
        super.attachView(sdkAd);
    }

    @Override
    public void setSplashContainer(ViewGroup container, SplashListener listener) {
        // The base setup runs first, and then nativeAd, when non-null, is added to the container.
        super.setSplashContainer(container, listener);
        if (nativeAd != null) {
            container.addView(nativeAd);
        }
    }

    @Override
    public int getSourceType() {
        return 0;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    public void onExposure() {

    }

    public void onClick() {

    }

    public void onClose() {

    }

    @Override
    public void reportClickResult(int win, int loss, String lossReason, BiddingReportBean biddingReportBean) {
        // Until setSplashAd supplies an ad this does nothing. A loss of 2 sends
        // sendLossNotification(2, win), and any other value, such as 0 or 1, sends 1; win passes
        // through as the second argument.
        if (sdkAd == null) {
            return;
        }
        if (loss == 2) {
            sdkAd.sendLossNotification(2, win);
        } else {
            sdkAd.sendLossNotification(1, win);
        }
    }

    @Override
    public void destroy() {
        // The SDK ad is destroyed and nulled before the base destroy, so later reportClickResult
        // and setAdStatus calls do nothing.
        if (sdkAd != null) {
            sdkAd.destroy();
        }
        sdkAd = null;
        super.destroy();
    }

    @Override
    public void setAdStatus(int win) {
        if (sdkAd == null) {
            return;
        }
        sdkAd.sendWinNotification(win);
    }

    @Override
    public boolean isValid() {
        // a loaded ad stays valid for 50 minutes
        return System.currentTimeMillis() - createTime < 3000000L;
    }

    public void setSplashAd(UnifiedVivoSplashAd splashAd) {
        this.sdkAd = splashAd;
    }
}
