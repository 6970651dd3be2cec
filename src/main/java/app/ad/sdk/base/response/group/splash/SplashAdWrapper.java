package app.ad.sdk.base.response.group.splash;

/** A splash ad that draws itself in several ways; the splash pool tells it which one to use. */
public interface SplashAdWrapper {

    /** 100 splash, 101 full-screen template splash, 102 native, 103 express native. */
    void setSplashType(int splashType);

    void setShowMode(int showMode);
}
