/*
 * Eight int constants, 0 for none and 1 through 7, with the annotation retained only in source.
 */
package app.movie.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SortMode {
    int sortOne = 1;
    int sortTwo = 2;
    int sortThree = 3;
    int sortFour = 4;
    int sortFive = 5;
    int sortSix = 6;
    int sortSeven = 7;
    int sortNone = 0;
}
