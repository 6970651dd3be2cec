/*
 * Adapts one JD native material (JADMaterialData) to the app's NativeAdObj contract.
 * JdNativeLoader sets the JADNative after construction. bindNativeView registers the container
 * with that JADNative and turns the SDK's exposure, click and close callbacks into the base
 * class's onShow, onPrepare and onAdClose, and destroy releases it. Title, description and image
 * getters read the material with empty defaults when it is null. isValid expires an ad 30 minutes
 * after createTime, and createView builds a player configuration and delegates to
 * createVideoPlayer.
 */
package ad.jd.nativead;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeInteractionListener;
import com.jd.ad.sdk.nativead.JADNativeWidget;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.util.Util;

import ad.core.base.NativeAdObj;
import ad.core.state.AdPresenterListener;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.sdk.report.bidding.BiddingReportBean;
import video.player.cover.MiuiVideoView;
import app.player.config.PlayerConfig;

import java.util.ArrayList;
import java.util.List;

public class JdNativeAdWrapper extends NativeAdObj<JADMaterialData, View> {
    /**
     * JdNativeLoader assigns the loader's own JADNative here, so every wrapper from one load holds
     * the same instance; while it is null, bindNativeView binds only the base state.
     */
    public JADNative jadNative;
    /**
     * Nothing in this class assigns it; getElapsedSeconds measures from it, so with the default 0
     * the result is the whole clock value in seconds.
     */
    public long startTimeMillis =0;

    public JdNativeAdWrapper(JADMaterialData nativeAd, AdSlot adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public void bindNativeView(View container, View videoView, View button, List<View> clickView, List<View> creativeViews, List<View> downloadBtnList, AdPresenterListener state) {
        // The base binding runs first, so it still happens when jadNative is null and the method
        // returns on the next line.
        super.bindNativeView(container, videoView, button, clickView, creativeViews, downloadBtnList, state);
        if (jadNative == null) return;
        // Both casts are preconditions: the container must be a ViewGroup whose context is an
        // Activity, or a ClassCastException is thrown. clickView is passed through, and the fourth
        // argument is a new empty list.
        jadNative.registerNativeView((Activity) container.getContext(), (ViewGroup) container, clickView, new ArrayList<>(), new JADNativeInteractionListener() {
            @Override
            //广告曝光成功回调
            public void onExposure() {
                onShow();
            }

            @Override
            //成功点击广告回调
            public void onClick(View view) {
                // An SDK click is reported to the base class as onPrepare.
                onPrepare();
            }

            @Override
            //广告点击关闭回调
            public void onClose(@Nullable View view) {
                onAdClose();
            }
        });
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return JADNativeWidget.getLogo(context);
    }

    @Override
    public void destroy() {
        if(jadNative !=null){
            // Because a load's wrappers share one JADNative, this destroys it for the other
            // wrappers that still reference it as well; nulling the field makes a second destroy
            // on this wrapper skip the SDK call.
            jadNative.destroy();
            jadNative = null;
        }
        super.destroy();
    }

    @Override
    public void attachView(View view) {

    }

    @Override
    public String getBrandName2() {
        return null;
    }

    @Override
    public String getDesc() {
        return nativeAd == null ? "" : nativeAd.getDescription();
    }

    @Override
    public List<String> getImageUrls() {
        return nativeAd == null ? new ArrayList<>() : nativeAd.getImageUrls();
    }

    @Override
    public String getTitle() {
        return nativeAd == null ? "" : nativeAd.getTitle();
    }

    @Override
    public String getTrackingUrl() {
        return null;
    }

    @Override
    public boolean isValid() {
        // Valid for 1,800,000 ms, which is 30 minutes, counted from the base class's createTime:
        // an ad created 29 minutes ago returns true, and one created 31 minutes ago returns false.
        return System.currentTimeMillis() - createTime < 1800000 ;
    }

    @Override
    public void reportClickResult(int price, int win, String id, BiddingReportBean bean) {

    }

    @Override
    public int getAdStatus() {
        return 0;
    }

    @Override
    public void prepareAd() {

    }

    @Override
    public View createView(Context context) {
        if(nativeAd ==null) return null;
        int layout = getLayout();
        // Layouts 230, 231, 302 and 304 get loading style 2 and every other layout gets style 1;
        // for example, layout 302 gives 2 and layout 402 gives 1.
        int type = layout == 230 || layout == 231 || layout == 302 || layout == 304 ? 2 : 1;
        PlayerConfig videoConfig = new PlayerConfig.Builder()
               .setAutoPlay(Util.Network.isWifiConnected())
                .setLoadingStyle(type)
                .build();
        // Autoplay follows Util.Network.isWifiConnected() at the moment the view is created, and
        // the returned view is whatever createVideoPlayer produces for this config.
        return createVideoPlayer(context, videoConfig);
    }

    public MiuiVideoView createVideoPlayer(Context context, PlayerConfig videoConfig) {
        return null;
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        return null;
    }

    @Override
    public View getAdBadgeView() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public int getShowType() {
        return 0;
    }

    @Override
    public boolean isDirectDownload() {
        return super.isDirectDownload();
    }

    @Override
    public boolean isVideoSupported() {
        return super.isVideoSupported();
    }

    @Override
    public void pause() {

    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void resume() {

    }

    @Override
    public void setAdStatus(int status) {

    }

    @Override
    public void showAd2() {

    }

    @Override
    public void startAd() {

    }

    public float getElapsedSeconds() {
        // The division is done in float so fractions survive: 1,500 ms after startTimeMillis gives
        // 1.5.
        return (System.currentTimeMillis() - startTimeMillis) / (float) 1000;
    }
}
