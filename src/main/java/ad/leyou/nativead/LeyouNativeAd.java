/*
 * Wraps one Leyou NativeAd as the app's NativeAdObj so shared ad code can read its content, build
 * a media view, bind touch areas and control video playback. Most getters return null or 0 when
 * the wrapped ad is null and otherwise pass SDK values through. bindNativeView registers views
 * with the SDK and also sets touch listeners on each area, and every listener reports a finger
 * lift inside the touched view as a click. createView prefers the SDK video view, falls back to an
 * image of the first URL, and remembers the result in mediaView. The wrapper counts as valid for
 * twenty minutes after creation.
 */
package ad.leyou.nativead;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.leyou.fusionsdk.ads.nativ.NativeAd;
import com.leyou.fusionsdk.model.VideoOption;
import com.evveza.ad.R;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.glide.YYImageUtil;

import ad.core.base.NativeAdObj;
import ad.core.state.AdPresenterListener;
import ad.leyou.LeyouAdUtils;
import app.ad.sdk.base.slot.AdSlot;
import app.ads.sdk.report.bidding.BiddingReportBean;
import app.ad.sdk.util.AdCacheUtil;

import java.util.ArrayList;
import java.util.List;

public class LeyouNativeAd extends NativeAdObj<NativeAd, View> {
    /** The media view createView last built: the SDK video view or an image. */
    public View mediaView;

    public LeyouNativeAd(NativeAd nativeAd, AdSlot slot) {
        super(nativeAd, slot);
    }

    @Override
    public String getTrackingUrl() {
        return null;
    }

    @Override
    public String getBrandName2() {
        // Returns the SDK's raw button text, without the length check and fallback labels that
        // LeyouAdUtils.getButtonText applies.
        return nativeAd == null ? null : nativeAd.getButtonText();
    }

    @Override
    public View getAdBadgeView() {
        return null;
    }

    @Override
    public int getAdStatus() {
        return nativeAd == null ? 0 : nativeAd.getHeight();
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // App details are offered only for deferred loads; otherwise, or when there is no wrapped
        // ad, this returns null.
        if (isDeferredLoad() && nativeAd != null) {
            // Null when the permissions URL, privacy URL and app name are all empty; any one of
            // them being present is enough to build the info.
            if (TextUtils.isEmpty(nativeAd.getPermissionsUrl())
                    && TextUtils.isEmpty(nativeAd.getPrivacyUrl()) && TextUtils.isEmpty(nativeAd.getAppName())) {
                return null;
            }
            YYAdAppInfo info = new YYAdAppInfo(getCp(), nativeAd.getAppName(), "", nativeAd.getAppVersion(), null);
            info.setPermissionsUrl(nativeAd.getPermissionsUrl());
            info.setPrivacyAgreement(nativeAd.getPrivacyUrl());
            return info;
        }
        return null;
    }

    @Override
    public String getDesc() {
        return nativeAd == null ? null : nativeAd.getDesc();
    }

    @Override
    public void showAd2() {
    }

    @Override
    public void startAd() {
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return nativeAd == null ? null : nativeAd.getIconUrl();
    }

    @Override
    public List<String> getImageUrls() {
        if(nativeAd == null){
            return null;
        }
        List<String> urls = new ArrayList<>();
        // The single image URL comes first, then the list, with no de-duplication, so a URL
        // present in both appears twice. When the ad has no images, the result is an empty list
        // rather than null.
        if(nativeAd.getImageUrl() != null){
            urls.add(nativeAd.getImageUrl());
        }
        if(nativeAd.getImageUrls() != null){
            urls.addAll(nativeAd.getImageUrls());
        }
        return urls;
    }

    @Override
    public String getLogoUrl() {
        return nativeAd == null ? null : nativeAd.getAdLogoUrl();
    }

    @Override
    public String getTitle() {
        return nativeAd == null ? null: nativeAd.getTitle();
    }

    @Override
    public int getShowType() {
        return  nativeAd == null ? 0 : nativeAd.getWidth();
    }

    @Override
    public void setAdStatus(int status) {
    }

    @Override
    public void prepareAd() {

    }

    @Override
    public boolean isValid() {
        // Strict comparison: an ad created 19 minutes ago is valid, but one created exactly 20
        // minutes (1,200,000 ms) ago is not.
        return System.currentTimeMillis() - createTime < LeyouAdUtils.getCacheExpireMillis();//20分钟
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public void pause() {
        if(nativeAd != null){
            nativeAd.pauseVideo();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindNativeView(View view, View videoView, View bottomView, List<View> clickViews, List<View> creatView,
                               List<View> dirView, AdPresenterListener adPresenterListener) {
        // The superclass binding runs first, even when nativeAd is null and the rest is skipped.
        // The root view must be a ViewGroup, because it is cast for registerViewForInteraction
        // below.
        super.bindNativeView(view, videoView, bottomView, clickViews, creatView, dirView, adPresenterListener);
        if(nativeAd == null){
            return;
        }
        //设置视频参数
        nativeAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .setDetailPageMuted(true)
                .build());
        //点击区域设置监听
        nativeAd.registerViewForInteraction((ViewGroup) view, clickViews);
        //触摸区域设置监听
        view.setOnTouchListener((v, event) -> onRootTouch(v, event));
        //视频区域设置监听
        if (videoView != null) {
            // Like the root listener above, each setOnTouchListener replaces any touch listener
            // the view already had, since a View holds only one.
            videoView.setOnTouchListener((v, event) -> onVideoTouch(v, event));
        }
        //响应区域设置监听
        if (bottomView != null) {
            bottomView.setOnTouchListener((v, event) -> onClickAreaTouch(v, event));
        }
        //点击区域设置监听
        if (clickViews != null && !clickViews.isEmpty()) {
            for (View clickView : clickViews) {
                // Click views are registered with the SDK above and also given their own touch
                // listener here.
                clickView.setOnTouchListener((v, event) -> onButtonTouch(v, event));
            }
        }
        //创意区域设置监听
        if(creatView != null && !creatView.isEmpty()){
            for (View clickView : creatView) {
                clickView.setOnTouchListener((v, event) -> onCreativeTouch(v, event));
            }
        }
        //直接下载区域设置监听
        if(dirView != null && !dirView.isEmpty()){
            for (View clickView : dirView) {
                clickView.setOnTouchListener((v, event) -> onDirectDownloadTouch(v, event));
            }
        }
    }

    //根布局  触摸
    private boolean onRootTouch(View v, MotionEvent event) {
        handleTouchUp(v, event);
        // Returning false leaves the event unconsumed, so the view's normal touch and click
        // handling still runs. The other area handlers below do the same.
        return false;
    }

    //视频布局 触摸
    private boolean onVideoTouch(View v, MotionEvent event) {
        handleTouchUp(v, event);
        return false;
    }

    //响应区域
    private boolean onClickAreaTouch(View v, MotionEvent event) {
        handleTouchUp(v, event);
        return false;
    }

    //点击区域  点击
    private boolean onButtonTouch(View v, MotionEvent event) {
        handleTouchUp(v, event);
        return false;
    }

    //创意区域
    private boolean onCreativeTouch(View v, MotionEvent event) {
        handleTouchUp(v, event);
        return false;
    }

    //直接下载区域
    private boolean onDirectDownloadTouch(View v, MotionEvent event) {
        handleTouchUp(v, event);
        return false;
    }

    private void handleTouchUp(View v,MotionEvent event){
        // Only a finger lift counts, and only inside the view as checked by
        // AdCacheUtil.isInsideView. A press dragged off the view and released elsewhere reports no
        // click.
        if (event.getAction() == MotionEvent.ACTION_UP && AdCacheUtil.isInsideView(v, event)) {
            onClickAdIfAllowed();
        }
    }

    @Override
    public boolean isReady() {
        if(nativeAd == null){
            return false;
        }
        // Ready only for creatives taller than wide: height 1280 with width 720 gives true, while
        // the reverse or a square gives false.
        return nativeAd.getHeight() > nativeAd.getWidth();
    }

    @Override
    public void attachView(View adView) {
    }

    @Override
    public void reportClickResult(int winPrice, int isWin, String remoteApp, BiddingReportBean beanReport) {

    }

    @Override
    public View createView(Context context) {
        if(nativeAd == null){
            return null;
        }
        mediaView = nativeAd.getVideoView();
        if(mediaView == null){
            List<String> imageUrls = getImageUrls();
            if(imageUrls != null && !imageUrls.isEmpty()){
                // Fallback is a full-size ImageView that loads the first image URL with a default
                // placeholder. With no video view and no URLs, mediaView stays null and null is
                // returned.
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                YYImageUtil.loadImage(context, imageUrls.get(0), imageView, R.mipmap.yyad_default_screen);
                mediaView = imageView;
            }
        }
        return mediaView;
    }

    @Override
    public void resume() {
        if(nativeAd != null){
            nativeAd.resume();
        }
    }
}
