/*
 * Callbacks a screen ad view takes: opening, showing with an extra string, progress, skip, finish,
 * close and dismissal, mostly keyed by layout type.
 */
package ad.screen2;

import android.app.Activity;
import android.view.View;

public interface ScreenAdController {
    View getView();

    void onSkip(int layoutType);

    void onFinish(int layoutType);

    /**
     * 关闭
     */
    void dismiss();

    void open(Activity activity, int layoutType);

    void show(Activity activity, String extra, int layoutType);

    void onClose();

    void onProgress(int showTime);
}
