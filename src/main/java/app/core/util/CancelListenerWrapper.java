/*
 * Forwards the first onCancel to the wrapped listener and then clears it, so later cancels do
 * nothing; a null wrapped listener is ignored.
 */
package app.core.util;

import android.content.DialogInterface;

public class CancelListenerWrapper implements DialogInterface.OnCancelListener{
    private DialogInterface.OnCancelListener listener;

    public CancelListenerWrapper(DialogInterface.OnCancelListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null) {
            listener.onCancel(dialog);
        }
        this.listener = null;
    }
}
