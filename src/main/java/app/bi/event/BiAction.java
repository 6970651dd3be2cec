/*
 * Source-retained annotation whose string constants name the two event actions, "show" and
 * "click".
 */
package app.bi.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BiAction {
    String
            SHOW_ACTION = "show",
            CLICK_ACTION = "click";
}
