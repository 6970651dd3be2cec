/*
 * Builds a fixed-size banner ad card from a NativeAdApi. initView finds the child views and sets
 * the video stub's layout. bindView then fills the text and media and collects every tappable view
 * into clickViews. The material type decides the media: either the stub view that
 * getDownloadContainer inflates, or the first image URL loaded by Glide into bannerImage; that
 * view also becomes the anchor. setAdListener later passes view, videoView, actionButton and the
 * collected lists to nativeAd.bindNativeView. Subclasses supply the layout ids and may override
 * onDownloadShown.
 */
package ad.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evveza.ad.R;
import com.evveza.common.YYUtils;

import app.sdk.AdSdk;
import ad.core.base.NativeAdApi;
import ad.core.state.AdPresenterListener;
import app.ad.insert2.InsertAdGroupListener;
import app.ad.insert2.SingleVideoAd;
import app.ad.sdk.util.AdCacheUtil;

public abstract class BannerAdView<T extends NativeAdApi> extends SingleVideoAd<T> {
    public ViewStub videoStub;
    public FrameLayout bannerCard;
    public ImageView bannerImage;
    public ImageView logoView;
    public TextView titleText;
    public TextView descText;
    public View videoView;
    public TextView actionButton;

    public TextView extraText, sideText, bottomText;
    public View spacerView, dividerView, bottomDivider;

    public BannerAdView(Context context, T nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void setPosition(int skinTheme) {
    }

    @Override
    public void initView() {
        findView(R.id.iv_banner_close).setOnClickListener(v -> onCloseClick(v));
        bannerCard = (FrameLayout) findView(R.id.view_card_banner);
        bannerImage = (ImageView) findView(R.id.image_ad);
        videoStub = (ViewStub) findView(R.id.video_container_stub);
        // The stub's layout has to be set here because ViewStub uses only the resource given
        // before inflate(), which getDownloadContainer calls later.
        videoStub.setLayoutResource(getButtonLayoutId());

        titleText = (TextView) findView(R.id.tv_banner_title);
        descText = (TextView) findView(R.id.tv_banner_desc);
        actionButton = (TextView) findView(R.id.tv_btn);

        logoView = (ImageView) findView(R.id.iv_ad_logo);
    }

    @Override
    public void bindView() {
        // The size is fixed from 196 by 60 dp and does not depend on the screen size.
        rawWidth = YYUtils.dp2px(196f);
        rawHeight = YYUtils.dp2px(60f);

        logoView.setBackgroundResource(getCoverLayoutId());

        clickViews.add(view);
        clickViews.add(bannerCard);
        clickViews.add(logoView);

        // Material type 2 takes the moveViewToGroup path, and the next lines use videoView
        // directly, so that call must leave it set; any other type shows the first image URL
        // instead.
        if (nativeAd.getAdContent().getMaterialType() == 2) {
            moveViewToGroup();
            clickViews.add(videoView);
            setAnchorView(videoView);
        } else {
            // A null or empty URL list skips loading, but bannerImage is still registered as
            // clickable and as the anchor below.
            if (null != nativeAd.getImageUrls() && nativeAd.getImageUrls().size() > 0) {
                Glide.with(getSafeContext()).asBitmap()
                        .load(nativeAd.getImageUrls().get(0))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                bannerImage.setAdjustViewBounds(true);
                                bannerImage.setImageBitmap(resource);

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                            }
                        });
            }
            clickViews.add(bannerImage);
            setAnchorView(bannerImage);
        }

        titleText.setText(nativeAd.getTitle());
        descText.setText(nativeAd.getDesc());

        clickViews.add(titleText);
        clickViews.add(descText);

        String brandName = nativeAd.getBrandName2();
        // A non-empty brand name wins; an empty or null one falls back to
        // AdCacheUtil.getActionText(nativeAd).
        String buttonInfo = TextUtils.isEmpty(brandName) ? AdCacheUtil.getActionText(nativeAd) : brandName;
        actionButton.setText(buttonInfo);
        clickViews.add(actionButton);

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

        // Both checks must pass: app info present and lacksAppInfo() false.
        if (null != nativeAd.getAppInfo() && !nativeAd.lacksAppInfo()) {
            onDownloadShown();
        }
    }

    @Override
    public void setAdListener(AdPresenterListener listener) {
        // The fields are read when this runs, so calling it before bindView would pass a null
        // videoView and a clickViews list without the views bindView adds.
        nativeAd.bindNativeView(view, videoView, actionButton, clickViews, creativeViews, directDownloadViews, listener);
    }

    @Override
    public View getDownloadContainer() {
        // ViewStub.inflate works only once, since the stub removes itself from its parent; caching
        // the result makes repeated calls return the same view.
        if (null == videoView) {
            videoView = videoStub.inflate();
        }
        return videoView;
    }

    private void onCloseClick(View v) {
        // Removes every child of the ad's parent, not only this view, and then reports the close;
        // each step is skipped if its object is null.
        if (null != view) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (null != parent) {
                parent.removeAllViews();
            }
        }
        if (null != nativeAd) {
            nativeAd.onAdClose();
        }
    }

    /**
     * Empty hook that bindView calls only when complete app info is present.
     */
    public void onDownloadShown() {

    }
}
