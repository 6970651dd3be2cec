/*
 * Static helpers that map SDK material fields and slot configuration to app codes.
 */
package ad.platform.adapter;

import app.ad.sdk.base.slot.AdSlot;
import app.ads.core.material.MaterialAd;

public class NativeAdUtils {

    /**
     * Null gives 0; type 2 stays 2, and any other value, 0 included, becomes 1.
     */
    public static int mapMaterialType(MaterialAd nativeAd) {
        if (nativeAd == null) {
            return 0;
        }
        if (nativeAd.getMaterialType() == 2) {
            return 2;
        }else {
            return 1;
        }
    }

    /**
     * Maps the SDK's interaction type to the app's behavior code; anything else maps to 10.
     */
    public static int mapBehavior(MaterialAd nativeAd) {
        // There is no null check here, so a null ad throws NullPointerException; an input of 12
        // falls through to 10.
        if (nativeAd.getBehavior() == 13) {
            return 12;
        }else if (nativeAd.getBehavior() == 11) {
            return 11;
        }else if (nativeAd.getBehavior() == 14) {
            return 13;
        }else if (nativeAd.getBehavior() == 15) {
            return 15;
        }
        return 10;
    }

    public static boolean isNotOwnDsp(AdSlot nativeAdSlot) {
        // A null at any level, sourceName included, yields true; only exactly "yydsp" yields
        // false.
        if(nativeAdSlot != null && nativeAdSlot.sourceConfig != null && nativeAdSlot.sourceConfig.sourceInfo != null) {
            return !"yydsp".equals(nativeAdSlot.sourceConfig.sourceInfo.sourceName);
        }
        return true;
    }
}
