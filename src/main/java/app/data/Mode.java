/*
 * Source-retained annotation holding two run-mode constants, compared against UserSetting's run
 * mode.
 */
package app.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Mode {
     int MODE_ONE = 1;
     int MODE_TWO = 2;

}
