/*
 * Deprecated listener that is handed a non-null JSONObject of properties.
 */
package app.tracker;

import androidx.annotation.NonNull;

import org.json.JSONObject;

@Deprecated
public interface JsonListener {
    void onJson(@NonNull JSONObject properties);
}
