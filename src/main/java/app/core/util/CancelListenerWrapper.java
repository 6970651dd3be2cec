package app.core.util;

import android.content.DialogInterface;

public class CancelListenerWrapper implements DialogInterface.OnCancelListener {
    private DialogInterface.OnCancelListener listener;

    public CancelListenerWrapper(DialogInterface.OnCancelListener listener) {
        this.listener = listener;
    }

    /**
     * The held listener is never called, so cancel events stop here.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
