package app.ad.sdk.core.config;

/**
 * A site config in use by a manager, with the checks the manager makes on it.
 */
public class AdBean {
    public final AdConfigResponse config;
    public final AdConfigResponse adConfig;
    public final AdConfigResponse params;
    /** The site's first source; screen handlers read its refresh time. */
    public final AdSourceInfo sourceInfo;
    public final AdSourceInfo adInfo;
    public final AdConfigResponse.RefreshConfig refreshConfig;

    public AdBean(AdConfigResponse config) {
        this.config = adConfig = params = config;
        sourceInfo = adInfo = config.adList == null || config.adList.isEmpty() ? new AdSourceInfo() : config.adList.get(0);
        refreshConfig = config.refreshConfig == null ? new AdConfigResponse.RefreshConfig() : config.refreshConfig;
    }

    /** A config with at least one source. */
    public boolean isValid() {
        return (config.adList != null && !config.adList.isEmpty())
                || (config.secondaryAdList != null && !config.secondaryAdList.isEmpty());
    }

    public boolean isInvalid() {
        return !isValid();
    }

    /** The server asks the first splash to go through the secondary sources. */
    public boolean needRedirect() {
        return config.redirect == 1;
    }

    public boolean checkRedirect() {
        return needRedirect() && config.secondaryAdList != null && !config.secondaryAdList.isEmpty();
    }

    /** Gives every source its alias names before a delegate reads them. */
    public void prepare() {
        if (config.adList != null) {
            for (AdSourceInfo info : config.adList) info.syncAliases();
        }
        if (config.secondaryAdList != null) {
            for (AdSourceInfo info : config.secondaryAdList) info.syncAliases();
        }
    }

    public boolean isUnSupportRtl() {
        return config.rtlSwitch != 1;
    }

    public int getPrice() {
        return config.price;
    }

    public int getFreeTimeForSite14() {
        return config.freeTime14;
    }

    public int getFreeTimeForSite77() {
        return config.freeTime77;
    }

    public boolean isPreloadEnabled() {
        return config.preload == 1;
    }

    /** The priority of the site's first source. */
    public int getPriority() {
        return sourceInfo.priority;
    }

    /** The pool of the site is switched on. */
    public boolean isEnabled() {
        return config.poolSwitch == 1;
    }

    public int getConfigInterval() {
        return config.rateConfig == null ? 0 : config.rateConfig.interval;
    }

    /** Minutes of reading a reward frees from ads. */
    public int getMinuteLimit() {
        return config.freeTimeMinutes;
    }
}
