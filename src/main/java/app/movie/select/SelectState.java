/*
 * Int constants for an episode's select state, kept only in source, like an Android int-def
 * annotation.
 */
package app.movie.select;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SelectState {
    public static final int STATE_NONE = -1;
    public static final int STATE_NORMAL = 1;
    public static final int STATE_LOCKED = 2;
    public static final int STATE_VIP = 3;
}
