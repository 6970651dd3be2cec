package app.main;

/** Process-wide flags shared by the start-up, player and payment screens. */
public class AppState {

    /** The drama SDK is the video source (config sourceCfg.from == 2). */
    public static boolean splashShown;

    /** Uptime when the player screen went to the background; a return within 1 s shows no pop ad. */
    public static long splashStartTime;

    /** Set while the user is away paying, so the return shows no hot-start splash. */
    public static boolean splashSkipped;
}
