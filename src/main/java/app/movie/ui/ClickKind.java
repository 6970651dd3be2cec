/*
 * Seven int constants, 1 through 7; SOURCE retention keeps the annotation out of compiled classes.
 */
package app.movie.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ClickKind {
    int clickOne = 1;
    int clickTwo = 2;
    int clickThree = 3;
    int clickFour = 4;
    int clickFive = 5;
    int clickSix = 6;
    int clickSeven = 7;
}
