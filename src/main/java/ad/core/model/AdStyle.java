/*
 * Source-retained annotation grouping the int style constants 0 to 5, discarded after compilation.
 */
package ad.core.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdStyle {
    //从0开始
    int STYLE_0 = 0;
    int STYLE_1 = 1;
    int STYLE_2 = 2;
    int STYLE_3 = 3;
    int STYLE_4 = 4;
    int STYLE_5 = 5;

}
