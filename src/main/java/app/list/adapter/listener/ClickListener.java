package app.list.adapter.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops repeated taps: a click within the interval of the last accepted one
 * is ignored. Subclasses override one of onViewClick, onSingleClick or onClicked (they are the
 * same callback under the names the callers use), or onClick itself to keep every tap.
 */
public abstract class ClickListener implements View.OnClickListener {
    private final long intervalMillis;
    private long lastClickTime;

    public ClickListener() {
        this(500L);
    }

    public ClickListener(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMillis) return;
        lastClickTime = now;
        onViewClick(v);
    }

    public void onViewClick(View v) {
        onSingleClick(v);
    }

    public void onSingleClick(View v) {
        onClicked(v);
    }

    public void onClicked(View v) {
    }
}
