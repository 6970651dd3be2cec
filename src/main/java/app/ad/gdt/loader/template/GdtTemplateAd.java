package app.ad.gdt.loader.template;

import android.content.Context;
import android.view.View;

import com.qq.e.ads.nativ.NativeExpressADView;

import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.core.response.template.AbstractTemplateAd;
import app.ads.sdk.report.bidding.BiddingReportBean;

/**
 * A GDT template ad: the SDK renders its view, the app only places it.
 */
public class GdtTemplateAd extends AbstractTemplateAd<NativeExpressADView> {

    public GdtTemplateAd(NativeExpressADView view, AdSlot adSlot) {
        super(view, adSlot);
    }

    @Override
    public View getView(Context ctx) {
        return nativeAd;
    }

    @Override
    public boolean isValid() {
        return System.currentTimeMillis() - createTime < 3000000L;
    }

    @Override
    public void destroy() {
        nativeAd.destroy();
    }

    @Override
    public void setAdStatus(int ecpm) {
    }

    @Override
    public void reportClickResult(int ecpm, int l_ecpm, String adnId, BiddingReportBean biddingReportBean) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
