package com.evveza.ad.hook;

import android.view.Window;

import androidx.appcompat.view.WindowCallbackWrapper;

import ad.core2.AdPresenter;

/**
 * Wraps the window callback of a reward activity whose ad comes from the reward-insert pool (667):
 * every window event still reaches the activity's own callback, and when the app leaves the
 * foreground while this window is up the pool's ad is paused.
 */
public class AdRiWindowCallback extends WindowCallbackWrapper {
    private AdPresenter presenter;

    public AdRiWindowCallback(Window window, Window.Callback callback) {
        super(callback);
    }

    public void setPresenter(AdPresenter presenter) {
        this.presenter = presenter;
    }

    public void onBackground() {
        if (presenter != null) {
            presenter.pause();
        }
    }
}
