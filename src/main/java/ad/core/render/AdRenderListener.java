/*
 * Ad event listener that is also handed the Activity-dependent renderer once it is ready.
 */
package ad.core.render;

import ad.core2.AdEventListener;

public interface AdRenderListener extends AdEventListener {
    void onRenderReady(AdActivityRenderer response);
}
