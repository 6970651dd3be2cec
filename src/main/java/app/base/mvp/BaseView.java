package app.base.mvp;

import android.view.LayoutInflater;

/**
 * Views built in two steps: createView inflates and initView binds. isShow reports whether the
 * view is currently on screen.
 */
public interface BaseView {
    android.view.View createView(LayoutInflater inflater);

    boolean isShow();

    void initView(android.view.View rootView);
}
