/*
 * Renders a native ad inside a fixed-width sign-in card with a logo, description text, and either
 * a video area or the first image. initView points a ViewStub at getButtonLayoutId.
 * getDownloadContainer inflates that stub lazily into videoView, which stays null until then.
 * bindView sizes and fills the views and gathers clickViews. setAdListener passes videoView and
 * that list to nativeAd.bindNativeView.
 */
package ad.mix.signin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evveza.ad.R;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import ad.core.base.NativeAdApi;
import ad.core.state.AdPresenterListener;
import app.ad.insert2.InsertAdGroupListener;
import app.ad.insert2.SingleVideoAd;

public abstract class SignInAdView<T extends NativeAdApi> extends SingleVideoAd<T> {

    public ViewGroup adRoot;
    public ImageView logoImage;
    public TextView descText;
    public ImageView contentImage;
    public ViewStub videoStub;
    public View videoView;

    public SignInAdView(Context context, T ad, InsertAdGroupListener listener) {
        super(context, ad, listener);
    }

    @Override
    public void initView() {
        adRoot = (ViewGroup) findView(R.id.ad_mix_sign_in_root);
        logoImage = (ImageView) findView(R.id.ad_mix_sign_in_logo);
        descText = (TextView) findView(R.id.ad_mix_sign_in_desc);
        contentImage = (ImageView) findView(R.id.ad_mix_sign_in_image);
        videoStub = (ViewStub) findView(R.id.ad_mix_sign_in_video_stub);
        // ViewStub.inflate requires a layout resource, so it is set here, well before
        // getDownloadContainer inflates the stub.
        videoStub.setLayoutResource(getButtonLayoutId());
    }

    @Override
    public void bindView() {
        // The width is a fixed 240dp with 9:16 portrait height; at density 3 that gives 720px by
        // 720*16/9 = 1280px.
        rawWidth = YYUtils.dip2px(getContext(), 240.0F);
        rawHeight = rawWidth * 16 / 9;
        // logo
        logoImage.setBackgroundResource(getCoverLayoutId());
        descText.setText(nativeAd.getDesc());
        clickViews.add(view);
        clickViews.add(adRoot);
        clickViews.add(logoImage);
        clickViews.add(descText);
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
    }

    @Override
    public void setAdListener(AdPresenterListener listener) {
        // If getDownloadContainer has not run, videoView is still null here and null is passed.
        nativeAd.bindNativeView(view, videoView, null, clickViews, creativeViews, directDownloadViews, listener);
    }

    @Override
    public void setPosition(int position) {

    }

    @Override
    public View getDownloadContainer() {
        // A ViewStub can be inflated only once, so the first result is cached and returned on
        // every later call.
        if (videoView == null) {
            videoView = videoStub.inflate();
        }
        return videoView;
    }
}
