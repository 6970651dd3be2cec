/*
 * Source-only annotation grouping position constants: top 1, middle 2, bottom 3.
 */
package app.reward.withdraw;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Position {
    int POSITION_TOP = 1;
    int POSITION_MIDDLE = 2;
    int POSITION_BOTTOM = 3;
}
