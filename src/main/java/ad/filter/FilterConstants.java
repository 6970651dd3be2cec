/*
 * Filter-state codes that PlatformRewardFilter writes onto an ad: normal or prioritized.
 */
package ad.filter;

public interface FilterConstants {

    int NORMAL = 0;
    int PRIORITIZED = 1;
}
