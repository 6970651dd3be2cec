/*
 * Integer codes for an ad's click state: not clicked, opened, forbidden, downloaded.
 */
package ad.constants2;

public interface ClickTypeConstants {

    int NOT_CLICKED = 0;
    int CLICK_OPEN = 1;
    int CLICK_FORBID = 2;
    int CLICK_DOWNLOADED = 3;
}
