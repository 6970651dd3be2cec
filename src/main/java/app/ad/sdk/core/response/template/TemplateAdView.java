/*
 * Template ad contract on top of AdViewPresenter. It adds styling, listener wiring, creating its
 * View for a context, and routing a download dialog through a creator listener.
 */
package app.ad.sdk.core.response.template;

import android.content.Context;
import android.view.View;

import ad.core.state.impl.AdViewPresenter;
import app.ad.sdk.base.view.draw.DrawAdCreatorListener;

public interface TemplateAdView extends AdViewPresenter {

    void setStyle(int style);

    void setListener(TemplateAdListener templateAdListener);

    View getView(Context ctx);

    void showDownloadDialog(Context ctx, DrawAdCreatorListener listener);
}
