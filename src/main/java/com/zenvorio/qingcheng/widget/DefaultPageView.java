package com.zenvorio.qingcheng.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.list.adapter.listener.ClickListener;

/**
 * The state page laid over a list: 0 = error / no network (tap to refresh), 1 = empty,
 * 2 = loading. Hidden while the content shows. Callers use several names for the same
 * show/hide calls.
 */
public class DefaultPageView extends FrameLayout {

    public static final int STATE_ERROR = 0;
    public static final int STATE_EMPTY = 1;
    public static final int STATE_LOADING = 2;

    private final ProgressBar progressBar;
    private final TextView textView;
    private String emptyText = "暂无内容";
    private Drawable emptyDrawable;
    private View.OnClickListener refreshClick;
    private View.OnClickListener emptyClick;
    private int state = -1;

    public DefaultPageView(Context context) {
        this(context, null);
    }

    public DefaultPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        box.addView(progressBar);
        box.addView(textView);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Taps on the page go to the listener of the state shown.
        setOnClickListener(v -> {
            if (state == STATE_ERROR && refreshClick != null) refreshClick.onClick(v);
            if (state == STATE_EMPTY && emptyClick != null) emptyClick.onClick(v);
        });
        setVisibility(GONE);
    }

    public void showState(int state) {
        this.state = state;
        progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        textView.setVisibility(state == STATE_LOADING ? GONE : VISIBLE);
        if (state == STATE_ERROR) {
            textView.setText("网络异常，点击刷新");
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (state == STATE_EMPTY) {
            textView.setText(emptyText);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, emptyDrawable, null, null);
        }
        setVisibility(VISIBLE);
    }

    public void setState(int state) {
        showState(state);
    }

    public void show(int state) {
        showState(state);
    }

    public void showStatus(int state) {
        showState(state);
    }

    public void showLoading() {
        showState(STATE_LOADING);
    }

    public void hideState() {
        state = -1;
        setVisibility(GONE);
    }

    public void hide() {
        hideState();
    }

    public void hideStatus() {
        hideState();
    }

    public void showContent() {
        hideState();
    }

    public void reset() {
        hideState();
    }

    public int getState() {
        return state;
    }

    public void setTextEmpty(String text) {
        emptyText = text;
    }

    public void setDrawableEmpty(Drawable drawable) {
        emptyDrawable = drawable;
    }

    public void setOnRefreshClick(ClickListener listener) {
        refreshClick = listener;
    }

    public void setOnEmptyClick(View.OnClickListener listener) {
        emptyClick = listener;
    }
}
