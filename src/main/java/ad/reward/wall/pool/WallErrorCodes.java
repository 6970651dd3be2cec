/*
 * Error codes 1000 to 1003, each paired with a message, which the wall fetcher passes to
 * WallRewardCallback.onError.
 */
package ad.reward.wall.pool;

public interface WallErrorCodes {

    int ERR_CONFIG_REDIRECT = 1000;
    String MSG_CONFIG_REDIRECT = "config redirect manager";

    int ERR_INVALID_POOL = 1001;
    String MSG_INVALID_POOL = "invalid pool";

    int ERR_LOW_CAP = 1002;
    String MSG_LOW_CAP = "not reach low cap";

    int ERR_POOL_EMPTY = 1003;
    String MSG_POOL_EMPTY = "pool ad size zero";
}
