/*
 * Touch data for one click: press and release times and points, view size, area, count, pressure,
 * and maximum and raw coordinates.
 */
package app.ad.api;

public interface ClickInfo {
    long getDownTime();

    long getUpTime();

    int getWidth();

    int getHeight();

    int getClickArea();

    float getDownX();

    float getDownY();

    float getUpX();

    float getUpY();

    int getClickCount();

    float getPressure();

    float getMaxX();

    float getMaxY();

    float getRawX();

    float getRawY();

}
