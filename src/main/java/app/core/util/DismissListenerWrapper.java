package app.core.util;

import android.content.DialogInterface;

public class DismissListenerWrapper implements DialogInterface.OnDismissListener {
    private DialogInterface.OnDismissListener listener;

    public DismissListenerWrapper(DialogInterface.OnDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Forwards the dismiss call. Any exception from it is dropped, including the
        // NullPointerException from a null listener.
        try {
            listener.onDismiss(dialog);
        } catch (Exception e) {

        }
    }
}
