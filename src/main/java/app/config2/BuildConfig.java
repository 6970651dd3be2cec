package app.config2;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String PACKAGE_NAME = "com.example.player";
  public static final String BUILD_TYPE = "release";
}
