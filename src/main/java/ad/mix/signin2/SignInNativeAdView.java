/*
 * Sign-in ad view for mixed-platform native ads. It selects the sign-in layout and, after the base
 * binding, connects a Noah MediaView to the underlying Noah native ad.
 */
package ad.mix.signin2;

import android.content.Context;

import com.noah.api.MediaView;
import com.evveza.ad.R;

import app.ad.insert2.InsertAdGroupListener;
import ad.mix.signin.SignInAdView;
import app.lib.ad.platform.mix.model.MixNativeAd;

public class SignInNativeAdView extends SignInAdView<MixNativeAd> {
    public SignInNativeAdView(Context context, MixNativeAd nativeAd, InsertAdGroupListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int getViewType() {
        return R.layout.ad_mix_sign_in;
    }

    @Override
    public void bindView() {
        super.bindView();
        // The check runs after super.bindView(), so it sees videoView as the base binding left it;
        // any other view type gets no native ad set.
        if (videoView instanceof MediaView) {
            MediaView mediaView = (MediaView) videoView;
            mediaView.setNativeAd(nativeAd.getNoahNativeAd());
        }
    }

    @Override
    public int getLayoutId() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getCoverLayoutId() {
        return R.mipmap.yyad_logo_com_hc;
    }

    @Override
    public int getButtonLayoutId() {
        return R.layout.ad_mix_video_height_wrap_layout;
    }
}
