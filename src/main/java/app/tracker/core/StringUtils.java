package app.tracker.core;

/**
 * String checks used by the tracker code.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static final class Checks {

        private Checks() {
        }

        public static boolean isEmpty(String s) {
            return s == null || s.isEmpty();
        }
    }
}
