/*
 * Forwards the first onDismiss to the wrapped listener and then clears it, so later dismissals do
 * nothing; a null wrapped listener is ignored.
 */
package app.core.util;

import android.content.DialogInterface;

public class DismissListenerWrapper implements DialogInterface.OnDismissListener{

    private DialogInterface.OnDismissListener listener;

    public DismissListenerWrapper(DialogInterface.OnDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.onDismiss(dialog);
        }
        this.listener = null;
    }
}
