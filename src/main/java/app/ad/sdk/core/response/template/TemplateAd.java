/*
 * Ad event listener that is also told when a template view closes.
 */
package app.ad.sdk.core.response.template;

import ad.core2.AdEventListener;

public interface TemplateAd extends AdEventListener {
    void notifyClose(TemplateAdView templateAdView);
}
