package app.sdk.ad.platform.adapter.view.express;

import android.content.Context;
import android.view.View;

import ad.core.state.AdPresenterListener;
import ad.core.state.impl.AdViewPresenter;
import app.ad.insert2.InsertAd;
import app.ad.insert2.InsertAdGroupListener;
import app.sdk.ad.platform.adapter.model.SdkExpressAd;

/**
 * Own-SDK express ads (layout 900): the ad renders its own view, which is shown as it is.
 */
public class Type900Renderer extends InsertAd {
    public final SdkExpressAd expressAd;

    public Type900Renderer(Context context, SdkExpressAd expressAd, InsertAdGroupListener listener) {
        this.expressAd = expressAd;
        view = expressAd.getView(context);
        initPresenter();
        if (listener != null) {
            listener.onInsertAd(this);
        }
    }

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

    /** The express view takes no skin position. */
    @Override
    public void setPosition(int position) {
    }

    @Override
    public AdViewPresenter getAd() {
        return expressAd;
    }

    /** The express view reports its own exposure and clicks to the ad's listener. */
    @Override
    public void setAdListener(AdPresenterListener listener) {
        expressAd.bindNativeView(view, null, null, null, null, null, listener);
    }
}
