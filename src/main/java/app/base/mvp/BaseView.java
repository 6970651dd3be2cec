package app.base.mvp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Views built in two steps: createView inflates and initView binds. isShow reports whether the
 * view is currently on screen.
 * Contract for hosts of a presenter; isShow decides whether runWhenShown runs work now or queues
 * it.
 */
public interface BaseView {
    public boolean isShow();

    public View createView(LayoutInflater layoutInflater);
    public void initView(View rootView);
    @Nullable
    public Context getContext();
}
