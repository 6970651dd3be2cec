package app.hook;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wraps the process's Instrumentation to drop activity starts that no activity asked for (an ad
 * SDK starting its own screen) while the splash or reading screen is on top and HookController
 * holds starts there. Every other start goes to the wrapped Instrumentation.
 */
public class InstrumentationProxy extends Instrumentation {
    private final Instrumentation base;

    public InstrumentationProxy(Instrumentation base) {
        this.base = base;
    }

    /** Framework hook (hidden in the SDK) that every startActivity passes through. */
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
                                            Intent intent, int requestCode, Bundle options) {
        boolean hold = (HookController.isHoldInSplash() && HookController.isSplashActivity())
                || (HookController.isHoldInRead() && HookController.isReadActivity());
        if (hold && target == null) {
            return null;
        }
        try {
            Method m = Instrumentation.class.getDeclaredMethod("execStartActivity", Context.class, IBinder.class,
                    IBinder.class, Activity.class, Intent.class, int.class, Bundle.class);
            m.setAccessible(true);
            return (ActivityResult) m.invoke(base, who, contextThread, token, target, intent, requestCode, options);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
