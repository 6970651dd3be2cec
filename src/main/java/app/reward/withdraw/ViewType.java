/*
 * Integer constants for view types: none, text, image and banner, numbered 0 to 3.
 */
package app.reward.withdraw;

public interface ViewType {
    int TYPE_NONE = 0;
    int TYPE_TEXT = 1;
    int TYPE_IMAGE = 2;
    int TYPE_BANNER = 3;
}
