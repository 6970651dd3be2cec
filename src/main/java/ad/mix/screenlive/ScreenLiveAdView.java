/*
 * Renders one native ad as a portrait card made of a poster area, a block of ad-derived text, an
 * optional coupon label and an icon. The poster area holds either the ad's own video view or its
 * first image URL. initView looks up the child views and wires the close and reward-video buttons.
 * bindView reads those fields, so it must run after initView; it sizes the poster, fills the views
 * and collects them in clickViews. setAdListener then passes clickViews to
 * nativeAd.bindNativeView, so only views added before that call are registered.
 */
package ad.mix.screenlive;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evveza.ad.R;
import com.evveza.ad.reader.view.ShakeViewWithoutSensor;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import app.sdk.AdSdk;
import app.ad.info.AdAppInfo;
import ad.core.state.AdPresenterListener;
import app.ad.insert2.InsertAdGroupListener;
import app.ad.insert2.SingleVideoAd;
import app.ad.store.AdKvStore;
import app.ad.interval.bean.AdPolicy;
import app.reward.cache.ReadGate;
import app.ad.sdk.util.AdCacheUtil;

import java.util.HashMap;
import java.util.List;

public abstract class ScreenLiveAdView<T extends AdAppInfo> extends SingleVideoAd<T> {

    /**
     * References assigned in initView; they are null until then, and bindView dereferences most of
     * them without checks.
     */
    public View closeLayout;
    public View closeButton;
    public FrameLayout videoPoster;
    public ImageView posterImage;
    public TextView goodsName;
    public TextView sellDesc;
    public TextView authorName;
    public TextView viewNumbers;
    public TextView couponText;
    public ImageView cpLogo;
    public ImageView iconImage;
    public ViewGroup shakeGroup;
    public ShakeViewWithoutSensor shakeView;
    public TextView shakeTip;

    public ScreenLiveAdView(Context context, T ad, InsertAdGroupListener listener) {
        super(context, ad, listener);
    }

    /**
     * Closing is delegated entirely to nativeAd.onAdClose; this view cancels and clears nothing
     * itself.
     */
    private void onCloseClicked(View v) {
        nativeAd.onAdClose();
    }

    /**
     * The ad handles the reward click first, then a click event is reported under the same id that
     * initView uses for the show event.
     */
    private void onRewardClicked(View v) {
        nativeAd.onRewardClick();
        AdSdk.reportEvent("12-66-1", "click", new HashMap<>());
    }

    @Override
    public void initView() {
        closeLayout = findView(R.id.ad_mix_screen_live_img_close_layout);
        closeButton = findView(R.id.ad_mix_screen_live_img_close);
        closeButton.setOnClickListener(this::onCloseClicked);
        // Both ReadGate checks must be true for 14; if either is false, the reward button stays
        // gone and no show event is reported.
        boolean isAdOn = ReadGate.getInstance().isPlaying(14) && ReadGate.getInstance().isUnderDailyLimit(14);
        AdPolicy faultTolerantRecord = AdKvStore.getValidFaultTolerantRecord();
        // 激励视频入口：开关开启且无容错记录时显示
        TextView rewardVideo = (TextView) findView(R.id.ad_mix_screen_live_img_reward_video);
        rewardVideo.setVisibility((isAdOn && faultTolerantRecord == null) ? View.VISIBLE : View.GONE);
        // Repeats the visibility condition so the show event fires only when the reward button is
        // actually made visible.
        if (isAdOn && faultTolerantRecord == null) {
            AdSdk.reportEvent("12-66-1", "show", new HashMap<>());
        }
        rewardVideo.setOnClickListener(this::onRewardClicked);
        cpLogo = (ImageView) findView(R.id.ad_mix_screen_live_cp_logo);
        iconImage = (ImageView) findView(R.id.ad_mix_screen_live_icon);

        videoPoster = (FrameLayout) findView(R.id.ad_mix_screen_live_video_poster);
        // A zero id means there is no extra button layout. Any other id is inflated straight into
        // videoPoster, which is why videoPoster is looked up just before this line.
        if (getButtonLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getButtonLayoutId(), videoPoster);

        posterImage = (ImageView) findView(R.id.ad_mix_screen_live_img_poster);
        goodsName = (TextView) findView(R.id.ad_mix_screen_live_goods_name);
        sellDesc = (TextView) findView(R.id.ad_mix_screen_live_sell_desc);
        authorName = (TextView) findView(R.id.ad_mix_screen_live_author_name);
        viewNumbers = (TextView) findView(R.id.ad_mix_screen_live_view_numbers);
        couponText = (TextView) findView(R.id.ad_mix_screen_live_coupon);

        shakeGroup = (ViewGroup) findView(R.id.ad_mix_screen_live_shake_group);
        shakeView = (ShakeViewWithoutSensor) findView(R.id.ad_mix_screen_live_shake_view);
        shakeTip = (TextView) findView(R.id.ad_mix_screen_live_shake_tip);
    }

    @Override
    public void bindView() {
        // logo
        cpLogo.setBackgroundResource(getCoverLayoutId());
        clickViews.add(view);
        clickViews.add(cpLogo);
        clickViews.add(videoPoster);
        // 创意区域
        rawWidth = YYScreenUtil.getWidth(getContext()) / 2 - YYUtils.dip2px(getContext(), 27.0F);
        rawHeight = rawWidth * 16 / 9;
        if (nativeAd.getAdInfo().getMaterialType() == 2) {
            // 视频素材
            videoPoster.setLayoutParams(new ConstraintLayout.LayoutParams(rawWidth, rawHeight));
            // A View can have only one parent, and addView throws IllegalStateException for a
            // child that is still attached. The video view is therefore detached from any old
            // parent before it goes into videoPoster.
            View videoView = nativeAd.getView(getContext());
            if (videoView != null) {
                // 先从原父布局中移除
                ViewParent parent = videoView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(videoView);
                }
                videoPoster.addView(videoView);
            }
            clickViews.add(videoPoster);
            // The anchor follows the material type: videoPoster in this branch, posterImage in the
            // image branch.
            setAnchorView(videoPoster);
        } else {
            // 图片素材
            posterImage.setLayoutParams(new ConstraintLayout.LayoutParams(rawWidth, rawHeight));
            List<String> imageUrls = nativeAd.getImageUrls();
            // Only the first URL is loaded. With a null or empty list, no load is started. The
            // default vertical screen mipmap is passed to the loader along with the URL.
            if (imageUrls != null && imageUrls.size() > 0) {
                YYImageUtil.loadImage(getSafeContext(), imageUrls.get(0), posterImage, R.mipmap.yyad_default_screen_vertical);
            }
            clickViews.add(posterImage);
            setAnchorView(posterImage);
        }
        // This only ever makes closeLayout visible; with any other type it keeps whatever
        // visibility the layout gives it.
        if (nativeAd.getCloseLayoutType() == 1) {
            closeLayout.setVisibility(View.VISIBLE);
        }
        // 素材描述
        goodsName.setText(nativeAd.getPackageName());
        sellDesc.setText(AdCacheUtil.formatPermissions(nativeAd.getPermissionCount()));
        authorName.setText(nativeAd.getAppVersion());
        viewNumbers.setText(AdCacheUtil.formatViewCount(nativeAd.getAdType()));
        clickViews.add(goodsName);
        clickViews.add(sellDesc);
        clickViews.add(authorName);
        clickViews.add(viewNumbers);
        // 红包
        if (nativeAd.isAutoPlay()) {
            couponText.setVisibility(View.VISIBLE);
            if (nativeAd.isDownloadApp()) {
                couponText.setText(AdCacheUtil.formatCouponText(nativeAd.getVideoDuration(), nativeAd.getTemplateType()));
            } else {
                couponText.setText(String.format("无门槛%s红包", AdCacheUtil.formatAmount(nativeAd.getTemplateType())));
            }
            clickViews.add(couponText);
        }
        // icon
        if (!TextUtils.isEmpty(nativeAd.getIconUrl())) {
            // Decoding as RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4. The target sets
            // the bitmap when it is ready and puts back the placeholder when Glide clears the
            // request.
            Glide.with(getContext())
                    .asBitmap()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .load(nativeAd.getIconUrl())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            iconImage.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            iconImage.setImageDrawable(placeholder);

                        }
                    });
        } else {
            // TextUtils.isEmpty treats both null and "" as missing, and in either case the default
            // icon id is applied as the background.
            iconImage.setBackgroundResource(getDefaultIconId());
        }
        clickViews.add(iconImage);
    }

    @Override
    public void setAdListener(AdPresenterListener listener) {
        // The two nulls fill the slots where the other ad views pass their video view and detail
        // group.
        nativeAd.bindNativeView(view, null, null, clickViews, creativeViews, directDownloadViews, listener);
    }

    @Override
    public void setPosition(int position) {

    }

    @Override
    public View getDownloadContainer() {
        return null;
    }

}
