/*
 * Single method reporting whether vertical scrolling is possible in the given direction.
 */
package app.video.multi;

/**
 * 判断能否纵向滚动的接口。
 */
public interface VerticalScrollable {

    boolean canScrollVertically(int scrollDirection);
}
