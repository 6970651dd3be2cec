/*
 * Wraps a TemplateAdView as a draw ad. initView asks the template for its view and inserts it into
 * rootView at full width and 251dp height, and the theme position and listener are forwarded to
 * the template when it is non-null. bindView has nothing to fill.
 */
package ad.mix.template;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evveza.ad.R;
import com.evveza.common.YYUtils;

import app.ad.sdk.core.response.template.TemplateAdListener;
import app.ad.sdk.core.response.template.TemplateAdView;
import app.ad.sdk.base.view.draw.DrawAdCreator;
import app.ad.sdk.base.view.draw.DrawAdCreatorListener;

/**
 * 融合底图，模板的形式
 */
public class MixLocalTemplateAd extends DrawAdCreator<TemplateAdView> {
    public MixLocalTemplateAd(Context context, TemplateAdView nativeAd, DrawAdCreatorListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void bindView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_mix_local_template;
    }

    @Override
    public void initView() {
        View view = nativeAd.getView(getContext());
        // Adding at index 0 puts the template view first among rootView's children, so later
        // children draw over it.
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, YYUtils.dip2px(getContext(), 251)));
        ((ViewGroup) rootView).addView(view, 0);

    }

    @Override
    public void applySkinTheme(int position) {
        if (nativeAd != null) {
            nativeAd.setStyle(position);
        }
    }

    @Override
    public RectF getClickRect() {
        // Returns rootView's bounds in screen coordinates, or an empty rect before rootView
        // exists. For example, a 1080x753 view at (0, 400) gives (0, 400, 1080, 1153).
        if (rootView == null) {
            return new RectF();
        } else {
            int[] location = new int[2];
            rootView.getLocationOnScreen(location);
            float x = location[0];
            float y = location[1];
            float width = rootView.getWidth();
            float height = rootView.getHeight();
            return new RectF(x, y, x + width, y + height);
        }
    }

    @Override
    public void setAdListener(TemplateAdListener listener) {
        if (nativeAd != null) {
            nativeAd.setListener(listener);
        }
    }
}
