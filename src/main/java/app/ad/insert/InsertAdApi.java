/*
 * Insert ad presenter whose events go to a listener set with an activity, plus skip and dismiss
 * hooks.
 */
package app.ad.insert;

import android.app.Activity;

import ad.core2.AdPresenter;

public interface InsertAdApi extends AdPresenter {

    void setListener(Activity activity, InsertListener listener);

    boolean isSkippable() ;

    void onDismissed() ;

}
