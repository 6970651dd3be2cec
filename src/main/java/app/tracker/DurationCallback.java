/*
 * Callback receiving nullable JSON data, long tick values and a no-argument finish signal.
 */
package app.tracker;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface DurationCallback {
    void onData(@Nullable JSONObject data);

    void onTick(long time);

    void onFinish();
}
