/*
 * Listener for timing records (category, name, label, duration, end time, page path) and for named
 * events with nullable JSON params.
 */
package app.tracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface EventListener {
    void trackTiming(@NonNull String category, @NonNull String name, String label, long duration, long endAt, String pagePath);
    void onEventV3(@NonNull String event, @Nullable JSONObject params);
}
