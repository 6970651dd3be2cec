package lib.app.base.ui.adapter.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch gestures on a list row, with the row's position and item; override the ones needed.
 */
public abstract class MultiClickListener<D> {

    public void onDown(View view, int position, D data, MotionEvent event) {
    }

    public void onSingleTap(View view, int position, D data, MotionEvent event) {
    }

    public void onDoubleTap(View view, int position, D data, MotionEvent event) {
    }

    public void onLongPress(View view, int position, D data, MotionEvent event) {
    }

    /** The finger lifted after a long press. */
    public void onLongPressUp(View view, int position, D data, MotionEvent event) {
    }

    /** The gesture was cancelled (e.g. the list took it over) after a long press. */
    public void onLongPressCancel(View view, int position, D data, MotionEvent event) {
    }
}
