/*
 * Event listener that is handed the full-screen ad whose events it follows.
 */
package app.ad.fullscreen;

import ad.core2.AdEventListener;

public interface FullScreenHandler extends AdEventListener {
    void setAdListener(FullScreenAdApi ad);
}
