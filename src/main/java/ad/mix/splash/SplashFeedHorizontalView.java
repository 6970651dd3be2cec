/*
 * Shows a native ad as a landscape splash card that closes itself after a six-second countdown
 * unless the user taps close first. initView looks up the views and reveals the pendant only when
 * a tracking URL exists. bindView sizes the creative to 16:9, fills the app-info row, title lines
 * and detail text, registers clickViews and starts the countdown. The timer's onFinish and the
 * close button both call nativeAd.onAdClose; a tap cancels the timer first, so the timed close no
 * longer fires. setAdListener hands videoView, detailGroup and the click list to
 * nativeAd.bindNativeView.
 */
package ad.mix.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evveza.ad.R;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import ad.core.base.NativeAdApi;
import ad.core.state.AdPresenterListener;
import app.ad.insert2.InsertAdGroupListener;
import app.ad.insert2.SingleVideoAd;
import app.popup.launcher.PopupLauncher;
import app.ad.sdk.util.AdCacheUtil;

public abstract class SplashFeedHorizontalView<T extends NativeAdApi> extends SingleVideoAd<T> {

    public TextView closeButton;
    public ImageView logoImage;
    public ImageView contentImage;
    public ViewStub videoStub;
    public View videoView;
    public ImageView pendantImage;
    public TextView appName;
    public ViewGroup appGroup;
    public TextView appVersion;
    public TextView appPermission;
    public TextView appPrivacy;
    public ViewGroup rootGroup;
    public ImageView waterMark;
    public ImageView adIcon;
    public ViewGroup cardGroup;
    public TextView titleText;
    public TextView descText;
    public ViewGroup detailGroup;
    public TextView detailText;
    /**
     * Holds the running timer so it can be cancelled; null while no timer runs.
     */
    public CountDownTimer countdownTimer;

    /**
     * Does nothing without a timer. Nulling the field means repeated calls, from close and from a
     * restart, never cancel the same timer twice.
     */
    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    public SplashFeedHorizontalView(Context context, T ad, InsertAdGroupListener listener) {
        super(context, ad, listener);
    }

    private void onCloseClicked(View v) {
        // Cancels first so the timer cannot call onAdClose a second time after the user has
        // closed.
        this.cancelCountdown();
        nativeAd.onAdClose();
    }

    private void onAppDownloadClicked(View v) {
        // Requires the tapped view's context to be an Activity; otherwise the cast throws
        // ClassCastException.
        PopupLauncher.showPermissions((Activity) v.getContext(), nativeAd.getAppInfo());
    }

    private void onPrivacyClicked(View v) {
        PopupLauncher.showPrivacy((Activity) v.getContext(), nativeAd.getAppInfo());
    }

    private void startCountdown() {
        // Cancelling first means a repeated bindView restarts the count at six seconds instead of
        // running two timers.
        this.cancelCountdown();
        // Runs for 6000ms with a tick every 1000ms. The label shows the remaining whole seconds
        // truncated, so 4500ms left shows 4.
        countdownTimer = new CountDownTimer(6000L, 1000L) {
            @Override
            public void onFinish() {
                nativeAd.onAdClose();
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                if (closeButton != null) {
                    closeButton.setText("跳过 " + (int) (millisUntilFinished / 1000));
                }
            }
        }.start();
    }

    @Override
    public void initView() {
        closeButton = (TextView) findView(R.id.ad_mix_splash_feed_horizontal_close);
        closeButton.setOnClickListener(this::onCloseClicked);
        logoImage = (ImageView) findView(R.id.ad_mix_splash_feed_horizontal_logo);
        contentImage = (ImageView) findView(R.id.ad_mix_splash_feed_horizontal_img);
        videoStub = (ViewStub) findView(R.id.ad_mix_splash_feed_horizontal_video);
        // The layout must be set before getDownloadContainer calls inflate on the stub.
        videoStub.setLayoutResource(getButtonLayoutId());

        // Without a tracking URL, pendantImage stays null; bindView repeats this same check before
        // using it.
        if (!TextUtils.isEmpty(nativeAd.getTrackingUrl())) {
            pendantImage = (ImageView) findView(R.id.ad_mix_splash_feed_horizontal_pendant);
            pendantImage.setVisibility(View.VISIBLE);
        }

        appName = (TextView) findView(R.id.ad_mix_splash_feed_horizontal_app_name);
        appGroup = (ViewGroup) findView(R.id.ad_mix_splash_feed_horizontal_app_group);
        appVersion = (TextView) findView(R.id.ad_mix_splash_feed_horizontal_app_version);
        appPermission = (TextView) findView(R.id.ad_mix_splash_feed_horizontal_app_permission);
        appPrivacy = (TextView) findView(R.id.ad_mix_splash_feed_horizontal_app_privacy);

        rootGroup = (ViewGroup) findView(R.id.ad_mix_splash_feed_horizontal_root);
        waterMark = (ImageView) findView(R.id.ad_mix_splash_feed_horizontal_water);
        adIcon = (ImageView) findView(R.id.ad_mix_splash_feed_horizontal_icon);
        cardGroup = (ViewGroup) findView(R.id.ad_mix_splash_feed_horizontal_card);
        titleText = (TextView) findView(R.id.ad_mix_splash_feed_horizontal_title);
        descText = (TextView) findView(R.id.ad_mix_splash_feed_horizontal_desc);
        detailGroup = (ViewGroup) findView(R.id.ad_mix_splash_feed_horizontal_detail);
        detailText = (TextView) findView(R.id.ad_mix_splash_feed_horizontal_detail_text);
    }

    @Override
    public void bindView() {
        // Width is the screen width minus 20dp, and height is 9/16 of that. At density 3 on a
        // 1080px screen: 1020px wide and 1020*9/16 = 573px tall, with integer division dropping
        // the .75.
        rawWidth = YYScreenUtil.getWidth(getContext()) - YYUtils.dip2px(getContext(), 20.0F);
        rawHeight = rawWidth * 9 / 16;
        // logo
        logoImage.setBackgroundResource(getCoverLayoutId());
        clickViews.add(view);
        clickViews.add(logoImage);
        if (nativeAd.getAdInfo().getMaterialType() == 2) {
            // 视频素材
            moveViewToGroup();
            videoView.setLayoutParams(new FrameLayout.LayoutParams(rawWidth, rawHeight));
            clickViews.add(videoView);
        } else {
            // 图片素材
            contentImage.setLayoutParams(new FrameLayout.LayoutParams(rawWidth, rawHeight));
            if (nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0) {
                YYImageUtil.loadImage(getContext(), nativeAd.getImageUrls().get(0), contentImage, R.mipmap.yyad_default_screen);
            }
            clickViews.add(contentImage);
        }
        // 挂件
        if (!TextUtils.isEmpty(nativeAd.getTrackingUrl())) {
            YYImageUtil.loadImage(getContext(), nativeAd.getTrackingUrl(), pendantImage);
            clickViews.add(pendantImage);
        }
        // app权限、隐私
        if (nativeAd.getAppInfo() != null) {
            appName.setVisibility(View.VISIBLE);
            appGroup.setVisibility(View.VISIBLE);
            appName.setText(nativeAd.getAppInfo().authorName);
            appVersion.setText(nativeAd.getAppInfo().versionName);
            appPermission.setOnClickListener(this::onAppDownloadClicked);
            appPrivacy.setOnClickListener(this::onPrivacyClicked);
        }
        // 创意区域
        clickViews.add(rootGroup);
        clickViews.add(cardGroup);
        clickViews.add(waterMark);
        clickViews.add(adIcon);
        clickViews.add(titleText);
        clickViews.add(descText);
        clickViews.add(detailGroup);
        clickViews.add(detailText);
        String trim = nativeAd.getDesc();
        String title = nativeAd.getTitle();
        // Two results put lines[1] in titleText and lines[0] in descText. One result hides
        // titleText and puts that line in descText. Any other length leaves both views untouched.
        String[] lines = AdCacheUtil.splitTitleLines(getContext(), title, trim, 13);
        if (lines.length == 2) {
            titleText.setText(lines[1]);
            descText.setText(lines[0]);
        } else if (lines.length == 1) {
            titleText.setVisibility(View.GONE);
            descText.setText(lines[0]);
        }
        // A non-empty brand name takes priority. Otherwise download-type ads get the download
        // string, and any other ad keeps the layout's text.
        if (!TextUtils.isEmpty(nativeAd.getBrandName2())) {
            detailText.setText(nativeAd.getBrandName2());
        } else if (nativeAd.getAdInfo().isDownloadType()) {
            detailText.setText(R.string.ad_text_download);
        }
        // The six seconds are counted from the end of binding, not from construction.
        startCountdown();
    }

    @Override
    public void setAdListener(AdPresenterListener listener) {
        // videoView is null here unless getDownloadContainer has already run.
        nativeAd.bindNativeView(view, videoView, detailGroup, clickViews, creativeViews, directDownloadViews, listener);
    }

    @Override
    public void setPosition(int position) {

    }

    @Override
    public View getDownloadContainer() {
        // The stub is inflated once and the cached view is returned afterwards, because a second
        // inflate on the same stub would fail.
        if (videoView == null) {
            videoView = videoStub.inflate();
        }
        return videoView;
    }
}
