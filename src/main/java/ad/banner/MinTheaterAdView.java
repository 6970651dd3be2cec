/*
 * Builds a full-screen ad view from a NativeAdApi. initView finds the root, media, text, button
 * and app-info rows. bindView sizes to the screen and centres either the stub video view or the
 * first image. It fills the two text views from AdCacheUtil.clipTitleDesc, shows the app-info rows
 * when the info is complete, and registers the tappable views. setAdListener binds clickGroup as
 * the button together with clickViews. The app-info rows open PopupLauncher popups, which need an
 * Activity context.
 */
package ad.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evveza.ad.R;
import com.evveza.common.YYScreenUtil;

import app.sdk.AdSdk;
import ad.core.base.NativeAdApi;
import ad.core.state.AdPresenterListener;
import app.ad.insert2.InsertAdGroupListener;
import app.ad.insert2.SingleVideoAd;
import app.popup.launcher.PopupLauncher;
import app.ad.sdk.util.AdCacheUtil;

public abstract class MinTheaterAdView<T extends NativeAdApi> extends SingleVideoAd<T> {
    public RelativeLayout rootLayout;

    public ImageView imageView;
    public ViewStub videoStub;
    public View videoView;
    public ImageView maskView;

    public TextView titleText;
    public TextView descText;

    public ImageView logoView;
    public ViewGroup clickGroup;
    public TextView clickText;

    public TextView companyText;
    public ViewGroup appGroup;
    public TextView versionText;
    public View line1;
    public TextView permissionText;
    public View line2;
    public TextView privacyText;
    public View line3;
    public TextView introText;

    public MinTheaterAdView(Context context, T nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void setPosition(int skinTheme) {
    }

    @Override
    public void initView() {
        rootLayout = (RelativeLayout) findView(R.id.ad_min_theater_root);
        imageView = (ImageView) findView(R.id.ad_min_theater_image);
        videoStub = (ViewStub) findView(R.id.ad_min_theater_video);
        videoStub.setLayoutResource(getButtonLayoutId());

        maskView = (ImageView) findView(R.id.ad_min_theater_mask);
        titleText = (TextView) findView(R.id.ad_min_theater_title);
        descText = (TextView) findView(R.id.ad_min_theater_des);

        logoView = (ImageView) findView(R.id.ad_min_theater_logo);
        clickGroup = (ViewGroup) findView(R.id.ad_min_theater_click);
        clickText = (TextView) findView(R.id.ad_min_theater_click_text);
        companyText = (TextView) findView(R.id.ad_min_theater_company);

        appGroup = (ViewGroup) findView(R.id.ad_min_theater_app_group);
        versionText = (TextView) findView(R.id.ad_min_theater_version);
        line1 = findView(R.id.ad_min_theater_line1);
        permissionText = (TextView) findView(R.id.ad_min_theater_permission);
        line2 = findView(R.id.ad_min_theater_line2);
        privacyText = (TextView) findView(R.id.ad_min_theater_privacy);
        line3 = findView(R.id.ad_min_theater_line3);
        introText = (TextView) findView(R.id.ad_min_theater_intro);
    }

    @Override
    public void bindView() {
        // The raw size is the whole screen as YYScreenUtil reports it.
        rawWidth = YYScreenUtil.getWidth(getContext());
        rawHeight = YYScreenUtil.getHeight(getContext());

        logoView.setBackgroundResource(getCoverLayoutId());

        clickViews.add(view);
        clickViews.add(rootLayout);
        clickViews.add(logoView);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the media fills the width, keeps its own
        // height and is centred in rootLayout; the same params serve whichever branch runs.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Material type 2 uses videoView right after moveViewToGroup, so that call must leave it
        // set; any other type shows the first image URL.
        if (nativeAd.getAdContent().getMaterialType() == 2) {
            moveViewToGroup();
            videoView.setLayoutParams(params);
            clickViews.add(videoView);
            setAnchorView(videoView);
        } else {
            imageView.setLayoutParams(params);
            // A null or empty URL list skips the load, but imageView is still registered as
            // clickable and as the anchor.
            if (null != nativeAd.getImageUrls() && nativeAd.getImageUrls().size() > 0) {
                Glide.with(getSafeContext()).asBitmap()
                        .load(nativeAd.getImageUrls().get(0))
                        .into(new SimpleTarget<Bitmap>() {
                            // Runs when Glide finishes decoding, possibly after bindView returns;
                            // a failed load defers to the base target and sets nothing here.
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                imageView.setAdjustViewBounds(true);
                                imageView.setImageBitmap(resource);

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                            }
                        });
            }
            clickViews.add(imageView);
            setAnchorView(imageView);
        }
        clickViews.add(maskView);
        String title = getDisplayTitle();
        String desc = getDisplayDesc();
        // clipTitleDesc gets the display title and description with a limit of 10. Its second
        // element goes to titleText, and its first goes to descText unless the download branch
        // below applies.
        String[] ssp = AdCacheUtil.clipTitleDesc(getContext(), title, desc, 10);

        String descStr = ssp[1];

        // titleText hides itself when the clipped second element is empty but still receives the
        // text, so it shows again if made visible.
        if (TextUtils.isEmpty(descStr)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
        }
        titleText.setText(descStr);
        // A download ad with app info shows the unclipped title in descText and substitutes a
        // fixed text when the title is empty. For example, a download ad with title "" shows the
        // fixed text, while any non-download ad shows ssp[0].
        if (nativeAd.getAdContent().isDownloadAd() && null != nativeAd.getAppInfo()) {
            if (TextUtils.isEmpty(title)) {
                title = "支持正版阅读";
            }
            descText.setText(title);
        } else {
            descText.setText(ssp[0]);
        }

        clickViews.add(titleText);
        clickViews.add(descText);

        if (AdSdk.AppDebug.enabled) {
            String log = "插屏 广告商: " + nativeAd.getAdContent().getAdvertiser()
                    + " 是否是下载类型广告: " + nativeAd.getAdContent().isDownloadAd()
                    + " 标题: " + nativeAd.getTitle()
                    + " 描述: " + nativeAd.getDesc()
                    + " isVerticalAd: " + nativeAd.isVerticalAd()
                    + " checkAppInfoUnValid: " + nativeAd.lacksAppInfo()
                    + " 六要素信息: " + nativeAd.getAppInfo();
            if (null != nativeAd.getAppInfo()) {
                log = "插屏 广告商: " + nativeAd.getAdContent().getAdvertiser()
                        + " 是否是下载类型广告: " + nativeAd.getAdContent().isDownloadAd()
                        + " 六要素信息: " + nativeAd.getAppInfo()
                        + " 应用名称: " + nativeAd.getAppInfo().appName
                        + " 开发者名称: " + nativeAd.getAppInfo().authorName
                        + " 版本名称: " + nativeAd.getAppInfo().versionName
                        + " 应用大小: " + nativeAd.getAppInfo().apkSize
                        + " 权限URL: " + nativeAd.getAppInfo().permissionsUrl
                        + " 权限MAP: " + nativeAd.getAppInfo().permissionsMap
                        + " 隐私URL: " + nativeAd.getAppInfo().privacyAgreement
                        + " 应用介绍: " + nativeAd.getAppInfo().introduce;
            }
        }

        // Without complete app info, showAppInfo is skipped and the app rows keep the visibility
        // set by the layout.
        if (null != nativeAd.getAppInfo() && !nativeAd.lacksAppInfo()) {
            showAppInfo();
        }

        String brandName = nativeAd.getBrandName2();
        // A non-empty brand name is used as-is; otherwise AdCacheUtil.getActionText supplies the
        // label.
        String buttonInfo = TextUtils.isEmpty(brandName) ? AdCacheUtil.getActionText(nativeAd) : brandName;
        clickText.setText(buttonInfo);
        clickViews.add(clickGroup);
    }

    @Override
    public void setAdListener(AdPresenterListener listener) {
        // clickGroup, not clickText, is passed as the call-to-action view, so the whole group acts
        // as the button.
        nativeAd.bindNativeView(view, videoView, clickGroup, clickViews, creativeViews, directDownloadViews, listener);
    }

    @Override
    public View getDownloadContainer() {
        if (null == videoView) {
            videoView = videoStub.inflate();
        }
        return videoView;
    }

    /**
     * Shows the app group and developer name, then hides each optional row together with its
     * divider when its data is missing. The popup listeners are attached in every case.
     */
    private void showAppInfo() {
        appGroup.setVisibility(View.VISIBLE);
        companyText.setVisibility(View.VISIBLE);
        companyText.setText(nativeAd.getAppInfo().authorName);
        // An empty version name is set unchanged, so formatVersion only ever receives a non-empty
        // string.
        if (TextUtils.isEmpty(nativeAd.getAppInfo().versionName)) {
            versionText.setText(nativeAd.getAppInfo().versionName);
        } else {
            versionText.setText(formatVersion(nativeAd.getAppInfo().versionName));
        }
        clickViews.add(companyText);
        clickViews.add(versionText);

        // The permission row disappears only when the URL is empty and the map is null or empty as
        // well; either one alone keeps it visible.
        if (TextUtils.isEmpty(nativeAd.getAppInfo().permissionsUrl)
                && (null == nativeAd.getAppInfo().permissionsMap || nativeAd.getAppInfo().permissionsMap.isEmpty())) {
            permissionText.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(nativeAd.getAppInfo().privacyAgreement)) {
            privacyText.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(nativeAd.getAppInfo().introduce)) {
            introText.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        }
        // Rows hidden above are GONE and receive no taps, so their listeners never fire. introText
        // goes through onPermissionClick, which opens showAppIntro.
        permissionText.setOnClickListener(v -> onAppDetailClick(v));
        privacyText.setOnClickListener(v -> onPrivacyClick(v));
        introText.setOnClickListener(v -> onPermissionClick(v));
    }

    private void onAppDetailClick(View v) {
        // The cast needs the tapped view's context to be an Activity; any other context throws
        // ClassCastException. The same holds for the two handlers below.
        PopupLauncher.showPermissions((Activity) v.getContext(),
                nativeAd.getAppInfo());
    }

    private void onPrivacyClick(View v) {
        PopupLauncher.showPrivacy((Activity) v.getContext(),
                nativeAd.getAppInfo());
    }

    private void onPermissionClick(View v) {
        PopupLauncher.showAppIntro((Activity) v.getContext(),
                nativeAd.getAppInfo());
    }
}
