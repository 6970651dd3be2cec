/*
 * Callbacks for an ad's show, click, skip and end moments.
 */
package ad.callback;

public interface AdActionListener {
    void onAdShow();

    void onAdClick();

    void onAdSkip();

    void onAdEnd();
}
