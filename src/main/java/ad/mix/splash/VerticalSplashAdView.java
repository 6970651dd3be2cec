/*
 * Builds a vertical splash-style ad card that closes itself after a countdown. initView finds the
 * views and shows the pendant only when a tracking URL exists. bindView sizes the card from the
 * screen's aspect ratio and shows a video or the first image. It fills the app info, title,
 * description and button text, registers the tappable views, then starts a CountDownTimer. The
 * timer updates closeButton each second and calls nativeAd.onAdClose when it ends. The close
 * button cancels the timer before closing, and setAdListener binds detailGroup as the
 * call-to-action view.
 */
package ad.mix.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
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

public abstract class VerticalSplashAdView<T extends NativeAdApi> extends SingleVideoAd<T> {
    public ViewGroup rootView;
    public ViewGroup cardView;
    public ViewStub videoStub;
    public View videoView;
    public ImageView imageView;
    public ImageView logoView;
    /**
     * 挂件
     */
    public ImageView pendantView;
    /**
     * 应用名称
     */
    public TextView appNameText;
    /**
     * 版本
     */
    public TextView appVersionText;
    /**
     * 应用组
     */
    public ViewGroup appGroup;
    /**
     * 权限
     */
    public TextView appPermissionText;
    /**
     * 隐私
     */
    public TextView appPrivacyText;
    /**
     * 标题
     */
    public TextView titleText;
    /**
     * 描述
     */
    public TextView descText;
    /**
     * 操作容器
     */
    public ViewGroup detailGroup;
    /**
     * 操作文案
     */
    public TextView detailText;
    /**
     * 关闭
     */
    public TextView closeButton;

    /**
     * Null whenever no countdown is pending; startCountDown and cancelCountDown together keep at
     * most one timer alive.
     */
    public CountDownTimer countDownTimer;

    public VerticalSplashAdView(Context context, T nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void setPosition(int skinTheme) {

    }

    @Override
    public void initView() {
        closeButton = (TextView) findView(R.id.ad_mix_splash_feed_vertical_close);
        closeButton.setOnClickListener(v -> onCloseClick(v));

        logoView = (ImageView) findView(R.id.ad_mix_splash_feed_vertical_logo);

        rootView = (ViewGroup) findView(R.id.ad_mix_splash_feed_vertical_root);
        cardView = (ViewGroup) findView(R.id.ad_mix_splash_feed_vertical_card);
        imageView = (ImageView) findView(R.id.ad_mix_splash_feed_vertical_img);
        videoStub = (ViewStub) findView(R.id.ad_mix_splash_feed_vertical_video);
        videoStub.setLayoutResource(getButtonLayoutId());

        // pendantView is only looked up under this condition, and bindView repeats the same check
        // before using it. The two checks must stay in step, or pendantView is null when used.
        if (!TextUtils.isEmpty(nativeAd.getTrackingUrl())) {
            pendantView = (ImageView) findView(R.id.ad_mix_splash_feed_vertical_pendant);
            pendantView.setVisibility(View.VISIBLE);
        }

        appNameText = (TextView) findView(R.id.ad_mix_splash_feed_vertical_app_name);
        appGroup = (ViewGroup) findView(R.id.ad_mix_splash_feed_vertical_app_group);
        appVersionText = (TextView) findView(R.id.ad_mix_splash_feed_vertical_app_version);
        appPermissionText = (TextView) findView(R.id.ad_mix_splash_feed_vertical_app_permission);
        appPrivacyText = (TextView) findView(R.id.ad_mix_splash_feed_vertical_app_privacy);

        titleText = (TextView) findView(R.id.ad_mix_splash_feed_vertical_title);
        descText = (TextView) findView(R.id.ad_mix_splash_feed_vertical_desc);

        detailGroup = (ViewGroup) findView(R.id.ad_mix_splash_feed_vertical_detail);
        detailText = (TextView) findView(R.id.ad_mix_splash_feed_vertical_detail_text);
    }

    @Override
    public void bindView() {
        // Example: a 1080 by 2400 screen gives 0.45, which takes the 20 dp branch; a 1200 by 1920
        // screen gives 0.625, which takes the 60 dp branch.
        float ratio = (float) YYScreenUtil.getWidth(getContext()) / YYScreenUtil.getHeight(getContext());

        if (ratio <= 0.5624f) {
            rawWidth = YYScreenUtil.getWidth(getContext()) - YYUtils.dip2px(getContext(), 20f);
        } else {
            rawWidth = YYScreenUtil.getWidth(getContext()) - YYUtils.dip2px(getContext(), 60f);
        }
        // Integer arithmetic truncates: a rawWidth of 1020 gives 16320 / 9 = 1813.
        rawHeight = rawWidth * 16 / 9;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rawWidth, rawHeight);
        int margin = YYUtils.dip2px(getContext(), 35f);
        int margin10dp = YYUtils.dip2px(getContext(), 10f);
        int margin30dp = YYUtils.dip2px(getContext(), 30f);
        // Side margins match the branch above, 10 dp per side for the 20 dp reduction and 30 dp
        // per side for 60 dp, with a 35 dp top margin.
        if (ratio <= 0.5624f) {
            params.setMargins(margin10dp, margin, margin10dp, 0);
        } else {
            params.setMargins(margin30dp, margin, margin30dp, 0);
        }
        params.gravity = Gravity.CENTER;
        cardView.setLayoutParams(params);

        logoView.setBackgroundResource(getCoverLayoutId());


        clickViews.add(view);
        clickViews.add(logoView);

        if (nativeAd.getAdContent().getMaterialType() == 2) {
            moveViewToGroup();
            // The video and image paths both get exactly rawWidth by rawHeight, so either medium
            // fills the card.
            videoView.setLayoutParams(new FrameLayout.LayoutParams(rawWidth, rawHeight));
            clickViews.add(videoView);
        } else {
            imageView.setLayoutParams(new FrameLayout.LayoutParams(rawWidth, rawHeight));
            if (null != nativeAd.getImageUrls() && nativeAd.getImageUrls().size() > 0) {
                // The default screen mipmap is passed as the fallback image; a null or empty URL
                // list loads nothing.
                YYImageUtil.loadImage(getContext(), nativeAd.getImageUrls().get(0),
                        imageView, R.mipmap.yyad_default_screen);
            }
            clickViews.add(imageView);
        }

        if (!TextUtils.isEmpty(nativeAd.getTrackingUrl())) {
            YYImageUtil.loadImage(getContext(), nativeAd.getTrackingUrl(), pendantView);
            clickViews.add(pendantView);
        }

        // Unlike the completeness check elsewhere, any non-null app info shows these rows; the
        // developer name goes into appNameText.
        if (null != nativeAd.getAppInfo()) {
            appNameText.setVisibility(View.VISIBLE);
            appGroup.setVisibility(View.VISIBLE);

            appNameText.setText(nativeAd.getAppInfo().authorName);
            appVersionText.setText(nativeAd.getAppInfo().versionName);
            appPermissionText.setOnClickListener(v -> onAppDetailClick(v));
            appPrivacyText.setOnClickListener(v -> onPrivacyClick(v));
        }

        clickViews.add(rootView);
        clickViews.add(cardView);
        clickViews.add(titleText);
        clickViews.add(descText);
        clickViews.add(detailGroup);
        clickViews.add(detailText);

        String desc = nativeAd.getDesc();
        String title = nativeAd.getTitle();
        // formatTitleDesc with limit 13 may return two elements (second to title, first to
        // description) or one (title hidden). Any other length leaves both views as the layout set
        // them.
        String[] ssp = AdCacheUtil.formatTitleDesc(getContext(), title, desc, 13);

        if (ssp.length == 2) {
            titleText.setText(ssp[1]);
            descText.setText(ssp[0]);
        } else if (ssp.length == 1) {
            titleText.setVisibility(View.GONE);
            descText.setText(ssp[0]);
        }

        // The brand name comes first; a download ad without one gets the download string;
        // otherwise the layout's text remains.
        if (!TextUtils.isEmpty(nativeAd.getBrandName2())) {
            detailText.setText(nativeAd.getBrandName2());
        } else if (nativeAd.getAdContent().isDownloadAd()) {
            detailText.setText(R.string.ad_text_download);
        }
        // The countdown starts at the end of binding, so its six seconds count from bind time.
        startCountDown();
    }

    @Override
    public void setAdListener(AdPresenterListener listener) {
        nativeAd.bindNativeView(view, videoView, detailGroup, clickViews, creativeViews, directDownloadViews, listener);
    }

    @Override
    public View getDownloadContainer() {
        if (null == videoView) {
            videoView = videoStub.inflate();
        }
        return videoView;
    }

    private void onCloseClick(View v) {
        // The timer is cancelled first so that its onFinish cannot report a second close later.
        cancelCountDown();
        nativeAd.onAdClose();
    }

    private void onAppDetailClick(View v) {
        PopupLauncher.showPermissions((Activity) v.getContext(),
                nativeAd.getAppInfo());
    }

    private void onPrivacyClick(View v) {
        PopupLauncher.showPrivacy((Activity) v.getContext(),
                nativeAd.getAppInfo());
    }

    private void startCountDown() {
        // Cancelling first means a repeated call restarts the countdown instead of running two
        // timers.
        cancelCountDown();
        // The total is 4000 + 2000 = 6000 ms with a tick every 1000 ms.
        countDownTimer = new CountDownTimer(4000 + 2000, 1000) {
            @Override
            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {
                if (null != closeButton) {
                    // Integer division truncates, so 5400 ms remaining shows 5; the null check
                    // protects against ticks arriving without a close button.
                    closeButton.setText("跳过 " + (int) (millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                // Closing on timeout leaves countDownTimer pointing at the finished timer; a later
                // cancelCountDown just cancels it again and clears it.
                nativeAd.onAdClose();
            }
        };
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
