package app.ad.gdt.loader.templateexpress;

import android.content.Context;

import ad.sdk.view.dispatch.NativeAdDispatcher;
import app.ad.gdt.loader.template.TemplateAdLoader;
import app.ad.sdk.base.slot.AdSlot;
import app.ad.sdk.core.response.template.TemplateAd;

/**
 * Loads GDT template ads whose download dialog the provider's view factory draws.
 */
public class TemplateExpressAdLoader extends TemplateAdLoader {

    @Override
    public void load(Context context, AdSlot adSlot, NativeAdDispatcher dispatcher, TemplateAd listener) {
        super.load(context, adSlot, dispatcher, listener);
    }
}
