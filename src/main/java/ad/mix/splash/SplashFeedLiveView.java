/*
 * Shows a native ad as a live-style splash card: a centered card holding the ad's own video view,
 * an info block filled from ad fields, an optional coupon mask, and a six-second auto-close
 * countdown. initView looks up the views and wires the close button. bindView positions the card,
 * fills and registers the views, then starts the timer. The close tap and the timer both end in
 * nativeAd.onAdClose, and the tap cancels the timer first so the close does not fire twice.
 * setAdListener passes videoContainer, detailGroup and clickViews to nativeAd.bindNativeView.
 */
package ad.mix.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evveza.ad.R;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import app.ad.info.AdAppInfo;
import ad.core.state.AdPresenterListener;
import app.ad.insert2.InsertAdGroupListener;
import app.ad.insert2.SingleVideoAd;
import app.ad.sdk.util.AdCacheUtil;

public abstract class SplashFeedLiveView<T extends AdAppInfo> extends SingleVideoAd<T> {

    public TextView closeButton;
    public CountDownTimer countdownTimer;

    public ImageView logoImage;
    public ViewGroup cardRoot;
    public ViewGroup videoContainer;
    public View detailGroup;
    public TextView detailText;
    public ImageView cardIcon;
    public TextView viewCount;
    public TextView titleText;
    public TextView sellText;
    public TextView descText;
    public View couponMask;
    public TextView couponAmount;
    public TextView couponFlag;

    /**
     * Stops the timer and drops the reference; with no timer it does nothing, so it can be called
     * from close and restart alike.
     */
    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    public SplashFeedLiveView(Context context, T ad, InsertAdGroupListener listener) {
        super(context, ad, listener);
    }

    private void onCloseClicked(View v) {
        // Cancelling before closing keeps the timer's onFinish from calling onAdClose again.
        this.cancelCountdown();
        nativeAd.onAdClose();
    }

    private void startCountdown() {
        this.cancelCountdown();
        // Ticks every 1000ms for 6000ms and shows the truncated whole seconds left, so 2300ms
        // shows 2.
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
        closeButton = (TextView) findView(R.id.ad_mix_splash_feed_live_close);
        closeButton.setOnClickListener(this::onCloseClicked);

        logoImage = (ImageView) findView(R.id.ad_mix_splash_feed_live_logo);
        cardRoot = (ViewGroup) findView(R.id.ad_mix_splash_feed_live_card_root);
        videoContainer = (ViewGroup) findView(R.id.ad_mix_splash_feed_live_video);

        detailGroup = findView(R.id.ad_mix_splash_feed_live_detail);
        detailText = (TextView) findView(R.id.ad_mix_splash_feed_live_detail_text);

        cardIcon = (ImageView) findView(R.id.ad_mix_splash_feed_live_card_icon);
        viewCount = (TextView) findView(R.id.ad_mix_splash_feed_live_view_count);
        titleText = (TextView) findView(R.id.ad_mix_splash_feed_live_title);
        sellText = (TextView) findView(R.id.ad_mix_splash_feed_live_sell);
        descText = (TextView) findView(R.id.ad_mix_splash_feed_live_desc);

        couponMask = findView(R.id.ad_mix_splash_feed_live_mask_coupon);
        couponAmount = (TextView) findView(R.id.ad_mix_splash_feed_live_mask_coupon_amount);
        couponFlag = (TextView) findView(R.id.ad_mix_splash_feed_live_mask_coupon_amount_flag);
    }

    /**
     * Always 0, so this view declares no button layout.
     */
    @Override
    public int getButtonLayoutId() {
        return 0;
    }

    @Override
    public void bindView() {
        // The card size is taken from rawWidth and rawHeight as they stand when this runs; only
        // the margins and gravity are decided here.
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(rawWidth, rawHeight);

        float width = YYScreenUtil.getWidth(getContext());
        float height = YYScreenUtil.getHeight(getContext());
        int margin = YYUtils.dip2px(getContext(), 35.0F);
        int horizontalMargin = YYUtils.dip2px(getContext(), 10.0F);
        int horizontalMargin2 = YYUtils.dip2px(getContext(), 30.0F);
        // 较宽的屏幕使用更大的水平边距
        if (width / height > 0.5624F) {
            cardParams.setMargins(horizontalMargin2, margin, horizontalMargin2, 0);
        } else {
            cardParams.setMargins(horizontalMargin, margin, horizontalMargin, 0);
        }
        cardParams.gravity = Gravity.CENTER;
        cardRoot.setLayoutParams(cardParams);
        logoImage.setBackgroundResource(getCoverLayoutId());
        clickViews.add(view);
        clickViews.add(logoImage);
        // 视频容器
        videoContainer.addView(nativeAd.getView(getContext()));
        clickViews.add(videoContainer);
        // 卡片
        YYImageUtil.loadImage(getContext(), nativeAd.getIconUrl(), cardIcon, R.mipmap.yyad_icon_default);
        viewCount.setText(AdCacheUtil.formatViewCount(nativeAd.getAdType()));
        titleText.setText(nativeAd.getAppVersion());
        sellText.setText(AdCacheUtil.formatPermissions(nativeAd.getPermissionCount()));
        descText.setText(nativeAd.getPackageName());
        clickViews.add(cardIcon);
        clickViews.add(viewCount);
        clickViews.add(titleText);
        clickViews.add(sellText);
        clickViews.add(descText);
        clickViews.add(detailText);
        clickViews.add(detailGroup);
        // 红包
        if (nativeAd.isAutoPlay()) {
            couponMask.setVisibility(View.VISIBLE);
            clickViews.add(couponMask);
            if (nativeAd.isDownloadApp()) {
                couponAmount.setText(AdCacheUtil.formatAmount(nativeAd.getTemplateType()));
            } else {
                couponFlag.setVisibility(View.GONE);
                couponAmount.setText(AdCacheUtil.formatCouponText(nativeAd.getVideoDuration(), nativeAd.getTemplateType()));
            }
        }
        // The countdown starts only after every view is filled and registered.
        startCountdown();
    }

    @Override
    public void setAdListener(AdPresenterListener listener) {
        nativeAd.bindNativeView(view, videoContainer, detailGroup, clickViews, creativeViews, directDownloadViews, listener);
    }

    @Override
    public View getDownloadContainer() {
        // Returns the container from the layout rather than inflating anything, so it is the view
        // initView assigned.
        return videoContainer;
    }

    @Override
    public void setPosition(int position) {

    }

}
