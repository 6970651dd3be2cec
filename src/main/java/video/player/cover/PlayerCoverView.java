/*
 * Overlays a video player with stacked cover layers (a before picture or default image, an after
 * image or web page, and a play/loading button) and switches which are visible as the bound
 * player's state changes. bindPlayer stores the player and preloads both covers, onStateChanged
 * maps each state code to one layer layout, and a button tap starts playback. A Handler ticker
 * started by startTicker polls the player each second and passes position and percent to
 * notifyProgress. It stops on state 7, stop() or detach, and detaching also drops the player,
 * clears the images and destroys the WebView.
 */
package video.player.cover;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.common.ClickUtil;
import com.evveza.common.R;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

public class PlayerCoverView extends FrameLayout {
    public static final int MSG_UPDATE_PROGRESS = 1;
    /**
     * Only the value 1 matters: a play tap then just hides the button instead of checking whether
     * the player is preparing.
     */
    public int adSiteId;
    public ImageView beforeImage;

    public ImageView defaultImage;

    public ImageView afterImage;
    public ImageView stateButton;

    private VideoPlayer player;

    public WebView webView;
    /**
     * Last position handed to notifyProgress; it starts at 0, so a player sitting at 0 reports
     * nothing until it moves.
     */
    private long lastPosition;

    // Re-posts itself every second and reports the playback progress each time.
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 1 equals MSG_UPDATE_PROGRESS; the next tick is queued before reporting, so the
            // chain runs until stopTicker removes the messages.
            if (msg.what == 1) {
                if (handler != null) {
                    YYUtils.sendEmptyMessageDelayed(handler, 1, 1000L);
                }
                reportProgress();
            }
        }
    };

    public PlayerCoverView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerCoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true the layout's children are added to this FrameLayout and root is
        // this view itself.
        View root = LayoutInflater.from(getContext()).inflate(com.evveza.ad.R.layout.api_media_cover_view, this, true);
        beforeImage = root.findViewById(com.evveza.ad.R.id.api_media_cover_view_video_before);
        defaultImage = root.findViewById(com.evveza.ad.R.id.api_media_cover_view_video_default);
        webView = root.findViewById(com.evveza.ad.R.id.api_media_cover_view_video_wv_after);
        afterImage = root.findViewById(com.evveza.ad.R.id.api_media_cover_view_after_default);
        stateButton = root.findViewById(com.evveza.ad.R.id.api_media_cover_view_player_state);
        stateButton.setOnClickListener(v -> this.onPlayClick(v));
        // secureWebSettings runs first, so initWebView's calls win where both touch a setting; DOM
        // storage ends up enabled.
        this.secureWebSettings();
        this.initWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void initWebView() {
        WebSettings ws = this.webView.getSettings();
        ws.setAppCacheEnabled(true);
        ws.setJavaScriptEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 200 * 1024 * 1024 = 209,715,200 bytes.
        ws.setAppCacheMaxSize(200L * 1024L * 1024L);
        ws.setDomStorageEnabled(true);
        ws.setSaveFormData(false);
        // LOLLIPOP is API 21, so the mixed-content call runs from API 22 up and API 21 takes the
        // else branch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        } else {
            ws.setBlockNetworkImage(false);
        }
        // Setting any WebViewClient keeps link navigation inside this WebView instead of handing
        // URLs to another app.
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @TargetApi(23)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
    }

    private void onPlayClick(View v) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        // Without a bound player a tap does nothing and the button is left unchanged.
        if (player != null) {
            this.player.start();
            if (1 == this.adSiteId) {
                this.stateButton.setVisibility(View.GONE);
            } else {
                // Other sites show the loading icon while the player is preparing, otherwise hide
                // the whole cover.
                this.updatePreparingState();
            }

        }
    }

    @SuppressLint({"ObsoleteSdkInt", "SetJavaScriptEnabled"})
    private void secureWebSettings() {
        WebSettings ws = webView.getSettings();
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        ws.setDomStorageEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ws.setAllowFileAccess(false);
            ws.setAllowFileAccessFromFileURLs(false);
            ws.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Removes these named JavaScript interfaces; this runs only on API 11 and up.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    private void showAfterCover() {
        // Needs a bound player; it is reached only through onStateChanged with state 7.
        String afterUrl = player.getAfterUrl();
        if (TextUtils.isEmpty(afterUrl)) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(View.VISIBLE);
        // The web page was already loaded in bindPlayer, so here it is only revealed; an image
        // cover is loaded again into afterImage.
        if (player.isWebCover()) {
            this.beforeImage.setVisibility(View.GONE);
            this.afterImage.setVisibility(View.GONE);
            this.defaultImage.setVisibility(View.GONE);
            this.webView.setVisibility(View.VISIBLE);
            this.setBackgroundColor(Color.TRANSPARENT);
            this.stateButton.setVisibility(View.GONE);
        } else {
            this.beforeImage.setVisibility(View.GONE);
            YYImageUtil.loadImage(getContext(), afterUrl, this.afterImage, this.player.getLoadingDefaultResId());
            this.afterImage.setVisibility(View.VISIBLE);
            this.defaultImage.setVisibility(View.GONE);
            this.webView.setVisibility(View.GONE);
            this.stateButton.setVisibility(View.GONE);
        }
    }

    private void showBeforeCover() {
        setVisibility(View.VISIBLE);
        afterImage.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        stateButton.setVisibility(View.VISIBLE);
        // Either the default image on a solid fill or the before picture on a transparent
        // background is shown.
        if (TextUtils.isEmpty(player.getBeforePicUrl())) {
            setBackgroundColor(0xffe0e0e0);
            defaultImage.setVisibility(View.VISIBLE);
            beforeImage.setVisibility(View.GONE);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
            defaultImage.setVisibility(View.GONE);
            beforeImage.setVisibility(View.VISIBLE);
            YYImageUtil.loadImage(getContext(), player.getBeforePicUrl(), beforeImage, this.player.getLoadingDefaultResId());
        }
        // The control-hidden flag decides the final button visibility, overriding the VISIBLE
        // above; the icon stays whatever showPlayButton or showLoading set last.
        stateButton.setVisibility(player.isControlHidden() ? View.GONE : View.VISIBLE);
    }

    private void showPlayButton() {
        setVisibility(View.VISIBLE);
        beforeImage.setVisibility(View.GONE);
        setBackgroundColor(Color.TRANSPARENT);
        defaultImage.setVisibility(View.GONE);
        afterImage.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        stateButton.setImageResource(R.mipmap.yy_common_video_play);
        stateButton.setVisibility(View.VISIBLE);
    }

    private void updatePreparingState() {
        // Needs a bound player; while preparing the loading icon shows, otherwise the entire cover
        // hides.
        if (player.isPreparing()) {
            showLoading();
        } else {
            setVisibility(View.GONE);
        }
    }

    private void stopTicker() {
        if (handler != null) {
            // A null token removes every pending message and callback, ending the one-second
            // chain.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void reportProgress() {
        if (player != null) {
            long position = this.player.getCurrentPosition();
            // Reporting happens only on change, so a position that stays put triggers no calls.
            if (this.lastPosition != position) {
                this.lastPosition = position;

                // Guarded against zero duration: position 30000 with duration 120000 gives 30000 *
                // 100 / 120000 = 25; duration 0 gives 0.
                int progress = this.player.duration() > 0 ? (int) (position * 100.0F / this.player.duration()) : 0;
                this.player.notifyProgress(position, progress);
            }
        }
    }

    public void bindPlayer(VideoPlayer media) {
        // Passing null unbinds the player but leaves the views as they are.
        this.player = media;
        if (media != null) {
            stateButton.setVisibility(media.isControlHidden() ? View.GONE : View.VISIBLE);
            // An empty before URL shows defaultImage; the loader still receives that empty URL
            // plus the placeholder resource.
            if (TextUtils.isEmpty(media.getBeforePicUrl())) {
                defaultImage.setVisibility(VISIBLE);
                beforeImage.setVisibility(GONE);
                YYImageUtil.loadImage(getContext(), media.getBeforePicUrl(), defaultImage, this.player.getLoadingDefaultResId());
            } else {
                defaultImage.setVisibility(GONE);
                beforeImage.setVisibility(VISIBLE);
                YYImageUtil.loadImage(getContext(), media.getBeforePicUrl(), beforeImage, this.player.getLoadingDefaultResId());
            }
            // Preload the cover shown after completion, as a web page or an image.
            String picUrl = media.getAfterUrl();
            if (!TextUtils.isEmpty(picUrl)) {
                // Loading the web cover now into the hidden WebView means showAfterCover only has
                // to reveal it.
                if (media.isWebCover()) {
                    webView.loadUrl(picUrl);
                } else {
                    YYImageUtil.loadImage(getContext(), picUrl, afterImage, this.player.getLoadingDefaultResId());
                }
            }
        }
    }

    public void showBeforePic() {
        if (this.player != null) {
            // Unlike bindPlayer, the empty case sets the placeholder resource directly rather than
            // calling the loader.
            if (TextUtils.isEmpty(player.getBeforePicUrl())) {
                beforeImage.setVisibility(GONE);
                defaultImage.setVisibility(VISIBLE);
                defaultImage.setImageResource(this.player.getLoadingDefaultResId());
            } else {
                beforeImage.setVisibility(VISIBLE);
                defaultImage.setVisibility(GONE);
                YYImageUtil.loadImage(getContext(), this.player.getBeforePicUrl(), beforeImage, this.player.getLoadingDefaultResId());
            }
        }
    }

    public void onStateChanged(int state) {
        // Codes 0, 1, 3 and 7 read the player, so one must be bound first; codes outside 0 to 7
        // change nothing.
        switch (state) {
            case 0:
            case 1:
                showBeforeCover();
                break;

            case 2:
            case 5:
                showLoading();
                break;

            case 3:
                updatePreparingState();
                break;

            case 4:
            case 6:
                showPlayButton();
                break;

            case 7:
                // Stopping the ticker first means no progress is reported once this state is
                // reached.
                stopTicker();
                showAfterCover();
                break;

            default:
                break;
        }
    }

    public void stop() {
        // Only the ticker stops; covers and WebView stay as they are.
        stopTicker();
    }

    public void showLoading() {
        setVisibility(View.VISIBLE);
        setBackgroundColor(Color.TRANSPARENT);
        defaultImage.setVisibility(View.GONE);
        beforeImage.setVisibility(View.GONE);
        afterImage.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        // The icon set here stays until showPlayButton replaces it.
        stateButton.setImageResource(R.mipmap.yy_common_video_loading);
        stateButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTicker();
        // Dropping the player turns later taps into no-ops; nothing here recreates the WebView
        // after destroy.
        player = null;
        if (beforeImage != null) {
            beforeImage.setImageBitmap(null);
        }
        if (defaultImage != null) {
            defaultImage.setImageBitmap(null);
        }
        if (afterImage != null) {
            afterImage.setImageBitmap(null);
        }
        if (stateButton != null) {
            stateButton.setImageBitmap(null);
        }
        if (webView != null) {
            removeView(webView);
            webView.destroy();
        }
    }

    public void startTicker() {
        if (handler != null) {
            // The first tick fires after one second; calling this while running queues a second
            // chain, and stopTicker clears both.
            YYUtils.sendEmptyMessageDelayed(handler, 1, 1000L);
        }
    }

    public void setAdSiteId(int adSiteId) {
        // Read only by onPlayClick, at tap time.
        this.adSiteId = adSiteId;
    }
}
