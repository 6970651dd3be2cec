package app.sdk.device;

import app.sdk.util.UserAgentUtil;

/**
 * Device values the API ads put in their tracking requests.
 */
public class DeviceInfo {

    public static String getUserAgent() {
        return UserAgentUtil.getUserAgent();
    }
}
