/*
 * Full-screen ad presenter whose events go to a listener set together with an activity.
 */
package app.ad.fullscreen;

import android.app.Activity;

import ad.core2.AdPresenter;

public interface FullScreenAdApi extends AdPresenter {

    void setListener(Activity activity, FullScreenListener fullScreenListener);
}
