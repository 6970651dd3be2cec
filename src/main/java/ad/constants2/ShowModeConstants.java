/*
 * Integer codes for the show mode: open (1) or forbid (2).
 */
package ad.constants2;

public interface ShowModeConstants {

    int MODE_OPEN = 1;
    int MODE_FORBID = 2;
}
