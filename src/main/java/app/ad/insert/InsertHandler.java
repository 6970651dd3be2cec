/*
 * Event listener that is handed the insert ad whose events it follows.
 */
package app.ad.insert;

import ad.core2.AdEventListener;

public interface InsertHandler extends AdEventListener {
    void setAdListener(InsertAdApi ad);
}
