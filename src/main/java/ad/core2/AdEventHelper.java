/*
 * Forwards ad events to the reporter unless the slot is hidden. Errors go as code_message text, so
 * code 3 and message timeout give 3_timeout, and other events go with the whole presenter.
 */
package ad.core2;

import app.ad.sdk.report.AdReporter;
import app.ad.sdk.base.slot.AdSlot;

public final class AdEventHelper {

    public static void reportEvent(AdEventListener response, int errorCode, String message, AdSlot adSlot) {
        if (adSlot.hidden) {
            return;
        }
        AdReporter.report(adSlot, errorCode + "_" + message);
    }

    public static void reportAdEvent(AdEventListener listener, AdPresenter presenter) {
        if (presenter.getAdInfo().getAdSlot().hidden) {
            return;
        }
        AdReporter.report(presenter);
    }
}
