package com.zenvorio.qingcheng.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.main.trace.TraceListener;

/**
 * The app's WebView: JavaScript and DOM storage on, page events passed to one WebViewListener,
 * and the load state (1 = page shown, 0 = failed) passed to a StateListener so the error view can
 * take the page's place; retry() loads the failed page again.
 */
public class CustomWebView extends WebView {

    public interface WebViewListener {
        void onProgressChanged(int progress);

        void onPageStarted();

        void onPageFinished();

        void onPageCommitVisible();

        void onServiceError();

        void onReceivedTitle(String title, boolean canGoBack);

        void onHideCustomView();
    }

    public interface TouchListener {
    }

    public interface StateListener {
        void onStateChanged(int state);
    }

    private WebViewListener webViewListener;
    private TouchListener touchListener;
    private StateListener stateListener;
    private TraceListener traceListener;
    private boolean failed;

    public CustomWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                failed = false;
                if (webViewListener != null) webViewListener.onPageStarted();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (stateListener != null) stateListener.onStateChanged(failed ? 0 : 1);
                if (webViewListener != null) webViewListener.onPageFinished();
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                if (webViewListener != null) webViewListener.onPageCommitVisible();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) failed = true;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                if (request.isForMainFrame() && response.getStatusCode() >= 500 && webViewListener != null) {
                    webViewListener.onServiceError();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (webViewListener != null) webViewListener.onProgressChanged(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (webViewListener != null) webViewListener.onReceivedTitle(title, canGoBack());
            }

            @Override
            public void onHideCustomView() {
                if (webViewListener != null) webViewListener.onHideCustomView();
            }
        });
    }

    public void setWebViewListener(WebViewListener listener) {
        webViewListener = listener;
    }

    public void setTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    public void setCustomWebViewLoadListener(StateListener listener) {
        stateListener = listener;
    }

    public void setTraceListener(TraceListener listener) {
        traceListener = listener;
    }

    /** Loads the current page again after a failure. */
    public void retry() {
        reload();
    }

    public void pauseWebView() {
        onPause();
    }

    public void resumeWebView() {
        onResume();
    }

    public void stopWebView() {
        stopLoading();
    }
}
