/*
 * Interstitial ad view built from a fixed layout with a media area, a brand button, an icon and
 * optional book details parsed from the description. isDisplayed is true only when the ad style is
 * 64. initView looks up the views and wires the close and reward-video buttons. bindView sizes the
 * media from screen size and orientation, stores the total height in cachedHeight, collects
 * tappable views in clickViews and fills the text, and bindNativeView then passes those views to
 * the native ad. applySkinTheme recolors views by theme position, getOffset reports the stored or
 * recomputed height, and onRender may pop up a tip.
 */
package ad.mix.screenlive;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.evveza.ad.R;
import com.evveza.ad.partner.base.theme.ReadThemeMacro;
import com.evveza.ad.reader.view.cover.AdRemoveCoverView;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import app.sdk.AdSdk;
import ad.core.state.AdExtra;
import ad.core.state.AdPresenterListener;
import ad.core.base.NativeAdApi;
import app.ad.insert2.InsertAdGroupListener;
import app.ad.insert2.SingleVideoAd;
import ad.fullscreen.FullScreenAdManager;
import app.ad.contract.AdDataSource;
import app.ad.sdk.mix.read.theme.style.ReadThemeStyle;
import app.reward.cache.ReadGate;
import app.ad.store.AdKvStore;
import app.ad.sdk.util.AdCacheUtil;

import java.util.HashMap;
import java.util.Random;

/**
 * 插屏样式之一
 *
 */
public class HighLightScreenAd<T extends NativeAdApi> extends SingleVideoAd<T> {

    public ViewStub videoStub;
    public AdRemoveCoverView coverView;
    public ViewGroup containerLayout;
    public ImageView imageView;
    public View videoView;
    public ImageView logoView;
    public TextView titleView;
    public ImageView iconView;
    public TextView descView;
    public CardView buttonCard;
    public TextView buttonTextView;
    public FrameLayout topLayout;
    public ImageView maskView;
    public ImageView iconMaskView;
    public ImageView buttonMaskView;
    public TextView freeTipView;
    public CardView innerCard;
    public TextView typeView;
    public TextView stateView;
    public TextView wordsView;
    public FrameLayout appLine1;
    public FrameLayout appLine2;

    public TextView closeView;
    public TextView rewardVideoView;
    /**
     * 整体高度
     */
    public int cachedHeight = 0;

    public HighLightScreenAd(Context context, T nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public boolean isDisplayed() {
        return nativeAd.getAdInfo().getAdStyle() == 64;
    }

    @Override
    public int getLayoutId() {
        return R.layout.api_screen_high_light;
    }

    @Override
    public void initView() {
        closeView = (TextView) findView(R.id.api_yyad_about_cover_ad_close);
        closeView.setOnClickListener(this::onCloseClick);

        // The reward button is visible only when both ReadGate checks for 14 pass and no valid
        // fault-tolerant record exists. A show event is reported each time initView makes it
        // visible, and onRewardClick reports the click under the same id.
        boolean active = ReadGate.getInstance().isPlaying(14)
                && ReadGate.getInstance().isUnderDailyLimit(14);
        boolean session = AdKvStore.getValidFaultTolerantRecord() == null;
        boolean showRewardVideo = active && session;
        rewardVideoView = (TextView) findView(R.id.api_yyad_about_cover_reward_video);
        rewardVideoView.setVisibility(showRewardVideo ? View.VISIBLE : View.GONE);
        if (showRewardVideo) {
            HashMap<String, String> event_params = new HashMap<>();
            AdSdk.reportEvent("12-66-1", "show", event_params);
            // 激发激励视频展示
        }
        rewardVideoView.setOnClickListener(this::onRewardClick);


        topLayout = (FrameLayout) findView(R.id.api_screen_high_light_top);

        coverView = (AdRemoveCoverView) findView(R.id.api_screen_high_light_cover_view);
        containerLayout = (ViewGroup) findView(R.id.api_screen_high_light_linear);
        // 普通图片
        imageView = (ImageView) findView(R.id.api_screen_high_light_image);
        videoStub = (ViewStub) findView(R.id.api_screen_high_light_video_stub);
        // The stub layout is set before any inflate. Here getButtonLayoutId returns
        // api_video_height_wrap_layout, which getDownloadContainer inflates.
        videoStub.setLayoutResource(getButtonLayoutId());
        logoView = (ImageView) findView(R.id.api_screen_high_light_logo);
        titleView = (TextView) findView(R.id.api_screen_high_light_title);
        iconView = (ImageView) findView(R.id.api_screen_high_light_icon);
        descView = (TextView) findView(R.id.api_screen_high_light_desc);
        buttonCard = (CardView) findView(R.id.api_screen_high_light_button);
        buttonTextView = (TextView) findView(R.id.api_screen_high_light_button_str);
        maskView = (ImageView) findView(R.id.api_screen_high_light_mask);
        iconMaskView = (ImageView) findView(R.id.api_screen_high_light_icon_mask);
        buttonMaskView = (ImageView) findView(R.id.api_screen_high_light_button_mask);
        freeTipView = (TextView) findView(R.id.api_screen_high_light_free_tip);

        innerCard = (CardView) findView(R.id.api_screen_high_light_inner);
        typeView = (TextView) findView(R.id.api_screen_high_light_type);
        stateView = (TextView) findView(R.id.api_screen_high_light_state);
        wordsView = (TextView) findView(R.id.api_screen_high_light_words);
        appLine1 = (FrameLayout) findView(R.id.api_screen_high_light_app_line1);
        appLine2 = (FrameLayout) findView(R.id.api_screen_high_light_app_line2);
    }

    private void onCloseClick(View v) {
        nativeAd.onAdClose();
    }

    private void onRewardClick(View view) {
        nativeAd.onRewardClick();
        HashMap<String, String> event_params = new HashMap<>();
        AdSdk.reportEvent("12-66-1", "click", event_params);
    }


    @Override
    public void bindView() {

        int width = YYScreenUtil.getWidth(getContext());
        int height = YYScreenUtil.getHeight(getContext());
        // rawWidth is the screen width minus 30dp, giving 990 on a 1080px screen where 30dp is
        // 90px. Vertical ads use 1.040 times that when width/height is at most 0.5624, and 0.7272
        // otherwise. A 1080x1920 screen gives 0.5625, just above the threshold, so it takes 0.7272
        // (990 gives 719). Horizontal ads use 0.5636 (990 gives 557), and the int casts truncate.
        rawWidth = width - YYUtils.dip2px(getContext(), 30);
        if (nativeAd.isVerticalAd()) {

            // 长图
            if (width / (float) height <= 0.5624f) {
                rawHeight = (int) (rawWidth * 1.040f);
            } else {
                rawHeight = (int) (rawWidth * 0.7272f);
            }
        } else {
            rawHeight = (int) (rawWidth * 0.5636f);
        }
        // rawHeight is in pixels, so the title is clamped to one line whenever the media is under
        // 658px tall, such as the 557px of a horizontal ad in a 990px-wide frame.
        if (rawHeight < 658) {
            titleView.setMaxLines(1);
        }

        // cachedHeight adds 190dp for the area below the media, plus 50dp more for horizontal ads
        // that carry app info. It must agree with computeHeight, which getOffset uses when
        // bindView has not run. With 240dp at 720px and a rawHeight of 557, the total is 1277.
        if (nativeAd.getAppInfo() != null && !nativeAd.isVerticalAd()) {
            // 包含应用信息
            cachedHeight = rawHeight + YYUtils.dip2px(getContext(), 50 + 190);
        } else {
            cachedHeight = rawHeight + YYUtils.dip2px(getContext(), 190);
        }

        coverView.setLayoutParams(new FrameLayout.LayoutParams(rawWidth, rawHeight));
        logoView.setBackgroundResource(getCoverLayoutId());

        clickViews.add(rootView);
        clickViews.add(innerCard);
        clickViews.add(logoView);
        clickViews.add(containerLayout);

        // The mask is tappable only when the ad's extra config is enabled; the icon and button
        // masks are always added.
        if (nativeAd.getAdInfo().getExtraInfo().config.isEnabled()) {
            clickViews.add(maskView);
        }
        clickViews.add(iconMaskView);
        clickViews.add(buttonMaskView);

        if (nativeAd.isVerticalAd()) {
            topLayout.setBackgroundColor(Color.BLACK);
        } else {
            topLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        maskView.setLayoutParams(new FrameLayout.LayoutParams(rawWidth, rawHeight));
        // Video keeps its own width (WRAP_CONTENT) at rawHeight and is centered horizontally. The
        // image branch reuses these params, stretching horizontal images to rawWidth with FIT_XY
        // and leaving vertical ones at wrap width.
        FrameLayout.LayoutParams videoParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rawHeight);
        videoParam.gravity = Gravity.CENTER_HORIZONTAL;
        if (nativeAd.getAdInfo().getMaterialType() == 2) { // 视频
            // moveViewToGroup must leave videoView set before it is sized. In this class only
            // getDownloadContainer assigns videoView, by inflating videoStub.
            moveViewToGroup();
            videoView.setLayoutParams(videoParam);
            clickViews.add(videoView);
            setAnchorView(videoView);
        } else {
            videoParam.width = nativeAd.isVerticalAd() ? ViewGroup.LayoutParams.WRAP_CONTENT : rawWidth;
            imageView.setLayoutParams(videoParam);
            if (!nativeAd.isVerticalAd()) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            if (nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0) {
                YYImageUtil.loadImage(getSafeContext(), nativeAd.getImageUrls().get(0), imageView, R.mipmap.yyad_default_screen);
            }
            clickViews.add(imageView);
            setAnchorView(imageView);
        }

        // 图标信息
        if (nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0) {
            String icon = nativeAd.getImageUrls().get(0);
            if (!TextUtils.isEmpty(icon)) {
                YYImageUtil.loadImage(getSafeContext(), icon, iconView);
            } else {
                iconView.setImageResource(getDefaultIconId());
            }
        }
        if (!TextUtils.isEmpty(nativeAd.getLogoUrl())) { // logo
            YYImageUtil.loadImage(getContext(), nativeAd.getLogoUrl(), logoView);
        }
        // The logo is fixed at 11dp tall with wrap width in the bottom-end corner;
        // adjustViewBounds lets its width follow the drawable's aspect ratio.
        FrameLayout.LayoutParams logoParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, YYUtils.dp2px(11));
        logoParam.gravity = Gravity.END | Gravity.BOTTOM;
        logoParam.setMarginEnd(0);

        logoView.setLayoutParams(logoParam);
        logoView.setAdjustViewBounds(true);

        // Debug-only text built from ad and app-info fields. The per-field app-info part is built
        // only when getAppInfo is non-null, so its fields are not read from null.
        if (AdSdk.AppDebug.enabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("插屏 广告商: ").append(nativeAd.getAdInfo().getAdvertiser())
                    .append(" 是否是下载类型广告: ").append(nativeAd.getAdInfo().isDownloadAd())
                    .append(" 标题: ").append(nativeAd.getTitle())
                    .append(" 描述: ").append(nativeAd.getDesc())
                    .append(" isVerticalAd: ").append(nativeAd.isVerticalAd())
                    .append(" checkAppInfoUnValid: ").append(nativeAd.lacksAppInfo())
                    .append(" 六要素信息: ").append(nativeAd.getAppInfo());
            if(nativeAd.getAppInfo()!=null){
                StringBuilder appBuilder = new StringBuilder();
                appBuilder.append("插屏 广告商: ").append(nativeAd.getAdInfo().getAdvertiser())
                        .append(" 是否是下载类型广告: ").append(nativeAd.getAdInfo().isDownloadAd())
                        .append(" 六要素信息: ").append(nativeAd.getAppInfo())
                        .append(" 应用名称: ").append(nativeAd.getAppInfo().appName)
                        .append(" 开发者名称: ").append(nativeAd.getAppInfo().authorName)
                        .append(" 版本名称: ").append(nativeAd.getAppInfo().versionName)
                        .append(" 应用大小: ").append(nativeAd.getAppInfo().apkSize)
                        .append(" 权限URL: ").append(nativeAd.getAppInfo().permissionsUrl)
                        .append(" 权限MAP: ").append(nativeAd.getAppInfo().permissionsMap)
                        .append(" 隐私URL: ").append(nativeAd.getAppInfo().privacyAgreement)
                        .append(" 应用介绍: ").append(nativeAd.getAppInfo().introduce);
            }
        }

        // The button text falls back to AdCacheUtil.getDefaultText when the brand name is null or
        // empty.
        String brand = nativeAd.getBrandName2();
        if (TextUtils.isEmpty(brand)) {
            brand = AdCacheUtil.getDefaultText(nativeAd);
        }
        buttonTextView.setText(brand);
        clickViews.add(buttonCard);

        String title = getDisplayTitle();
        // An empty display title is replaced by a fixed fallback string, so descView is never set
        // to an empty title here.
        if (TextUtils.isEmpty(title)) {
            title = "支持正版阅读";
        }
        descView.setText(title);
        clickViews.add(descView);

        String desc = getDisplayDesc();

        if (TextUtils.isEmpty(desc)) {
            return;
        }
        // The description is read as pipe-separated book fields in the order name, type, state and
        // word count; the | is escaped because split takes a regex. With fewer than four parts the
        // method returns, leaving those views unset and out of clickViews, and extra parts are
        // ignored. split drops trailing empty parts, so "A|B|C|" yields three parts and is
        // skipped.
        String[] split = desc.split("\\|");
        if (split.length < 4) {
            return;
        }
        String bookName = split[0]; // "书名";
        String bookType = split[1]; // "类型";
        String bookState = split[2]; // "状态";
        String bookWords = split[3]; // "字数";

        titleView.setText(bookName);
        typeView.setText(bookType);
        stateView.setText(bookState);
        wordsView.setText(bookWords);
        clickViews.add(titleView);
        clickViews.add(typeView);
        clickViews.add(stateView);
        clickViews.add(wordsView);
    }

    @Override
    public void applySkinTheme(int position) {
        // A null style for this position returns early and leaves every color unchanged.
        ReadThemeStyle readThemeStyle = ReadThemeMacro.themeStyles.get(position);
        if (readThemeStyle == null) {
            return;
        }

        containerLayout.setBackgroundColor(readThemeStyle.backgroundColor);

        titleView.setTextColor(readThemeStyle.primaryTextColor);
        descView.setTextColor(readThemeStyle.primaryTextColor);

        stateView.setTextColor(readThemeStyle.secondaryTextColor);
        typeView.setTextColor(readThemeStyle.secondaryTextColor);
        wordsView.setTextColor(readThemeStyle.secondaryTextColor);

        buttonTextView.setTextColor(readThemeStyle.buttonTextColor);
        buttonCard.setCardBackgroundColor(readThemeStyle.buttonColor);
        appLine1.setBackgroundColor(readThemeStyle.secondaryTextColor);
        appLine2.setBackgroundColor(readThemeStyle.secondaryTextColor);

        // Positions 5 and 6 each give all three masks one shared color, and 6 also makes the
        // button mask visible. Every other position makes the masks transparent.
        if (position == 5) {
            int color = Color.parseColor("#33000000");
            maskView.setBackgroundColor(color);
            iconMaskView.setBackgroundColor(color);
            buttonMaskView.setBackgroundColor(color);
        } else if (position == 6) {
            int color = Color.parseColor("#7d000000");
            maskView.setBackgroundColor(color);
            iconMaskView.setBackgroundColor(color);
            buttonMaskView.setBackgroundColor(color);
            buttonMaskView.setVisibility(View.VISIBLE);
        } else {
            maskView.setBackgroundColor(Color.TRANSPARENT);
            iconMaskView.setBackgroundColor(Color.TRANSPARENT);
            buttonMaskView.setBackgroundColor(Color.TRANSPARENT);
        }

        // freeTipView gets its own text color and background for positions 6 and 3, and a default
        // pair otherwise. This is skipped when the view was not found.
        if (freeTipView != null) {
            if (position == 6) {
                freeTipView.setTextColor(Color.parseColor("#735D5E"));
                freeTipView.setBackgroundResource(R.mipmap.yyad_icon_read_free_light_night2);
            } else if (position == 3) {
                freeTipView.setTextColor(Color.parseColor("#E7BCBD"));
                freeTipView.setBackgroundResource(R.mipmap.yyad_icon_read_free_light_night);
            } else {
                freeTipView.setTextColor(Color.parseColor("#ffffff"));
                freeTipView.setBackgroundResource(R.mipmap.yyad_icon_read_free_light);
            }
        }
    }

    @Override
    public AdRemoveCoverView getCoverView() {
        return coverView;
    }

    @Override
    public int getDefaultIconId() {
        // Returns getAdStyle2 when nativeAd is an AdDataSource and 0 otherwise. bindView uses it
        // only when the first image URL is empty.
        if (nativeAd instanceof AdDataSource) {
            return ((AdDataSource) nativeAd).getAdStyle2();
        }
        return 0;
    }

    @Override
    public void bindNativeView(AdPresenterListener listener) {
        // Passes rootView, videoView (null unless the stub was inflated), buttonCard and the views
        // gathered by bindView to the native ad, so bindView must run first.
        nativeAd.bindNativeView(rootView, videoView, buttonCard, clickViews, creativeViews, directDownloadViews, listener);
    }

    @Override
    public int getCoverLayoutId() {
        // bindView uses this as logoView's background resource. It is 0 for ads that are not an
        // AdDataSource, and setBackgroundResource(0) clears the background.
        if (nativeAd instanceof AdDataSource) {
            return ((AdDataSource) nativeAd).getSlotType();
        }
        return 0;
    }

    @Override
    public View getDownloadContainer() {
        // Inflates the stub at most once and caches the result, since a ViewStub can be inflated
        // only once.
        if (videoView == null) {
            videoView = videoStub.inflate();
        }
        return videoView;
    }

    @Override
    public int[] getOffset() {
        // A value of 0 means bindView has not stored a height yet, so it is computed and cached
        // here. The offset is always {0, height}.
        if (cachedHeight == 0) {
            cachedHeight = computeHeight();
        }
        return new int[]{0, cachedHeight};
    }

    /**
     * Repeats bindView's size rules to return the same total height, and it also overwrites
     * rawWidth and rawHeight as a side effect.
     */
    private int computeHeight() {
        int width = YYScreenUtil.getWidth(getContext());
        int height = YYScreenUtil.getHeight(getContext());
        rawWidth = width - YYUtils.dip2px(getContext(), 30);
        if (rawHeight < 658) {
            titleView.setMaxLines(1);
        }
        // 图片类型
        if (nativeAd.isVerticalAd()) {
            // 长图
            if (width / (float) height <= 0.5624f) {
                rawHeight = (int) (rawWidth * 1.040f);
            } else {
                rawHeight = (int) (rawWidth * 0.7272f);
            }
        } else {
            rawHeight = (int) (rawWidth * 0.5636f);
        }

        if (nativeAd.getAppInfo() != null && !nativeAd.isVerticalAd()) {
            // 包含应用信息
            return rawHeight + YYUtils.dip2px(getContext(), 50 + 190);
        } else {
            return rawHeight + YYUtils.dip2px(getContext(), 190);
        }
    }

    @Override
    public int getButtonLayoutId() {
        return R.layout.api_video_height_wrap_layout;
    }

    @Override
    public void onRender() {
        super.onRender();
        AdExtra extra = nativeAd.getAdInfo().getExtra();
        // Nothing more happens when the extra status is 3 and FullScreenAdManager reports a
        // nonzero vendor limit.
        if (extra.status == 3 && (FullScreenAdManager.getInstance().getVendorLimit()) != 0) {
            return;
        }

        // For ad type 1 the tip pops up once: it is handled only while GONE, and setting it
        // VISIBLE stops later renders from repeating it. nextInt(10) gives 0–9, so 5–9 (half the
        // time) shows the minutes text built from extra.videoWidth and 0–4 shows the other prompt.
        // clearAnimation stops any running animation before the grow-from-bottom one starts.
        if (extra.adType == 1) {
            if (freeTipView.getVisibility() == View.GONE) {
                freeTipView.setVisibility(View.VISIBLE);
                Random random = new Random();
                int i = random.nextInt(10);
                freeTipView.setText(i > 4 ? "点击免" + extra.videoWidth + "分钟广告" : "点击领特权");
                Animation anim = AnimationUtils.loadAnimation(getContext(), com.zenvorio.qingcheng.R.anim.yyad_pop_grow_from_bottom);
                freeTipView.clearAnimation();
                freeTipView.startAnimation(anim);
            }
        }
    }
}
