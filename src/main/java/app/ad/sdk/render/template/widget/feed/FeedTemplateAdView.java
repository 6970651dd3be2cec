package app.ad.sdk.render.template.widget.feed;

import android.content.Context;

import app.ad.sdk.base.view.draw.DrawAdCreatorListener;
import app.ad.sdk.core.response.template.TemplateAdView;
import app.ad.sdk.render.template.widget.draw.DrawTemplateAdView;

/**
 * The feed form of a template ad (layout 201); built like the draw one.
 */
public class FeedTemplateAdView extends DrawTemplateAdView {

    public FeedTemplateAdView(Context context, TemplateAdView templateAd, DrawAdCreatorListener listener) {
        super(context, templateAd, listener);
    }
}
