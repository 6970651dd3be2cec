package app.main;

/** Build switches of the app module. */
public final class BuildConfig {

    /** Verbose logging; off in release builds. */
    public static final boolean ENABLE_LOG = false;
}
