/*
 * Wraps an HMS splash view in the app's splash ad base and gives it a ten-second validity window.
 * The show, click, bid and lifecycle hooks do nothing or defer to the base, and the image size and
 * orientation queries return zero or false.
 */
package app.ad.huawei.splash;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.openalliance.ad.views.PPSSplashView;

import ad.splash.SplashAdBase;
import ad.splash.SplashListener;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.sdk.report.bidding.BiddingReportBean;

public class HuaweiSplashAd extends SplashAdBase<PPSSplashView> {

    public HuaweiSplashAd(PPSSplashView ad, AdSlot adSlot) {
        super(ad, adSlot);
    }

    @Override
    public boolean isValid() {
        // Age is measured from the inherited createTime: an ad created 9,999 ms ago is valid, and
        // one created 10,000 ms ago is not.
        long l = System.currentTimeMillis() - createTime;
        return l < 10 * 1000L;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
    }

    @Override
    public void reportShow() {

    }

    @Override
    public void reportClick() {

    }

    @Override
    public void setPrice(int price) {

    }

    @Override
    public void reportBiddingResult(int ecpm, int winEcpm, String advertiseName, BiddingReportBean biddingReportBean) {

    }

    @Override
    public int getImageWidth() {
        return 0;
    }

    @Override
    public int getImageHeight() {
        return 0;
    }

    @Override
    public boolean isVertical() {
        return false;
    }

    @Override
    public void setSplashContainer(ViewGroup viewGroup, SplashListener splashListener) {
        super.setSplashContainer(viewGroup, splashListener);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
