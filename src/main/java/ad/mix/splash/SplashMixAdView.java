/*
 * Sizes the root of a splash ad by site id while initView runs, binds no data, and on a jump
 * starts the target activity before finishing the current one.
 */
package ad.mix.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.evveza.ad.R;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.util.Util;

import ad.splash.SplashAd3;
import app.ads.sdk.ad.view.splash.BaseSplashAdView;
import app.ads.sdk.ad.view.feed.FeedAdCreatorListener;

public class SplashMixAdView<T extends SplashAd3> extends BaseSplashAdView<T> {
    public SplashMixAdView(Context context, T nativeAd, FeedAdCreatorListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yyad_splash_mix;
    }

    @Override
    public void initView() {
        // Site id 101 only removes the corner radius; this and the other branch that casts require
        // the layout root to be a CardView.
        if (nativeAd.getSiteId() == 101) {
            CardView mContainer = (CardView) view;
            mContainer.setRadius(0);
        } else {
            int height = YYScreenUtil.getHeight(getContext());
            int width = YYScreenUtil.getWidth(getContext());
            YYUtils.dp2px(60f);
            // Site id 408 gets a centred box of 90% by 85% of the screen; for example, 1080 by
            // 2400 pixels gives 972 by 2040.
            if (nativeAd.getSiteId() == 408) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (width * 0.9f),
                        (int) (height * 0.85f));
                layoutParams.gravity = Gravity.CENTER;
                view.setLayoutParams(layoutParams);
            } else {
                CardView mContainer = (CardView) view;
                mContainer.setRadius(0);
                // screen height plus a visible status bar, scaled down
                int maxHeight = (int) (((Util.App.isStatusBarVisible((Activity) getContext())
                        ? Util.App.getStatusBarHeight() : 0) + height) * 0.833333f);
                // Example: height 2000 with a visible 80-pixel status bar gives 2080 × 0.833333 =
                // 1733, above the 1500 minimum.
                float minHeight = height * 0.75f;
                // Both bounds must hold, otherwise the layout params and rawHeight stay unchanged.
                if (!(maxHeight < minHeight) && maxHeight >= YYUtils.dp2px(getContext(), 400f)) {
                    rawHeight = maxHeight;
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, rawHeight);
                    view.setLayoutParams(layoutParams);
                }
            }
        }
    }

    @Override
    public void bindData() {

    }

    @Override
    public void jumpAndFinish(Intent intent, Activity activity) {
        // The target starts first, and finishing afterwards removes the current activity from the
        // back stack.
        activity.startActivity(intent);
        activity.finish();
    }
}
