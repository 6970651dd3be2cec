package app.follow.watched;

/**
 * Callbacks that switch and relabel the watched screen's header, edit button and bottom bar.
 */
public interface WatchedView {
    void setDeleteCount(int size);

    void setSelectText(String name);

    void setEditMode(boolean isShow, String name);

    void setEditButtonVisible(boolean isShow);

    void showNormalMode(boolean isHide);

    void reset();
}
