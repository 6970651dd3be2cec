/*
 * Builds and binds a highlight-style interstitial ad card for reader screens, on top of the
 * single-video ad base for any native ad type. initView looks up every child view and decides
 * whether the reward-video entry shows. bindView then sizes the media area from the screen width,
 * fills the text, icon, image or video and app details, and collects click targets into
 * clickViews. setAdListener hands those lists to the native ad, so it must run after bindView.
 * setPosition recolors the views for a reader skin theme, and onRender may reveal an animated tip;
 * adHeight is shared between bindView and getOffset, which computes it lazily when bindView has
 * not set it.
 */
package ad.mix.screenlive;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import androidx.core.content.res.ResourcesCompat;

import com.evveza.ad.R;
import com.evveza.ad.partner.base.theme.ReadThemeMacro;
import com.evveza.ad.reader.view.cover.AdRemoveCoverView;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import app.sdk.AdSdk;
import app.ad.insert2.InsertAdGroupListener;
import app.ad.insert2.SingleVideoAd;
import ad.core.base.NativeAdApi;
import ad.core.state.AdExtra;
import ad.core.state.AdPresenterListener;
import ad.fullscreen.FullScreenAdManager;
import app.ad.interval.bean.AdPolicy;
import app.reward.cache.ReadGate;
import app.popup.launcher.PopupLauncher;
import app.ad.sdk.mix.read.theme.style.ReadThemeStyle;
import app.ad.store.AdKvStore;
import app.ad.sdk.util.AdCacheUtil;

import java.util.HashMap;
import java.util.Random;

/**
 * Subclasses supply the resource ids read here through getButtonLayoutId, getCoverLayoutId and
 * getDefaultIconId; T fixes which native ad API the base class drives.
 */
public abstract class MixScreenHighLightAdView<T extends NativeAdApi> extends SingleVideoAd<T> {

    /**
     * Total pixel height of the card, the media height plus a fixed block for text and buttons.
     * Zero means it has not been computed yet, which getOffset checks before recomputing.
     */
    public int adHeight = 0;

    public ImageView logoImage, pendantImage, iconImage, buttonMaskImage, iconMaskImage, maskImage, mainImage;
    public TextView ecomText, titleText, descText, buttonText, companyText, versionText, permissionText, privacyText, introText,
            verticalVersionText, verticalAuthorText, verticalPermissionText, verticalPrivacyText,
            verticalIntroText, freeTipText;   // 电商符号, 标题, 描述, 按钮
    public CardView innerCard;
    public FrameLayout topLayout, versionLine, permissionLine, privacyLine, verticalPermissionLine, verticalPrivacyLine, shakeGroup;
    public ViewGroup contentLayout, buttonLayout, appInfoLayout, verticalAppInfoLayout;
    public ViewStub videoStub;
    /**
     * Starts null and is set either by moveViewToGroup on the video path or by inflating videoStub
     * in getDownloadContainer.
     */
    public View videoView;
    public TextView closeText, rewardVideoText;
    public AdRemoveCoverView coverView;

    public MixScreenHighLightAdView(Context context, T nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public boolean isDisplayed() {
        // Only style code 64 counts as displayed; any other style from the ad info returns false.
        return nativeAd.getAdInfo().getAdStyle() == 64;
    }


    @Override
    public void initView() {
        rewardVideoText = findView(R.id.yyad_about_cover_reward_video);
        closeText = findView(R.id.yyad_about_cover_ad_close);
        closeText.setOnClickListener(this::onCloseClick);
        // 满足条件时显示激励视频入口
        boolean isPlaying = ReadGate.getInstance().isPlaying(14);
        boolean isAllValid = isPlaying && ReadGate.getInstance().isUnderDailyLimit(14);
        AdPolicy policy = AdKvStore.getValidFaultTolerantRecord();
        // A valid fault-tolerant policy record hides the entry even when the gate allows it, so
        // the entry shows only when both gate checks pass and the record is null.
        if(!isAllValid||policy!=null){
            isAllValid=false;
        }
        rewardVideoText.setVisibility(isAllValid ? View.VISIBLE : View.GONE);
        if (isAllValid) {
            // The show event is reported only when the entry is really visible, and it pairs with
            // the click event that onRewardClick sends under the same key.
            AdSdk.reportEvent("12-66-1", "show", new HashMap<>());
        }
        // The listener is attached even when the entry is GONE, but a view that is GONE receives
        // no clicks.
        rewardVideoText.setOnClickListener(this::onRewardClick);
        topLayout = findView(R.id.ad_mix_screen_high_light_top);
        coverView = findView(R.id.ad_mix_screen_high_light_cover_view);
        contentLayout = findView(R.id.ad_mix_screen_high_light_linear);
        mainImage = findView(R.id.ad_mix_screen_high_light_image);
        videoStub = findView(R.id.ad_mix_screen_high_light_video_stub);
        // A ViewStub's layout must be set before it is inflated; getDownloadContainer inflates it
        // later, on first use.
        videoStub.setLayoutResource(getButtonLayoutId());
        logoImage = findView(R.id.ad_mix_screen_high_light_logo);
        pendantImage = findView(R.id.ad_mix_screen_high_light_pendant);
        ecomText = findView(R.id.ad_mix_screen_high_light_ecom);
        titleText = findView(R.id.ad_mix_screen_high_light_title);
        iconImage = findView(R.id.ad_mix_screen_high_light_icon);
        descText = findView(R.id.ad_mix_screen_high_light_desc);
        buttonLayout = findView(R.id.ad_mix_screen_high_light_button);
        buttonText = findView(R.id.ad_mix_screen_high_light_button_str);
        maskImage = findView(R.id.ad_mix_screen_high_light_mask);
        iconMaskImage = findView(R.id.ad_mix_screen_high_light_icon_mask);
        buttonMaskImage = findView(R.id.ad_mix_screen_high_light_button_mask);
        companyText = findView(R.id.ad_mix_screen_high_light_app_company);
        appInfoLayout = findView(R.id.ad_mix_screen_high_light_app_info);
        versionText = findView(R.id.ad_mix_screen_high_light_app_version);
        versionLine = findView(R.id.ad_mix_screen_high_light_app_line1);
        permissionText = findView(R.id.ad_mix_screen_high_light_app_permission);
        permissionLine = findView(R.id.ad_mix_screen_high_light_app_line2);
        privacyText = findView(R.id.ad_mix_screen_high_light_app_privacy);
        privacyLine = findView(R.id.ad_mix_screen_high_light_app_line3);
        introText = findView(R.id.ad_mix_screen_high_light_app_intro);
        freeTipText = findView(R.id.ad_mix_screen_high_light_free_tip);
        innerCard = findView(R.id.ad_mix_screen_high_light_inner);
        verticalAppInfoLayout = findView(R.id.yyad_screen_vertical_app_info_root);
        verticalVersionText = findView(R.id.yyad_screen_vertical_app_info_version);
        verticalAuthorText= findView(R.id.yyad_screen_vertical_app_info_author);
        verticalPermissionText = findView(R.id.yyad_screen_vertical_app_info_permission);
        verticalPermissionLine = findView(R.id.yyad_screen_vertical_app_info_line);
        verticalPrivacyText = findView(R.id.yyad_screen_vertical_app_info_privacy);
        verticalPrivacyLine = findView(R.id.yyad_screen_vertical_app_info_line1);
        verticalIntroText = findView(R.id.yyad_screen_vertical_app_info_intro);
        shakeGroup = findView(R.id.ad_mix_screen_high_light_shake_group);
    }

    @Override
    public void setPosition(int skinTheme) {
        // An unknown theme returns here, so every color, mask and the free tip keep their previous
        // look.
        ReadThemeStyle style = ReadThemeMacro.b.get(skinTheme);
        if (style == null) return;
        contentLayout.setBackgroundColor(style.backgroundColor);
        titleText.setTextColor(style.titleColor);
        descText.setTextColor(style.descColor);
        buttonText.setTextColor(style.buttonTextColor);
        companyText.setTextColor(style.subColor);
        versionText.setTextColor(style.subColor);
        versionLine.setBackgroundColor(style.subColor);
        permissionText.setTextColor(style.subColor);
        permissionLine.setBackgroundColor(style.subColor);
        privacyText.setTextColor(style.subColor);
        privacyLine.setBackgroundColor(style.subColor);
        introText.setTextColor(style.subColor);
        // Themes 5 and 6 darken the three mask overlays with translucent black, 6 more strongly
        // (alpha 0x7d against 0x33), and each gets its own arrow drawable; every other theme
        // clears the masks.
        if (skinTheme == 5) {
            int set_color = Color.parseColor("#33000000");
            maskImage.setBackgroundColor(set_color);
            iconMaskImage.setBackgroundColor(set_color);
            buttonMaskImage.setBackgroundColor(set_color);
            Drawable drawable = ResourcesCompat.getDrawable(buttonText.getContext().getResources(), R.drawable.yyad_vector_right_read_arrow_big_brown, null);
            if (drawable != null) {
                // setCompoundDrawables draws nothing without explicit bounds, so they are taken
                // from the drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                buttonText.setCompoundDrawables(null, null, drawable, null);
            }
        } else if (skinTheme == 6) {
            int set_color = Color.parseColor("#7d000000");
            maskImage.setBackgroundColor(set_color);
            iconMaskImage.setBackgroundColor(set_color);
            buttonMaskImage.setBackgroundColor(set_color);
            Drawable drawable = ResourcesCompat.getDrawable(buttonText.getContext().getResources(), R.drawable.yyad_vector_right_read_arrow_big_night, null);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                buttonText.setCompoundDrawables(null, null, drawable, null);
            }
        } else {
            maskImage.setBackgroundColor(Color.TRANSPARENT);
            iconMaskImage.setBackgroundColor(Color.TRANSPARENT);
            buttonMaskImage.setBackgroundColor(Color.TRANSPARENT);
            Drawable drawable = ResourcesCompat.getDrawable(buttonText.getContext().getResources(), R.drawable.yyad_vector_right_read_arrow_big, null);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                buttonText.setCompoundDrawables(null, null, drawable, null);
            }

        }
        // The free tip has its own theme mapping: 6 and 3 get the two night assets, and all other
        // themes get the light one.
        if (freeTipText != null) {
            if (skinTheme == 6) {
                freeTipText.setTextColor(Color.parseColor("#735D5E"));
                freeTipText.setBackgroundResource(R.mipmap.yyad_icon_read_free_light_night2);
            } else if (skinTheme == 3) {
                freeTipText.setTextColor(Color.parseColor("#E7BCBD"));
                freeTipText.setBackgroundResource(R.mipmap.yyad_icon_read_free_light_night);
            } else {
                freeTipText.setTextColor(Color.parseColor("#ffffff"));
                freeTipText.setBackgroundResource(R.mipmap.yyad_icon_read_free_light);
            }
        }
    }


    @Override
    public void bindView() {
        // The screen size is read again on each bind, so a rotation or resize between binds
        // changes the card size.
        int screenWidth = YYScreenUtil.getWidth(getContext());
        int screenHeight = YYScreenUtil.getHeight(getContext());
        // The card spans the screen minus 30dp of margin. Example: on a 1080px-wide screen where
        // 30dp is 90px, rawWidth is 990.
        rawWidth = screenWidth - YYUtils.dip2px(getContext(), 30.0f);
        if (nativeAd.isVerticalAd()) {
            float screenRatio = ((float) screenWidth / (float) screenHeight);
            // Vertical ads use the taller ratio on narrow screens. At 1080x2340 the ratio is 0.46,
            // so rawHeight is (int)(990*0.94)=930; at 1080x1920 it is 0.5625, just above the
            // cutoff, so rawHeight is (int)(990*0.7272)=719.
            if (screenRatio <= 0.5624f) {
                rawHeight = (int) (rawWidth * 0.94f);
            } else {
                rawHeight = (int) (rawWidth * 0.7272f);
            }
        } else {
            // Horizontal media takes 0.5636 of the width; in the example (int)(990*0.5636)=557.
            rawHeight = (int) (rawWidth * 0.5636f);
        }
        // Media areas shorter than 658px limit the title to one line: the 557px horizontal example
        // does, the 930px vertical one does not.
        if (rawHeight < 658) {
            titleText.setMaxLines(1);
        }
        // Horizontal ads with app info reserve 240dp under the media for the app details row, and
        // all others reserve 190dp. Where 240dp is 720px, the example gives 557+720=1277.
        if (nativeAd.getAppInfo() != null && !nativeAd.isVerticalAd()) {
            adHeight = rawHeight + YYUtils.dip2px(getContext(), 240f);
        } else {
            adHeight = rawHeight + YYUtils.dip2px(getContext(), 190f);
        }
        // The cover is sized exactly to the media area so it overlays the image or video.
        coverView.setLayoutParams(new FrameLayout.LayoutParams(rawWidth, rawHeight));
        logoImage.setBackgroundResource(getCoverLayoutId());
        // Every view added to clickViews becomes a click target only once setAdListener passes the
        // list to the native ad.
        clickViews.add(view);
        clickViews.add(innerCard);
        clickViews.add(logoImage);
        clickViews.add(contentLayout);
        // The main mask is clickable only when the ad's mask config enables it, while the icon and
        // button masks are always added.
        if (nativeAd.getAdInfo().getDisplaySettings().maskConfig.isMaskEnabled()) {
            clickViews.add(maskImage);
        }
        clickViews.add(iconMaskImage);
        clickViews.add(buttonMaskImage);
        if (nativeAd.isVerticalAd()) {
            topLayout.setBackgroundColor(Color.BLACK);
        } else {
            topLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        // mask 层设置跟主图一样的大小
        maskImage.setLayoutParams(new FrameLayout.LayoutParams(rawWidth, rawHeight));

        // 主图和视频区域
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, rawHeight);
        imageParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Material type 2 takes the video path. videoView is used right after moveViewToGroup, so
        // that call must leave it non-null.
        if (nativeAd.getAdInfo().getMaterialType() == 2) {
            moveViewToGroup();
            videoView.setLayoutParams(imageParams);
            clickViews.add(videoView);
            setAnchorView(videoView);
        } else {
            // Vertical images keep their own width, centered horizontally. Horizontal images are
            // stretched with FIT_XY to fill the full rawWidth by rawHeight box.
            imageParams.width = nativeAd.isVerticalAd()?FrameLayout.LayoutParams.WRAP_CONTENT:rawWidth;
            mainImage.setLayoutParams(imageParams);
            if(!nativeAd.isVerticalAd()){
                mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            // Only the first image URL is loaded, with the default screen placeholder; a null or
            // empty list leaves mainImage unchanged.
            if (nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0) {
                YYImageUtil.loadImage(getSafeContext(), nativeAd.getImageUrls().get(0), mainImage, R.mipmap.yyad_default_screen);
            }
            clickViews.add(mainImage);
            setAnchorView(mainImage);
        }
        // 标题 描述
        String text = getShowTitle();
        // Index 1 of the result feeds the title view and index 0 the description, and the raw
        // title is kept in text for the download case below.
        String[] titleAndDesc = AdCacheUtil.formatTexts(getContext(), text, getShowDesc(), 10);
        String showTitle = titleAndDesc[1];
        // An empty formatted title collapses the title view so it takes no space above the
        // description.
        if (TextUtils.isEmpty(showTitle)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
        }
        titleText.setText(showTitle);
        // Download ads with app info show the unformatted title as the description, falling back
        // to a fixed reading slogan when the title is empty; all other ads show the formatted
        // description.
        if (nativeAd.getAdInfo().isDownloadType() && nativeAd.getAppInfo() != null) {
            if (TextUtils.isEmpty(text)) {
                text = "支持正版阅读";
            }
            descText.setText(text);
        } else {
            descText.setText(titleAndDesc[0]);
        }
        clickViews.add(titleText);
        clickViews.add(descText);
        // icon
        String iconUrl = nativeAd.getIconUrl();
        // An empty icon URL falls back to the subclass's default icon resource.
        if (!TextUtils.isEmpty(iconUrl)) {
            YYImageUtil.loadImage(getSafeContext(), iconUrl, iconImage);
        } else {
            iconImage.setImageResource(getDefaultIconId());
        }

        // 应用下载或落地页
        if (AdSdk.AppDebug.enabled) {
            String debugMessage = "插屏 广告商: " + nativeAd.getAdInfo().getAdvertiserName() + " 是否是下载类型广告: "
                    + nativeAd.getAdInfo().isDownloadType() + " 标题: " + nativeAd.getTitle() + " 描述: " + nativeAd.getDesc()
                    + " isVerticalAd: " + nativeAd.isVerticalAd() + " checkAppInfoUnValid: " + nativeAd.lacksAppInfo()
                    + " 六要素信息: " + nativeAd.getAppInfo();
            if (nativeAd.getAppInfo() != null) {
                debugMessage = "插屏 广告商: " + nativeAd.getAdInfo().getAdvertiserName() + " 是否是下载类型广告: "
                        + nativeAd.getAdInfo().isDownloadType() + " 六要素信息: " + nativeAd.getAppInfo()
                        + " 应用名称: " + nativeAd.getAppInfo().appName + " 开发者名称: " + nativeAd.getAppInfo().authorName
                        + " 版本名称: " + nativeAd.getAppInfo().versionName + " 应用大小: " + nativeAd.getAppInfo().apkSize
                        + " 权限URL: " + nativeAd.getAppInfo().permissionsUrl + " 权限MAP: " + nativeAd.getAppInfo().permissionsMap
                        + " 隐私URL: " + nativeAd.getAppInfo().privacyAgreement + " 应用介绍: " + nativeAd.getAppInfo().introduce;
            }
        }
        // App details are bound only when they are present and complete. bindAppInfo returns early
        // for vertical ads and bindVerticalAppInfo for horizontal ones, so exactly one row is
        // filled.
        if (nativeAd.getAppInfo() != null && !nativeAd.lacksAppInfo()) {
            bindAppInfo();
            bindVerticalAppInfo();
        }
        //  按钮文字
        String brandName = nativeAd.getBrandName2();
        // An empty brand name falls back to the SDK's default button text for this ad.
        if (TextUtils.isEmpty(brandName)) {
            brandName = AdCacheUtil.getDefaultButtonText(nativeAd);
        }
        buttonText.setText(brandName);
        clickViews.add(buttonLayout);
    }

    /**
     * Fills the horizontal app details row: the author is always shown, and the version,
     * permission, privacy and intro entries are each hidden when their data is missing.
     */
    private void bindAppInfo() {
        // 不满足六要素信息显示的隐藏六要素信息栏
        if (nativeAd.isVerticalAd()) {
            return;
        }
        companyText.setVisibility(View.VISIBLE);
        appInfoLayout.setVisibility(View.VISIBLE);
        companyText.setText(nativeAd.getAppInfo().authorName);
        clickViews.add(companyText);
        if (TextUtils.isEmpty(nativeAd.getAppInfo().versionName)) {
            versionText.setVisibility(View.GONE);
            versionLine.setVisibility(View.GONE);
        } else {
            versionText.setText(formatVersion(nativeAd.getAppInfo().versionName));
            clickViews.add(versionText);
        }
        // Permissions count as present when either the URL is set or the map is non-null and
        // non-empty.
        if (TextUtils.isEmpty(nativeAd.getAppInfo().permissionsUrl) && (nativeAd.getAppInfo().permissionsMap == null || nativeAd.getAppInfo().permissionsMap.isEmpty())) {
            permissionText.setVisibility(View.GONE);
            permissionLine.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(nativeAd.getAppInfo().privacyAgreement)) {
            privacyText.setVisibility(View.GONE);
            privacyLine.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(nativeAd.getAppInfo().introduce)) {
            introText.setVisibility(View.GONE);
            privacyLine.setVisibility(View.GONE);
        }
        // Click handlers are attached even to hidden entries; each one opens a popup built from
        // the same app info.
        permissionText.setOnClickListener(this::openPermissionList);
        privacyText.setOnClickListener(this::openPrivacyPolicy);
        introText.setOnClickListener(this::openAppIntro);
    }

    /**
     * The vertical counterpart of bindAppInfo uses the separate vertical row. Here the author and
     * version are always added as click targets, whatever their text.
     */
    private void bindVerticalAppInfo() {
        if (!nativeAd.isVerticalAd()) {
            return;
        }
        verticalAppInfoLayout.setVisibility(View.VISIBLE);
        verticalAuthorText.setText(nativeAd.getAppInfo().authorName);
        if (TextUtils.isEmpty(nativeAd.getAppInfo().versionName)) {
            verticalVersionText.setText(nativeAd.getAppInfo().versionName);
        } else {
            verticalVersionText.setText(formatVersion(nativeAd.getAppInfo().versionName));

        }
        clickViews.add(verticalAuthorText);
        clickViews.add(verticalVersionText);

        if (TextUtils.isEmpty(nativeAd.getAppInfo().permissionsUrl) && (nativeAd.getAppInfo().permissionsMap == null || nativeAd.getAppInfo().permissionsMap.isEmpty())) {
            verticalPermissionText.setVisibility(View.GONE);
            verticalPermissionLine.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(nativeAd.getAppInfo().privacyAgreement)) {
            verticalPrivacyText.setVisibility(View.GONE);
            verticalPrivacyLine.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(nativeAd.getAppInfo().introduce)) {
            verticalIntroText.setVisibility(View.GONE);
            verticalPrivacyLine.setVisibility(View.GONE);
        }
        verticalPermissionText.setOnClickListener(this::openPermissionListVertical);
        verticalPrivacyText.setOnClickListener(this::openPrivacyPolicyVertical);
        verticalIntroText.setOnClickListener(this::openAppIntroFromVertical);
    }

    @Override
    public void setAdListener(AdPresenterListener listener) {
        // Passes the click, creative and direct-download lists gathered during bindView, together
        // with the button layout. videoView is passed as it stands and may be null for image ads.
        nativeAd.bindNativeView(this.view, videoView, buttonLayout, clickViews, creativeViews, directDownloadViews, listener);
    }

    @Override
    public View getDownloadContainer() {
        if (videoView == null) {
            // A ViewStub can be inflated only once, so the result is kept in videoView and
            // returned on later calls.
            videoView = videoStub.inflate();
        }
        return videoView;
    }

    @Override
    public void updateVisibility(boolean clear, int height) {
        super.updateVisibility(clear, height);
    }

    @Override
    public int[] getOffset() {
        // Zero means bindView has not stored a height yet, so the height is derived from the
        // screen size instead and cached for later calls.
        if (adHeight == 0) {
            adHeight = computeAdHeight();
        }
        return new int[]{0, adHeight};
    }

    /**
     * Recomputes rawWidth and rawHeight with the same ratios and dp reserves as bindView, and
     * returns the total without storing it; getOffset does the caching.
     */
    private int computeAdHeight() {
        int screenWidth = YYScreenUtil.getWidth(getContext());
        int screenHeight = YYScreenUtil.getHeight(getContext());
        rawWidth = screenWidth - YYUtils.dip2px(getContext(), 30.0f);
        if (rawHeight < 658) {
            titleText.setMaxLines(1);
        }
        if (nativeAd.isVerticalAd()) {
            float screenRatio = ((float) screenWidth / (float) screenHeight);
            if (screenRatio <= 0.5624f) {
                rawHeight = (int) (rawWidth * 0.94f);
            } else {
                rawHeight = (int) (rawWidth * 0.7272f);
            }
        } else {
            rawHeight = (int) (rawWidth * 0.5636f);
        }

        if (nativeAd.getAppInfo() != null && !nativeAd.isVerticalAd()) {
            return rawHeight + YYUtils.dip2px(getContext(), 240f);
        } else {
            return rawHeight + YYUtils.dip2px(getContext(), 190f);
        }
    }

    private void onCloseClick(View view) {
        // Closing is delegated entirely to the native ad.
        nativeAd.onAdClose();
    }

    private void onRewardClick(View view) {
        nativeAd.onRewardClick();
        // The click event uses the same key as the show event reported in initView.
        AdSdk.reportEvent("12-66-1", "click", new HashMap<>());
    }

    private void openPermissionList(View view) {
        // The view's context is cast to Activity, so these handlers need the card to sit in a
        // window hosted by an Activity.
        PopupLauncher.showPermissions((Activity) view.getContext(), nativeAd.getAppInfo());
    }

    private void openPrivacyPolicy(View view) {
        PopupLauncher.showPrivacy((Activity) view.getContext(), nativeAd.getAppInfo());
    }

    private void openAppIntro(View view) {
        PopupLauncher.showAppIntro((Activity) view.getContext(), nativeAd.getAppInfo());
    }


    /**
     * The vertical handlers open the same popups as the horizontal ones and are kept separate only
     * so each row has its own listener.
     */
    private void openPrivacyPolicyVertical(View view) {
        PopupLauncher.showPrivacy((Activity) view.getContext(), nativeAd.getAppInfo());
    }

    private void openPermissionListVertical(View view) {
        PopupLauncher.showPermissions((Activity) view.getContext(), nativeAd.getAppInfo());
    }

    private void openAppIntroFromVertical(View view) {
        PopupLauncher.showAppIntro((Activity) view.getContext(), nativeAd.getAppInfo());
    }


    @Override
    public AdRemoveCoverView getCoverView() {
        return coverView;
    }

    @Override
    public void onRender() {
        // The base render runs first, and the tip logic below can only add to it.
        super.onRender();
        AdExtra extra = nativeAd.getAdInfo().getExtra();
        // For status 3 the tip shows only when the vendor limit is zero; for any other status this
        // check is skipped.
        if (extra.status == 3) {
            if (FullScreenAdManager.getInstance().getVendorLimit() != 0) return;
        }
        // Only ad type 1 gets the free tip.
        if (extra.adType != 1) return;
        // The tip is set up once: after it becomes visible, later renders skip this block, so its
        // text and animation do not repeat.
        if (freeTipText.getVisibility() == View.GONE) {
            freeTipText.setVisibility(View.VISIBLE);
            Random random = new Random();
            // nextInt(10) yields 0 to 9. Indices 5 to 9, half the cases, pick the tip with the
            // minute count from extra.videoWidth, and 0 to 4 pick the privilege tip.
            int index = random.nextInt(10);
            String tip = "";
            if (index > 4) {
                tip = "点击免" + extra.videoWidth + "分钟广告";
            } else {
                tip = "点击领特权";
            }
            freeTipText.setText(tip);
            Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), com.zenvorio.qingcheng.R.anim.yyad_pop_grow_from_bottom);
            // Clearing first drops any animation still attached before the grow-from-bottom one
            // starts.
            freeTipText.clearAnimation();
            freeTipText.startAnimation(loadAnimation);
        }
    }
}
