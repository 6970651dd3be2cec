package app.ad.gdt.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.List;

import ad.core.base.NativeAdObj;
import ad.core.state.AdPresenterListener;
import app.ad.gdt.GdtAdUtils;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.sdk.report.bidding.BiddingReportBean;

/**
 * One GDT self-rendered ad under the shared native ad interface; the SDK counts its show and clicks
 * once the view is bound.
 */
public class GdtNativeAd extends NativeAdObj<NativeUnifiedADData, View> {

    public GdtNativeAd(NativeUnifiedADData data, AdSlot adSlot) {
        super(data, adSlot);
    }

    @Override
    public void bindNativeView(View bindView, View videoView, View adLogoView, List<View> clickList, List<View> creativeList, List<View> downloadList, AdPresenterListener presenterListener) {
        super.bindNativeView(bindView, videoView, adLogoView, clickList, creativeList, downloadList, presenterListener);
        nativeAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                onShow();
            }

            @Override
            public void onADClicked() {
                onPrepare();
            }
        });
        nativeAd.bindAdToView(bindView.getContext(), (ViewGroup) bindView, null, clickList);
    }

    @Override
    public View createView(Context context) {
        return null;
    }

    @Override
    public boolean isValid() {
        return System.currentTimeMillis() - createTime < GdtAdUtils.getCacheDuration(isBiddable());
    }

    @Override
    public boolean isVideoAd() {
        return GdtAdUtils.getMaterialType(nativeAd) == 2;
    }

    @Override
    public String getTitle() {
        return nativeAd.getTitle();
    }

    @Override
    public String getDesc() {
        return nativeAd.getDesc();
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public View getAdBadgeView() {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public String getIconUrl() {
        return nativeAd.getIconUrl();
    }

    @Override
    public List<String> getImageUrls() {
        return nativeAd.getImgList();
    }

    /** No download-app details are read from GDT ads. */
    @Override
    public YYAdAppInfo getAppInfo() {
        return null;
    }

    @Override
    public String getSource() {
        return "";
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
