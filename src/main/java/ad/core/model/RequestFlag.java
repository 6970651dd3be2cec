/*
 * Source-retained int flags 1 to 7 plus FLAG_UNSET; 0xFFFF is also the resultCode value that
 * AdRequester never overwrites.
 */
package ad.core.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RequestFlag {
    int FLAG_1 = 1;
    int FLAG_2 = 2;
    int FLAG_3 = 3;
    int FLAG_4 = 4;
    int FLAG_5 = 5;
    int FLAG_6 = 6;
    int FLAG_7 = 7;
    //65535
    int FLAG_UNSET = 0xFFFF;//0xFFFF
}
