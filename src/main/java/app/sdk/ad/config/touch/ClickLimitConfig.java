package app.sdk.ad.config.touch;

import java.util.List;

/**
 * Click limits of the touch config: limitType 0 none, 1 one fixed limit, 2 per network, other
 * values per network and placement.
 */
public class ClickLimitConfig {
    public int limitType;
    public int fixedLimit;
    public List<CpLimit> cpConfigs;

    public static class CpLimit {
        public String cp;
        public int limit;
        public List<PlaceLimit> placeLimits;
    }

    public static class PlaceLimit {
        public String placeId;
        public int limit;
    }
}
