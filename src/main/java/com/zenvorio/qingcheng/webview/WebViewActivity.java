/*
 * Hosts a web page inside a YYWebViewGroup, reading the URL, title, action and trace origin from
 * the intent that start() builds. onCreate runs init(), which sets this activity as the web view's
 * page and touch listener, loads the URL and shows a loading overlay. The page callbacks
 * onPageStarted, onPageFinished, onProgressChanged and onReceivedTitle then drive that overlay
 * through showLoading. The action string picks variants: the overlay margin, the close button or
 * fixed title, whether loading shows at start, and whether a game id result is set on back. Back
 * navigation walks the web history before finishing.
 */
package com.zenvorio.qingcheng.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.R;

import app.lib.coroutine.flow.AdFlowFactory;
import app.base.ToastUtil;
import app.base.util.BaseActivity;
import app.main.trace.TraceHelper;

public class WebViewActivity extends BaseActivity implements CustomWebView.WebViewListener, CustomWebView.TouchListener {

    public static final int FULLSCREEN_FLAGS = 1050632;
    /**
     * Intent extra keys. start() writes the title, the URL under the literal "url_data" (equal to
     * URL_DATA), the action and FROM, and init() reads the same four.
     */
    public final static String TITLE_DATA = "title_data";
    public final static String URL_DATA = "url_data";
    public final static String ACTION_DATA = "action_data";
    public final static String IS_NIGHT = "is_night";
    public final static String IS_TMP_BOOK = "is_tmp_book";
    public final static String BOOK_ID = "book_id";
    public final static String GAME_ICON = "game_icon";
    public final static String GAME_ID = "game_id";
    public final static String STATUS_BAR_COLOR = "status_bar_color";
    public final static String WITHDRAW_REFRESH = "withdraw_refresh";
    public final static String FROM = "from";
    private static final String TAG = "WebViewActivity";
    /**
     * Action values compared against the action extra. CLOSED shows the close button, GAME skips
     * the first loading overlay and sets a game id result, BENEFIT widens the overlay margin,
     * SECRET sets the title from the extra, and CUSTOM_PAGE makes the top-left button finish
     * directly.
     */
    public static final String UNKNOWN = "unknown";
    public static final String CLOSED = "closed";
    public static final String GAME = "game";
    public static final String TASK_CENTER = "taskCenter";
    public static final String PRIVILEGE_AD = "privilegeAd";
    public static final String WITHDRAW = "withdraw";
    public static final String SIGN_IN = "signin";
    public static final String RAFFLE = "raffle";
    public static final String COINS = "coins";
    public static final String BENEFIT = "benefit";
    public static final String SECRET = "secret";
    public static final String CUSTOM_PAGE = "customPage";
    public static final String ON_PAUSE = "onPause";
    public static final String ON_RESUME = "onResume";
    public static final String ON_STOP = "onStop";
    private String action;
    public String from;
    private ImageView loadingImage;
    /**
     * The one pending task that hides the overlay. prepareHideLoadingTask replaces it, and
     * onDetachedFromWindow removes it.
     */
    private Runnable hideLoadingTask;
    /**
     * Uptime in ms when the overlay was last shown. showLoading(false) measures the 500 ms minimum
     * from this value.
     */
    private long loadingStartTime;
    public String title;
    private String url;
    private ViewGroup topBarContainer;
    private ImageView closeButton;
    private View headLine;
    public YYWebViewGroup webViewGroup;
    private boolean backPressBlocked = false;
    private FrameLayout loadingRoot;
    private TextView titleView;
    /**
     * Makes init apply the overlay margin only once per activity instance.
     */
    private boolean marginApplied = false;
    private ValueCallback<Uri> uploadCallbackUri;
    /**
     * Holds the file chooser callback that setUploadCallback stores.
     */
    private ValueCallback<Uri[]> uploadCallbackUris;

    /**
     * Removes the stored task before replacing it, so at most one is pending and
     * onDetachedFromWindow can remove it.
     */
    private void prepareHideLoadingTask() {
        if (this.hideLoadingTask != null && this.loadingRoot != null) {
            this.loadingRoot.removeCallbacks(this.hideLoadingTask);
        }
        this.hideLoadingTask = () -> hideLoadingView();

    }

    /**
     * Stores the chooser callback on the given activity and returns the same callback. The raw
     * type lets it accept the Uri[] callback from the chrome client.
     */
    public static ValueCallback setUploadCallback(WebViewActivity activity, ValueCallback callback) {
        activity.uploadCallbackUris = callback;
        return callback;
    }

    /**
     * Returns a fixed title for the first URL fragment that matches, checked top to bottom. A URL
     * holding both protocolType=1 and "sdk" therefore gets the first title. Returns an empty
     * string when nothing matches. It reads the intent's URL, not the web view's current one.
     */
    private String getProtocolTitle() {
        if (url.contains("appProtocol.html?protocolType=1")) {
            return "隐私协议";
        }

        if (url.contains("appProtocol.html?protocolType=2")) {
            return "用户协议";
        }

        if (url.contains("systemPermission")) {
            return "系统权限清单";
        }

        if (url.contains("personalInfo")) {
            return "个人信息收集清单";
        }

        if (url.contains("sdk")) {
            return "第三方SDK目录";
        }
        return "";
    }

    private void hideLoadingView() {
        loadingRoot.setVisibility(View.GONE);
    }

    /**
     * CUSTOM_PAGE finishes at once. Other actions go through onBackPressed, which steps back in
     * the web history first.
     */
    private void onTopBarLeftClick(View v) {
        if(CUSTOM_PAGE.equals(action)){
            finish();
        }else{
            onBackPressed();
        }
    }

    private void onCloseClicked(View v) {
        finish();
    }

    /**
     * Reached from onServiceError on the main dispatcher. It shows a toast and then closes the
     * activity.
     */
    private void showServiceError() {
        ToastUtil.show("服务错误，请稍后重试");
        finish();
    }

    /**
     * Sets the overlay's top margin to 83 dp for BENEFIT and 53 dp otherwise. The cast requires
     * loadingRoot's layout params to be RelativeLayout params.
     */
    private void applyTopMargin() {
        if (loadingRoot != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingRoot.getLayoutParams();
            layoutParams.topMargin = Util.Density.dpToPx(BENEFIT.equals(this.action) ? 83.0F : 53.0F);
            loadingRoot.setLayoutParams(layoutParams);
        }
    }

    public static void start(Context context, String url, String action, String title, String trace) {
        Intent openIntent = new Intent(context, WebViewActivity.class);
        openIntent.putExtra(TITLE_DATA, title);
        openIntent.putExtra("url_data", url);
        openIntent.putExtra(ACTION_DATA, action);
        openIntent.putExtra(FROM, trace);
        context.startActivity(openIntent);
    }

    /**
     * Showing records the start time and posts a 10-second fallback hide, so the overlay comes
     * down even if no finish callback arrives. Hiding after more than 500 ms hides at once.
     * Otherwise the hide is delayed by the remainder: a hide 200 ms after showing posts a 300 ms
     * delay. Does nothing until init has found loadingRoot.
     */
    public void showLoading(boolean shown) {
        if (this.loadingRoot != null) {
            if (shown) {
                this.loadingStartTime = SystemClock.uptimeMillis();
                this.loadingRoot.setVisibility(View.VISIBLE);
                prepareHideLoadingTask();
                this.loadingRoot.postDelayed(this.hideLoadingTask, 10000L);
                return;
            }
            // Despite its name, this holds the milliseconds since the overlay was shown.
            long currentTimeMillis = SystemClock.uptimeMillis() - this.loadingStartTime;
            if (currentTimeMillis > 500) {
                this.loadingRoot.setVisibility(View.GONE);
                return;
            }
            // keep the loading view up for at least 500 ms
            prepareHideLoadingTask();
            this.loadingRoot.postDelayed(this.hideLoadingTask, 500L - currentTimeMillis);
        }
    }

    /**
     * For GAME, sets RESULT_OK with the intent's game id (-1 if absent) before the back handling.
     * The caller only receives it once onBackPressed reaches finish().
     */
    public void finishWithResult() {
        if (GAME.equals(action)) {
            int gameId = getIntent().getIntExtra(GAME_ID, -1);
            Intent intent = new Intent();
            intent.putExtra(GAME_ID, gameId);
            setResult(RESULT_OK, intent);
        }
        onBackPressed();
    }

    /**
     * Used for the CLOSED action. It reveals the close button and centres the title.
     */
    public void showTopBarTitle() {
        this.closeButton.setVisibility(View.VISIBLE);
        this.titleView.setGravity(Gravity.CENTER);
    }

    /**
     * Setting adds FLAG_FULLSCREEN, lets content extend into short-edge cutouts on API 28+, and
     * hides the status and navigation bars in sticky immersive mode. Clearing removes only
     * FLAG_FULLSCREEN, so the system UI flags and cutout mode stay as they were.
     */
    public void setFullScreen(boolean set) {
        if (set) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            getWindow().setAttributes(params);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        // Progress of 100 counts as the page being done and hides the overlay.
        if (progress >= 100) {
            showLoading(false);
        }
    }

    @SuppressLint({"ResourceAsColor"})
    public void init() {
        // start() puts the action beside the title; the title, close button and results follow it.
        action = getIntent().getStringExtra(ACTION_DATA);
        title = getIntent().getStringExtra(TITLE_DATA);
        url = getIntent().getStringExtra("url_data");
        from = getIntent().getStringExtra(FROM);
        // loadingRoot stays null until it is found below, so showLoading is a no-op before then.
        setContentView(R.layout.activity_webview_no_refresh);
        titleView = findViewById(R.id.top_bar_title);
        if (SECRET.equals(action)) {
            titleView.setText(title);
        }
        loadingImage = findViewById(R.id.loading_img);
        loadingRoot = findViewById(R.id.loading_root);
        topBarContainer = findViewById(R.id.rl_top_main);
        headLine = findViewById(R.id.v_head_line);
        closeButton = findViewById(R.id.top_bar_close_button);
        findViewById(R.id.top_bar_l_button).setOnClickListener(v -> onTopBarLeftClick(v));
        findViewById(R.id.top_bar_close_button).setOnClickListener(v -> onCloseClicked(v));
        webViewGroup = findViewById(R.id.webview);
        webViewGroup.setWebViewListener(this);
        webViewGroup.setTouchListener(this);
        // getmWebView resolves the web view lazily. This chrome client's own progress callback
        // does nothing.
        webViewGroup.getmWebView().setWebChromeClient(new WebChromeClient() {

            @Override
            @SuppressLint({"SetTextI18n"})
            public void onProgressChanged(WebView webView, int progress) {
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                setUploadCallback(WebViewActivity.this, filePathCallback);
                return true;
            }
        });
        webViewGroup.getmWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (CLOSED.equals(action)) {
            showTopBarTitle();
        }

        if (!marginApplied) {
            marginApplied = true;
            applyTopMargin();
        }
        // The URL is loaded first. If the web view then reports no URL, the activity finishes.
        webViewGroup.loadUrl(url);
        if (!GAME.equals(action)) {
            showLoading(true);
        }
        if (TextUtils.isEmpty(this.webViewGroup.getUrl())) {
            finish();
            return;
        }
        // A YYFullScreen=1 marker in the URL hides the top bar and its divider line.
        // onReceivedTitle repeats this check for later pages.
        if (webViewGroup.getUrl().contains("YYFullScreen=1")) {
            topBarContainer.setVisibility(View.GONE);
            headLine.setVisibility(View.GONE);
        }

        // Full screen is entered for every action. The top bar's top margin is then cleared, but
        // only when it sits in a LinearLayout.
        setFullScreen(true);
        if (topBarContainer != null && topBarContainer.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams topMainLp = (LinearLayout.LayoutParams) topBarContainer.getLayoutParams();
            topMainLp.topMargin = 0;
            topBarContainer.setLayoutParams(topMainLp);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // Steps back one history entry when possible. Otherwise it finishes unless
        // backPressBlocked is set.
        if (this.webViewGroup.canGoBack()) {
            this.webViewGroup.goBackOrForward(-1);
            return;
        }

        if (backPressBlocked) {
            return;
        }

        finish();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads the page when the activity handles a configuration change itself.
        if (this.webViewGroup != null) {
            this.webViewGroup.reloadWebView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TraceHelper.traceCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the intent and window are ready for setContentView.
        init();
    }

    @Override
    public void onDestroy() {
        // Destroys the WebView and then drops the group's reference, so later forwarding calls do
        // nothing. Any exception is printed, and super.onDestroy still runs.
        try {
            if (this.webViewGroup != null && this.webViewGroup.getWebView() != null) {
                this.webViewGroup.getWebView().destroy();
                this.webViewGroup.destroyWebView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes a pending hide so it cannot run on a detached overlay.
        if (hideLoadingTask != null && loadingRoot != null)
            loadingRoot.removeCallbacks(hideLoadingTask);
    }

    /**
     * The back key is consumed so it always goes through finishWithResult.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both the custom pause hook and the WebView's own onPause run; onResume mirrors this
        // order.
        this.webViewGroup.pauseCustomWebView();
        this.webViewGroup.onPauseWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.webViewGroup.resumeCustomWebView();
        this.webViewGroup.onResumeWebView();
    }

    @Override
    public void onPageStarted() {
        // Each new page hides the error panel and restarts the overlay with a fresh 10-second
        // fallback.
        if (webViewGroup != null && webViewGroup.errorView != null) {
            webViewGroup.errorView.setVisibility(View.GONE);
        }
        this.showLoading(true);
    }

    @Override
    public void onPageFinished() {
        this.showLoading(false);
    }

    @Override
    public void onPageCommitVisible() {
    }

    @Override
    public void onServiceError() {
        // Moved to the main dispatcher before the toast and finish touch the UI.
        AdFlowFactory.runOn(Dispatcher.MAIN, () -> showServiceError());
    }

    @Override
    public void onReceivedTitle(String title, boolean canGoBack) {
        // A received title also ends loading. While the error panel shows, the top bar is forced
        // visible and given the protocol title. Otherwise the full-screen marker is checked again
        // on the current URL.
        showLoading(false);
        if (topBarContainer == null || webViewGroup == null || headLine == null || titleView == null)
            return;
        if (webViewGroup.isErrorVisible()) {
            topBarContainer.setVisibility(View.VISIBLE);
            headLine.setVisibility(View.VISIBLE);
            titleView.setText(getProtocolTitle());
            return;
        }


        if (!TextUtils.isEmpty(webViewGroup.getUrl())) {
            if (webViewGroup.getUrl().contains("YYFullScreen=1")) {
                topBarContainer.setVisibility(View.GONE);
                headLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onHideCustomView() {
    }
}
