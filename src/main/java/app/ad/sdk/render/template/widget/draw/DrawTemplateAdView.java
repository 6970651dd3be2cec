package app.ad.sdk.render.template.widget.draw;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.core.state.AdPresenterListener;
import ad.core.state.impl.AdViewPresenter;
import ad.core2.AdPresenter;
import app.ad.insert2.InsertAd;
import app.ad.sdk.base.view.draw.DrawAdCreatorListener;
import app.ad.sdk.core.response.template.TemplateAdListener;
import app.ad.sdk.core.response.template.TemplateAdView;

/**
 * A template (express) ad, which the network renders itself, shown as an insert ad view (layout
 * 305). The constructor wraps the network's view and hands the result to the listener.
 */
public class DrawTemplateAdView extends InsertAd {
    public final TemplateAdView templateAd;
    public int position;

    public DrawTemplateAdView(Context context, TemplateAdView templateAd, DrawAdCreatorListener listener) {
        this.templateAd = templateAd;
        FrameLayout root = new FrameLayout(context);
        View adView = templateAd.getView(context);
        if (adView != null) {
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            root.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        view = root;
        initPresenter();
        initView();
        bindView();
        if (listener != null) {
            listener.onInsertAd(this);
        }
    }

    /** No layout of its own: the network's view is the content. */
    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public void initView() {
    }

    @Override
    public void bindView() {
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public AdViewPresenter getAd() {
        return templateAd;
    }

    /** The network reports the template's events, which go on to the listener. */
    @Override
    public void setAdListener(AdPresenterListener listener) {
        templateAd.setListener(new TemplateAdListener() {
            @Override
            public void onAdError(int errorCode, String errorMessage) {
                listener.onAdError(errorCode, errorMessage);
            }

            @Override
            public void onAdLoaded(AdPresenter presenter) {
                listener.onAdLoaded(presenter);
            }

            @Override
            public void onAdShown(AdPresenter presenter) {
                listener.onAdShown(presenter);
            }

            @Override
            public void onAdClicked(AdPresenter presenter) {
                listener.onAdClicked(presenter);
            }

            @Override
            public void onAdFinished(AdPresenter presenter) {
                listener.onAdFinished(presenter);
            }

            @Override
            public void onDownloadTipsDialogShow() {
                listener.onDownloadTipsDialogShow();
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                listener.onDownloadTipsDialogDismiss();
            }

            @Override
            public void onStartDownload() {
                listener.onStartDownload();
            }
        });
    }
}
