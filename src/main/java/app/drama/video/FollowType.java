/*
 * Int constants 0, 1 and 2 naming follow change types; the annotation is kept in source only.
 */
package app.drama.video;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FollowType {
    int TYPE_NONE = 0;
    int TYPE_ADD = 1;
    int TYPE_REMOVE = 2;
}
