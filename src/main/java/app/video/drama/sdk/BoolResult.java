/*
 * Carries a single success flag in a public, mutable field.
 */
package app.video.drama.sdk;

public class BoolResult {
    public boolean success;

    public BoolResult(boolean success) {
        this.success = success;
    }
}
