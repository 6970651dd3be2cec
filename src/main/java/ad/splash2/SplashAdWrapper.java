/*
 * Adapts the SDK's splash object, held by the base class as nativeAd, to the SplashAdBase
 * contract. Display is tied to container registration: when a ViewGroup and a SplashListener are
 * supplied, the splash is rendered into that group at once. attachView, jumpToIntent and destroy
 * defer entirely to the base class, and isValid delegates to the SDK object.
 */
package ad.splash2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.leyou.fusionsdk.ads.splash.SplashAd2;

import ad.splash.SplashAdBase;
import ad.splash.SplashListener;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.sdk.report.bidding.BiddingReportBean;

public class SplashAdWrapper extends SplashAdBase<SplashAd2> {

    public SplashAdWrapper(SplashAd2 splashAd, AdSlot adSlot) {
        super(splashAd, adSlot);
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
    }

    @Override
    public void setSplashContainer(ViewGroup skipView, SplashListener splashListener) {
        // The base class receives the container and listener before anything is shown, even when
        // there is no SDK ad.
        super.setSplashContainer(skipView, splashListener);
        if (nativeAd == null) {
            return;
        }

        // The SDK renders the splash into the ViewGroup passed as skipView.
        nativeAd.showAd(skipView);
    }

    @Override
    public void jumpToIntent(Intent intent, Activity activity) {
        super.jumpToIntent(intent,activity);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public int getAdStatus() {
        return 0;
    }

    @Override
    public void prepareAd() {
        
    }

    @Override
    public int getShowType() {
        return 0;
    }

    @Override
    public void startAd() {
        
    }

    @Override
    public void setAdStatus(int status) {
        
    }

    @Override
    public void reportClickResult(int firstAdSourceId, int winEcpm, String winAdSource, BiddingReportBean biddingReportBean) {

    }

    @Override
    public void pause() {

    }

    @Override
    public boolean isReady() {
        // Returns false unconditionally, whatever the SDK ad's state; isValid is the check that
        // consults the SDK object.
        return false;
    }

    @Override
    public void resume() {

    }

    @Override
    public void showAd2() {

    }

    @Override
    public boolean isValid() {
        // False when the SDK ad is missing; otherwise the SDK's own validity answer.
        return nativeAd != null && nativeAd.isValid();
    }
}
