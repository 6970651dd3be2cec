package app.ad.core.base.loader.flag;

/** Whether a pool reports its request events; the site config switches it. */
public class AdRequestFlag {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setReportEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
