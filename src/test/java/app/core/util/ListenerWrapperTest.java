package app.core.util;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import org.junit.Test;

/** The dialog bases hand their listeners through these wrappers: each listener runs at most once. */
public class ListenerWrapperTest {
    @Test
    public void wrappedListenerRunsAtMostOnce() {
        int[] calls = new int[2];
        DismissListenerWrapper dismiss = new DismissListenerWrapper(d -> calls[0]++);
        CancelListenerWrapper cancel = new CancelListenerWrapper(d -> calls[1]++);
        DialogInterface dialog = null;
        dismiss.onDismiss(dialog);
        dismiss.onDismiss(dialog);
        cancel.onCancel(dialog);
        cancel.onCancel(dialog);
        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
        new DismissListenerWrapper(null).onDismiss(dialog);
        new CancelListenerWrapper(null).onCancel(dialog);
    }
}
