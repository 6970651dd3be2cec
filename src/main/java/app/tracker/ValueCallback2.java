/*
 * Callback delivering either a nullable String or a nullable JSONObject.
 */
package app.tracker;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface ValueCallback2 {
    void onString(@Nullable String string);
    void onJson(@Nullable JSONObject json);
}
