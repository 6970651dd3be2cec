/*
 * Declares source-retained int constants: a zero value and three single-bit values for combining
 * with OR.
 */
package app.ad.screen;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FillFlags {
    int FLAG_NONE = 0;
    int FLAG_BIT1 = 1 << 1;
    int FLAG_BIT2 = 1 << 2;
    int FLAG_BIT3 = 1 << 3;
}
