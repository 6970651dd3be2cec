/*
 * Code 51 marks a placeholder first item in FollowFragment.
 */
package app.movie.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ItemTypes {
    int holderPlaceholder = 51;
}
