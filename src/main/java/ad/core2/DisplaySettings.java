package ad.core2;

/** Whether an ad's full-screen view shows its mask layer; read under two names. */
public class DisplaySettings {
    public final DisplaySettings config = this;
    public final DisplaySettings maskConfig = this;
    private final boolean enabled;

    public DisplaySettings(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isMaskEnabled() {
        return enabled;
    }
}
