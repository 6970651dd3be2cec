/*
 * Receives events tagged with a long sequence number and a non-null name, either plain, with
 * nullable params, or as an error.
 */
package app.tracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface EventCallback {

    void onEvent(long eventSeq, @NonNull String event);

    void onEventWithParams(long eventSeq, @NonNull String event, @Nullable JSONObject params);

    void onEventError(long eventSeq, @NonNull String event, @Nullable JSONObject params);
}
