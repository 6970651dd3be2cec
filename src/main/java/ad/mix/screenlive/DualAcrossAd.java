/*
 * Abstract base for a native interstitial ad view with a 16:9 media frame. initView looks up every
 * child view and wires the close and reward-video buttons. bindView sizes the media, fills the
 * title, description, icon and brand text, and collects the tappable views in clickViews.
 * bindNativeView then hands those views to the native ad. initView must run before bindView
 * because bindView reads the fields initView fills, and getDownloadContainer relies on the stub
 * layout that initView sets.
 */
package ad.mix.screenlive;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evveza.ad.R;
import com.evveza.ad.reader.view.ShakeViewWithoutSensor;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import app.sdk.AdSdk;
import ad.core.state.AdPresenterListener;
import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import app.ad.insert2.SingleVideoAd;
import app.reward.cache.ReadGate;
import app.ad.store.AdKvStore;
import app.ad.sdk.util.AdCacheUtil;

import java.util.HashMap;

/**
 * 插屏广告
 */

public abstract class DualAcrossAd<T extends NativeAdApi> extends SingleVideoAd<T> {

    public ViewGroup rootLayout;
    public View closeLayout;
    public View closeView;
    public ViewStub videoStub;
    public AppCompatImageView imageView;
    public View videoView;
    public ViewGroup shakeGroup;
    public ShakeViewWithoutSensor shakeView;
    public TextView shakeTipView;

    public TextView descView;
    public AppCompatImageView logoView;
    public AppCompatImageView iconView;
    public TextView titleView;

    public TextView detailView;
    public AppCompatImageView pendantView;
    public TextView ecomView;
    public ViewGroup maskGroup;

    public DualAcrossAd(Context context, T nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void initView() {
        rootLayout = (ViewGroup) findView(R.id.ad_mix_screen_dual_across_root);
        closeLayout = findView(R.id.ad_mix_screen_dual_across_close_layout);

        closeView = findView(R.id.ad_mix_screen_dual_across_close);
        closeView.setOnClickListener(this::onCloseClick);

        // The reward-video button is visible only when both ReadGate checks for 14 pass and
        // AdKvStore has no valid fault-tolerant record. Otherwise it is GONE, though its click
        // listener is still set below.
        boolean active = ReadGate.getInstance().isPlaying(14)
                && ReadGate.getInstance().isUnderDailyLimit(14);
        boolean session = AdKvStore.getValidFaultTolerantRecord() == null;
        boolean showRewardVideo = active && session;
        TextView rewardVideoView = (TextView) findView(R.id.ad_mix_screen_dual_across_reward_video);
        rewardVideoView.setVisibility(showRewardVideo ? View.VISIBLE : View.GONE);
        if (showRewardVideo) {
            HashMap<String, String> event_params = new HashMap<>();
            // A show event with an empty parameter map is reported each time initView makes the
            // button visible; onRewardClick reports the matching click event under the same id.
            AdSdk.reportEvent("12-66-1", "show", event_params);
            // 激发激励视频展示
        }
        rewardVideoView.setOnClickListener(this::onRewardClick);

        imageView = (AppCompatImageView) findView(R.id.ad_mix_screen_dual_across_image);
        videoStub = (ViewStub) findView(R.id.ad_mix_screen_dual_across_video_stub);
        // The stub gets getButtonLayoutId() here, before any inflate, so getDownloadContainer
        // later inflates that layout.
        videoStub.setLayoutResource(getButtonLayoutId());
        descView = (TextView) findView(R.id.ad_mix_screen_dual_across_desc);
        logoView = (AppCompatImageView) findView(R.id.ad_mix_screen_dual_across_logo);
        iconView = (AppCompatImageView) findView(R.id.ad_mix_screen_dual_across_icon);
        titleView = (TextView) findView(R.id.ad_mix_screen_dual_across_title);
        detailView = (TextView) findView(R.id.ad_mix_screen_dual_across_detail);
        maskGroup = (ViewGroup) findView(R.id.ad_mix_screen_dual_across_mask);
        pendantView = (AppCompatImageView) findView(R.id.ad_mix_screen_dual_across_pendant);
        ecomView = (TextView) findView(R.id.ad_mix_screen_dual_across_ecom);
        shakeGroup = (ViewGroup) findView(R.id.ad_mix_screen_dual_across_shake_group);
        shakeView = (ShakeViewWithoutSensor) findView(R.id.ad_mix_screen_dual_across_shake_view);
        shakeTipView = (TextView) findView(R.id.ad_mix_screen_dual_across_shake_tip);
    }

    private void onCloseClick(View v) {
        nativeAd.onAdClose();
    }

    /**
     * Forwards the tap to nativeAd, then reports the click event with an empty parameter map.
     */
    private void onRewardClick(View view) {
        nativeAd.onRewardClick();
        HashMap<String, String> event_params = new HashMap<>();
        AdSdk.reportEvent("12-66-1", "click", event_params);
    }

    @Override
    public void bindView() {
        logoView.setBackgroundResource(getCoverLayoutId());

        clickViews.add(rootLayout);
        clickViews.add(rootView);

        clickViews.add(logoView);

        // Media width is the screen width minus 46dp, and height keeps 16:9 with integer division.
        // On a 1080px screen where 46dp is 138px, width is 942 and height is 942*9/16 = 529.
        rawWidth = YYScreenUtil.getWidth(getContext()) - YYUtils.dip2px(getContext(), 46);
        rawHeight = rawWidth * 9 / 16;
        // Material type 2 takes the video path. moveViewToGroup must leave videoView set before it
        // is sized and anchored, and in this class only getDownloadContainer assigns videoView, by
        // inflating videoStub. Any other type uses the static image.
        if (nativeAd.getAdInfo().getMaterialType() == 2) { // 视频
            moveViewToGroup();
            videoView.setLayoutParams(new FrameLayout.LayoutParams(rawWidth, rawHeight));


            clickViews.add(videoView);
            setAnchorView(videoView);
        } else {
            imageView.setLayoutParams(new FrameLayout.LayoutParams(rawWidth, rawHeight));
            // Only the first image URL is loaded; with no URLs the image view is sized but loads
            // nothing.
            if (nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0) {
                YYImageUtil.loadImage(getSafeContext(), nativeAd.getImageUrls().get(0), imageView, R.mipmap.yyad_default_screen);
            }
            clickViews.add(imageView);
            setAnchorView(imageView);
        }

        // The close row is shown only for the ad at child index 0; other indexes leave its
        // visibility as the layout set it.
        if (nativeAd.getChildrenIndex() == 0) {
            closeLayout.setVisibility(View.VISIBLE);
        }

        String desc = nativeAd.getDesc();
        String title = getDisplayTitle();
        // splitTitleDesc (passed 9) yields the text parts. Two parts fill title and description,
        // one part hides the description and becomes the title, and any other length leaves both
        // views untouched.
        String[] titles = AdCacheUtil.splitTitleDesc(getContext(), title, desc, 9);
        clickViews.add(titleView);
        if (titles.length == 2) {
            descView.setText(titles[1]);
            titleView.setText(titles[0]);
            clickViews.add(descView);
        } else if (titles.length == 1) {
            descView.setVisibility(View.GONE);
            titleView.setText(titles[0]);
        }

        if (!TextUtils.isEmpty(nativeAd.getIconUrl())) {
            YYImageUtil.loadImage(getSafeContext(), nativeAd.getIconUrl(), iconView);
        } else {
            iconView.setBackgroundResource(getDefaultIconId());
        }
        clickViews.add(iconView);


        // The brand text falls back to AdCacheUtil.getDefaultText when getBrandName2 is null or
        // empty.
        String brand = nativeAd.getBrandName2();
        if (TextUtils.isEmpty(brand)) {
            brand = AdCacheUtil.getDefaultText(nativeAd);
        }
        detailView.setText(brand);

        clickViews.add(descView);
    }

    @Override
    public void bindNativeView(AdPresenterListener listener) {
        // Passes rootView, videoView, detailView and the views gathered in bindView to the native
        // ad, so bindView must run first. videoView is null for image ads unless
        // getDownloadContainer was called.
        nativeAd.bindNativeView(rootView, videoView, detailView, clickViews, creativeViews, directDownloadViews, listener);
    }

    @Override
    public View getDownloadContainer() {
        // Inflates the stub at most once and caches the result, since a ViewStub can be inflated
        // only once; later calls return the same view.
        if (videoView == null) {
            videoView = videoStub.inflate();
        }
        return videoView;
    }

    @Override
    public void applySkinTheme(int position) {
        // no op
    }
}
