package app.ad.gdt.loader.insert;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import app.ad.insert.InsertAdObj;
import app.ad.insert.InsertListener;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.sdk.report.bidding.BiddingReportBean;

/**
 * A loaded GDT interstitial; setting the listener is what shows it.
 */
public class GdtInsertAd extends InsertAdObj<UnifiedInterstitialAD> {

    public GdtInsertAd(UnifiedInterstitialAD ad, AdSlot adSlot) {
        super(ad, adSlot);
    }

    @Override
    public void setListener(Activity activity, InsertListener callbackListener) {
        super.setListener(activity, callbackListener);
        nativeAd.show(activity);
    }

    @Override
    public boolean isValid() {
        return nativeAd.isValid();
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
    public void resume() {
    }
}
