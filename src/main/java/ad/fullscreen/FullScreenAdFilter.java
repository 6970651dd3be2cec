package ad.fullscreen;

import ad.core.base.NativeAdApi;
import ad.core.state.impl.AdViewPresenter;

/**
 * Whether a pooled ad counts as a full-screen ad: one the touch config classifies (mini-program,
 * e-commerce keyword or installed app) and whose vendor may still take a full-screen click today.
 * Mode 2 shows it at once when the wait since the last slide has passed, mode 1 keeps it cached,
 * mode 0 treats it as a plain ad.
 */
public class FullScreenAdFilter {

    public static int getFullScreenMode(AdViewPresenter ad) {
        if (!(ad instanceof NativeAdApi)) return 0;
        FullScreenAdManager manager = FullScreenAdManager.getInstance();
        if (!manager.classifyFullScreenAd((NativeAdApi) ad) || !manager.canShowForVendor(ad.getAdInfo().getCp())) {
            return 0;
        }
        return manager.isReadyToShow() ? 2 : 1;
    }

    public static int getFullState(AdViewPresenter ad) {
        return getFullScreenMode(ad);
    }

    public static int getPriorityType(AdViewPresenter ad) {
        return getFullScreenMode(ad);
    }

    /** A full-screen ad that must show now ends the pool's pass over its ads. */
    public static boolean shouldBreakLoop(AdViewPresenter ad) {
        return getFullScreenMode(ad) == 2;
    }

    public static boolean isForced(AdViewPresenter ad) {
        return shouldBreakLoop(ad);
    }

    /** A banner may turn full-screen while the day's full-screen clicks are not used up. */
    public static boolean isBannerEligible(AdViewPresenter ad) {
        return getFullScreenMode(ad) != 0 && !FullScreenAdManager.getInstance().isDailyLimitReached();
    }

    /**
     * Chooses between the new ad and the reserved one; with a full-screen ad already placed before
     * them in this pass, both stay as they are.
     */
    public static void decideFullScreen(NativeAdApi newAd, AdViewPresenter reservedAd, int reservedPosition,
                                        boolean isLast, boolean prevAdContainsFullMode) {
        if (prevAdContainsFullMode) return;
        FullScreenChecker.checkFullScreenAd(newAd, reservedAd, reservedPosition, isLast);
    }

    public static void applyFullScreen(NativeAdApi newAd, AdViewPresenter reservedAd, int reservedPosition,
                                       boolean isLast, boolean prevAdContainsFullMode) {
        decideFullScreen(newAd, reservedAd, reservedPosition, isLast, prevAdContainsFullMode);
    }
}
