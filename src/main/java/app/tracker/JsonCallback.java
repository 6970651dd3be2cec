/*
 * Three-stage callback (start, success, failure), each stage handed a JSONObject that may be null.
 */
package app.tracker;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface JsonCallback {
    void onStart(@Nullable JSONObject jsonObject);

    void onSuccess(@Nullable JSONObject jsonObject);

    void onFailure(@Nullable JSONObject jsonObject);
}
