/*
 * Looks up a TrackerApi by name, returning null when StringUtils.Checks.isEmpty rejects the name
 * and otherwise delegating to TrackerRegistry.get.
 */
package app.tracker;

import androidx.annotation.Nullable;

import app.tracker.core.StringUtils;

public final class TrackerFactory {
    public static @Nullable
    TrackerApi create(String name) {
        return StringUtils.Checks.isEmpty(name) ? null :
                app.tracker.core.TrackerRegistry.get(name);
    }
}
