/*
 * Builds a ScreenAdController for a context from an AdMarker config.
 */
package ad.screen2;

import android.content.Context;

import app.ads.core.AdMarker;

public interface ScreenAdFactory {

    ScreenAdController create(Context context, AdMarker config);
}
