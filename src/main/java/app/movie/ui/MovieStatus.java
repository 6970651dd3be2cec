/*
 * Three int constants, 1 through 3, kept at source level only.
 */
package app.movie.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MovieStatus {
    int statusFirst = 1;
    int statusSecond = 2;
    int statusThird = 3;
}
