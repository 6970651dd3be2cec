/*
 * Adapts the SDK's interstitial object, held by the base class as nativeAd, to the InsertAdObj
 * contract. Showing is tied to listener registration: once the insert pipeline supplies an
 * Activity and a callback listener, the ad is displayed at once. Validity is delegated to the SDK
 * object, and the remaining lifecycle hooks return fixed values or do nothing.
 */
package ad.interstitial;

import android.app.Activity;
import android.view.View;

import com.leyou.fusionsdk.ads.interstitial.InterstitialAd;

import app.ad.insert.InsertAdObj;
import app.ad.insert.InsertListener;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.sdk.report.bidding.BiddingReportBean;

public class InterstitialAdWrapper extends InsertAdObj<InterstitialAd> {

    public InterstitialAdWrapper(InterstitialAd interstitialAd, AdSlot adSlot) {
        super(interstitialAd, adSlot);
    }

    @Override
    public void setListener(Activity activity, InsertListener callbackListener) {
        // The base call runs before show, so whatever it records about the activity and listener
        // is already in place when the ad appears.
        super.setListener(activity, callbackListener);
        // With no SDK ad the listener is still passed to the base class; only the show step is
        // skipped.
        if (nativeAd == null) {
            return;
        }

        // Displays the interstitial on the supplied Activity, which makes setListener the call
        // that puts the ad on screen.
        nativeAd.show(activity);
    }

    @Override
    public void attachView(View view) {

    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public boolean isValid() {
        // False when the SDK ad is missing; otherwise the SDK's own validity answer.
        return nativeAd != null && nativeAd.isValid();
    }

    @Override
    public void reportClickResult(int firstAdSourceId, int winEcpm, String winAdSource, BiddingReportBean biddingReportBean) {
       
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
    public void pause() {
        
    }

    @Override
    public boolean isReady() {
        // Returns true whatever the SDK ad's state is; isValid is the check that consults the SDK
        // object.
        return true;
    }

    @Override
    public void resume() {
        
    }

    @Override
    public void showAd2() {
        
    }
}
