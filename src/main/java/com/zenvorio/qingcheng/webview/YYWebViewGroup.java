/*
 * Wraps a CustomWebView and an error panel inflated from webview_root, passes calls through to the
 * web view, and swaps the two views by load state. The constructor finds both views, registers
 * this group as the web view's state listener, and makes a tap on the error panel retry the load.
 * onStateChanged shows the web view for state 1 and the error panel for any other state. The
 * pass-through methods check for a null web view, so after destroyWebView clears the reference
 * they do nothing.
 */
package com.zenvorio.qingcheng.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenvorio.qingcheng.R;

import app.main.trace.TraceListener;

public class YYWebViewGroup extends RelativeLayout implements CustomWebView.StateListener {
    /**
     * WebViewActivity reads this directly to hide it when a page starts.
     */
    public LinearLayout errorView;
    private CustomWebView webView;

    private void onErrorRetryClicked(View v) {
        this.webView.retry();
    }

    @Override
    public void onStateChanged(int state) {
        LinearLayout linearLayout = this.errorView;
        if (linearLayout != null && this.webView != null) {
            // State 1 means the page loaded. Any other value shows the error panel and hides the
            // web view.
            if (state == 1) {
                linearLayout.setVisibility(View.GONE);
                this.webView.setVisibility(View.VISIBLE);
                return;
            }
            linearLayout.setVisibility(View.VISIBLE);
            this.webView.setVisibility(View.GONE);
        }
    }

    public boolean canGoBack() {
        if (this.webView != null) {
            return this.webView.canGoBack();
        }
        return false;
    }

    /**
     * Only drops the reference. Destroying the WebView itself is left to the caller, as
     * WebViewActivity.onDestroy does just before calling this.
     */
    public void destroyWebView() {
        if (this.webView != null) {
            this.webView = null;
        }
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        if (this.webView != null) {
            this.webView.evaluateJavascript(script, resultCallback);
        }
    }

    public void goBackOrForward(int steps) {
        if (this.webView != null) {
            this.webView.goBackOrForward(steps);
        }
    }

    public void setWebViewListener(CustomWebView.WebViewListener listener) {
        if (this.webView != null) {
            this.webView.setWebViewListener(listener);
        }
    }

    public void setTouchListener(CustomWebView.TouchListener l) {
        if (this.webView != null) {
            this.webView.setTouchListener(l);
        }
    }

    public String getUrl() {
        if (this.webView != null) {
            return this.webView.getUrl();
        }
        return null;
    }

    public CustomWebView getWebView() {
        return this.webView;
    }

    /**
     * Unlike getWebView, this never returns null. If the reference was cleared, it finds the child
     * by id again. Failing that, it creates a new CustomWebView that is not added to this layout
     * and has no state listener.
     */
    public CustomWebView getmWebView() {
        CustomWebView customWebView;
        if (this.webView == null) {
            customWebView = (CustomWebView) findViewById(R.id.wb_webview);
            this.webView = customWebView;
        }
        if (this.webView == null) {
            customWebView = new CustomWebView(getContext());
            this.webView = customWebView;
        }
        return this.webView;
    }

    public boolean isErrorVisible() {
        LinearLayout linearLayout = this.errorView;
        // True only when the panel exists and is VISIBLE; INVISIBLE and GONE both count as hidden.
        if (linearLayout == null || linearLayout.getVisibility() != View.VISIBLE) {
            return false;
        }
        return true;
    }

    public void onPauseWebView() {
        if (this.webView != null) {
            this.webView.onPause();
        }
    }

    public void onResumeWebView() {
        if (this.webView != null) {
            this.webView.onResume();
        }
    }

    public void loadUrl(String url) {
        if (this.webView != null) {
            this.webView.loadUrl(url);
        }
    }

    public void pauseCustomWebView() {
        if (this.webView != null) {
            this.webView.pauseWebView();
        }
    }

    public void reloadWebView() {
        if (this.webView != null) {
            this.webView.reload();
        }
    }

    public void stopLoadingWebView() {
        if (this.webView != null) {
            this.webView.stopWebView();
        }
    }

    public void resumeCustomWebView() {
        if (this.webView != null) {
            this.webView.resumeWebView();
        }
    }

    public void resumeWebTimers() {
        if (this.webView != null) {
            this.webView.resumeTimers();
        }
    }

    public void setTraceListener(TraceListener listener) {
        if (this.webView != null) {
            this.webView.setTraceListener(listener);
        }
    }

    public YYWebViewGroup(Context context) {
        this(context, null);
    }

    /**
     * The layout must contain wb_webview and webview_error, because both are used here without
     * null checks.
     */
    public YYWebViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        RelativeLayout.inflate(context, R.layout.webview_root, this);
        errorView = findViewById(R.id.webview_error);
        this.webView = findViewById(R.id.wb_webview);
        // Registering here routes load-state changes to onStateChanged, which swaps the error
        // panel and the web view.
        this.webView.setCustomWebViewLoadListener(this);
        this.errorView.setOnClickListener(view -> this.onErrorRetryClicked(view));

    }
}
