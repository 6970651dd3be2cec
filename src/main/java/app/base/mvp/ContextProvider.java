/*
 * Declares a single accessor for anything that can supply an Android Context.
 */
package app.base.mvp;

import android.content.Context;

public interface ContextProvider {
    public Context getContext();
}
