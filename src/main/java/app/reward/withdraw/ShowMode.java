/*
 * Source-only annotation grouping show-mode constants: none 0, single 1, multi 2.
 */
package app.reward.withdraw;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShowMode {
    int MODE_NONE = 0;
    int MODE_SINGLE = 1;
    int MODE_MULTI = 2;
}
