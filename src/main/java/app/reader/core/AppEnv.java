package app.reader.core;

import app.sdk.AdSdk;

/**
 * The ad SDK's environment as the banner handler reads it; the debug switch is AdSdk's own.
 */
public class AppEnv {

    /** AdSdk's one debug switch under this name. */
    public static class AppDebug extends AdSdk.AppDebug {
    }
}
