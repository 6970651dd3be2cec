/*
 * Source-retained annotation listing event-code strings. Each value spells the digits of its
 * constant's name with hyphens, so CODE_74_1_2 is "74-1-2".
 */
package app.bi.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BiEventCode {

    String CODE_72_1_1 = "72-1-1";
    String CODE_72_1_2 = "72-1-2";
    String CODE_72_1_3 = "72-1-3";
    String CODE_72_1_4 = "72-1-4";
    String CODE_72_1_5 = "72-1-5";
    String CODE_72_1_6 = "72-1-6";
    String CODE_72_1_7 = "72-1-7";

    String CODE_74_1_1 = "74-1-1";

    String CODE_74_1_2 = "74-1-2";
    String CODE_74_1_3 = "74-1-3";

    String CODE_76_1_1 = "76-1-1";
}
