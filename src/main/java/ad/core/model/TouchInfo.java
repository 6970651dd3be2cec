/*
 * Mutable touch record of click type and coordinates, all defaulting to zero.
 */
package ad.core.model;

public class TouchInfo {
    public int clickType = 0;
    public float x;
    public float y;
}
