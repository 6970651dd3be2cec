/*
 * Holds one string value; put requires non-null input, while get may return null.
 */
package app.tracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface KeyValueStore {
    @Nullable String get();
    void put(@NonNull String value);
}
