/*
 * Holds the static style hook that template ads call from setStyle.
 */
package app.ad.sdk.core.response.template;

public final class TemplateAdUtils {

    public static void applyStyle(TemplateAdView view, int style) {
    }
}
