package app.core.ad.response;

/** The app-init ad config (appInit); the app reads none of it yet. */
public class AppInitConfig {
    public int adSwitch;
}
