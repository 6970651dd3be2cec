package app.ad.sdk.base.view.draw;

import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;

import ad.core.state.AdPresenterListener;
import ad.core.state.impl.AdViewPresenter;
import app.ad.insert2.InsertAd;
import app.ad.sdk.core.response.template.TemplateAdListener;
import app.ad.sdk.core.response.template.TemplateAdView;

/**
 * A view around a network's template ad (which draws itself): the constructor inflates the frame,
 * puts the template in and hands the view to the listener.
 */
public abstract class DrawAdCreator<T extends TemplateAdView> extends InsertAd {
    public final T nativeAd;
    public View rootView;

    public DrawAdCreator(Context context, T nativeAd, DrawAdCreatorListener listener) {
        this.nativeAd = nativeAd;
        view = rootView = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
        initPresenter();
        initView();
        bindView();
        if (listener != null) {
            listener.onInsertAd(this);
        }
    }

    public abstract int getLayoutId();

    @Override
    public int getViewType() {
        return getLayoutId();
    }

    /** The area a click counts in, in screen coordinates. */
    public abstract RectF getClickRect();

    public abstract void setAdListener(TemplateAdListener listener);

    public abstract void applySkinTheme(int theme);

    @Override
    public void setAdListener(AdPresenterListener listener) {
        if (listener instanceof TemplateAdListener) {
            setAdListener((TemplateAdListener) listener);
        }
    }

    @Override
    public void setPosition(int theme) {
        applySkinTheme(theme);
    }

    @Override
    public AdViewPresenter getAd() {
        return nativeAd;
    }
}
