package com.zenvorio.common.ui.view.jelly;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import app.movie.base.ui.view.refresh.RefreshListener;

/**
 * Pull-to-refresh container around one scrolling child: pulled down at the top it asks for a
 * refresh, dragged up at the end it asks for more. The content follows the finger (half the
 * distance) and springs back on release; a request stays pending until finishRefresh/finishLoad.
 */
public class RefreshLayout extends FrameLayout {

    private final int touchSlop;
    private final int triggerDistance;
    private RefreshListener listener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private boolean dragging;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public void setRefreshListener(RefreshListener listener) {
        this.listener = listener;
    }

    public void setOnRefreshListener(RefreshListener listener) {
        setRefreshListener(listener);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setEnableRefresh(boolean enabled) {
        setRefreshEnabled(enabled);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        setLoadMoreEnabled(enabled);
    }

    /** Listens to the pull offset, reported as this layout's scroll position. */
    public void addScrollListener(View.OnScrollChangeListener scrollListener) {
        setOnScrollChangeListener(scrollListener);
    }

    public void finishRefresh() {
        refreshing = false;
        scrollTo(0, 0);
    }

    public void finishLoad() {
        loading = false;
        scrollTo(0, 0);
    }

    public void finishLoading() {
        finishLoad();
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canPullDown() {
        View c = content();
        return refreshEnabled && !refreshing && (c == null || !c.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        View c = content();
        return loadMoreEnabled && !loading && (c == null || !c.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            dragging = (dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp());
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = (dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp());
                }
                scrollTo(0, (int) (-dy / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollTo(0, 0);
                if (dragging && listener != null && Math.abs(dy) / 2 >= triggerDistance) {
                    if (dy > 0 && canPullDown()) {
                        refreshing = true;
                        listener.onRefresh();
                    } else if (dy < 0 && canPullUp()) {
                        loading = true;
                        listener.onLoadMore();
                    }
                }
                dragging = false;
                return true;
            default:
                return dragging;
        }
    }
}
