package app.lib.ad.platform.jd.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeInteractionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.splash.SplashAdBase;
import ad.splash.SplashListener;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.sdk.report.bidding.BiddingReportBean;

/**
 * A JD splash: the material's image fills the splash container, and JD reports its exposure,
 * click and close (exposure maps to onShow, click to onPrepare, close to onAdClose).
 */
public class JdSplashAd extends SplashAdBase<JADMaterialData> {
    /** A loaded JD splash is shown within 30 minutes. */
    private static final long VALID_MILLIS = 30 * 60 * 1000L;
    public JADNative jadNative;

    public JdSplashAd(JADMaterialData material, AdSlot adSlot, JADNative jadNative) {
        super(material, adSlot);
        this.jadNative = jadNative;
    }

    @Override
    public void setSplashContainer(ViewGroup container, SplashListener listener) {
        super.setSplashContainer(container, listener);
        if (nativeAd == null || jadNative == null) {
            return;
        }
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        List<String> images = nativeAd.getImageUrls();
        if (images != null && !images.isEmpty()) {
            Glide.with(image).load(images.get(0)).into(image);
        }
        List<View> clickViews = new ArrayList<>(Collections.singletonList(image));
        jadNative.registerNativeView((Activity) container.getContext(), container, clickViews, new ArrayList<>(),
                new JADNativeInteractionListener() {
                    @Override
                    public void onExposure() {
                        onShow();
                    }

                    @Override
                    public void onClick(View view) {
                        onPrepare();
                    }

                    @Override
                    public void onClose(View view) {
                        onAdClose();
                    }
                });
    }

    /** JD takes no bidding notices: neither the win nor the loss is reported back. */
    @Override
    public void setAdStatus(int winPrice) {
    }

    @Override
    public void reportClickResult(int price, int reason, String winner, BiddingReportBean reportBean) {
    }

    /** The splash image has no playback to pause or resume. */
    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public boolean isValid() {
        return System.currentTimeMillis() - createTime < VALID_MILLIS;
    }

    @Override
    public void destroy() {
        if (jadNative != null) {
            jadNative.destroy();
            jadNative = null;
        }
        super.destroy();
    }
}
