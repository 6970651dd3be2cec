package app.ad.gdt.loader.splash;

import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;

import ad.splash.SplashAdBase;
import ad.splash.SplashListener;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.sdk.report.bidding.BiddingReportBean;

/**
 * A fetched GDT splash ad; handing it the splash container is what shows it.
 */
public class GdtSplashAd extends SplashAdBase<SplashAD> {

    public GdtSplashAd(SplashAD splashAd, AdSlot adSlot) {
        super(splashAd, adSlot);
    }

    @Override
    public void setSplashContainer(ViewGroup container, SplashListener listener) {
        super.setSplashContainer(container, listener);
        nativeAd.showAd(container);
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
    public boolean isValid() {
        return System.currentTimeMillis() - createTime < 3000000L;
    }

    @Override
    public void setAdStatus(int ecpm) {
    }

    @Override
    public void reportClickResult(int win, int loss, String lossReason, BiddingReportBean biddingReportBean) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }
}
