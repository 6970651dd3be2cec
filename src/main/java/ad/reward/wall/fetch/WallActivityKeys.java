/*
 * Holds a single constant tag string for the wall activity.
 */
package ad.reward.wall.fetch;

public interface WallActivityKeys {

    String ACTIVITY_TAG = "YYWallAct";
}
