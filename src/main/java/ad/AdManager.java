package ad;

import app.sdk.AdSdk;

/**
 * The ad layer's view of the user: VIP users get no ads, which the ad requests tell the server.
 */
public final class AdManager {
    private AdManager() {
    }

    public static boolean isVipUser() {
        return AdSdk.isVipUser();
    }
}
