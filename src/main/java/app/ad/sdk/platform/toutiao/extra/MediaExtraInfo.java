package app.ad.sdk.platform.toutiao.extra;

import java.util.Map;

/**
 * The flag a Toutiao ad carries in its media extra info: the first entry whose value is true,
 * named by its key.
 */
public class MediaExtraInfo {

    private String flagName = "";

    public MediaExtraInfo(Map<String, Object> info) {
        if (info == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : info.entrySet()) {
            if (Boolean.TRUE.equals(entry.getValue())) {
                flagName = entry.getKey();
                break;
            }
        }
    }

    public boolean isFlagSet() {
        return !flagName.isEmpty();
    }

    public String getFlagName() {
        return flagName;
    }

    public String getName() {
        return getFlagName();
    }

    public boolean isSet() {
        return isFlagSet();
    }
}
