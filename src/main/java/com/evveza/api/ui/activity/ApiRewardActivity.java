package com.evveza.api.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ad.api.model.ApiAd;
import video.player.cover.MiuiVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays an API reward video full screen. The ad and its callback are handed over through setPending
 * before the activity starts; the countdown grants the reward and the skip button appears after
 * the callback's delay.
 */
public class ApiRewardActivity extends Activity {

    private static ApiAd pendingAd;
    private static RewardCallback pendingCallback;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardCallback callback;
    private TextView countdownView;
    private TextView closeView;
    private int elapsed;
    private boolean closed;

    /** Callback of the shown reward ad. */
    public interface RewardCallback {
        // seconds before the skip button shows
        int getSkipDelaySeconds();

        // countdown seconds until the reward
        int getCountdownSeconds();

        float getVolume();

        int getOrientation();

        // reward earned
        void onReward();

        // playback started
        void onPlayStart();

        void onAdClose();

        // the activity leaves the foreground
        void onPause(Activity activity);

        void onVideoComplete();

        // views bound: container and click views
        void onViewsBound(View adContainer, List<View> clickViews);

        // click at the given point
        void onClick(Activity activity, float downX, float downY);
    }

    /** Hands the ad and its callback to the next ApiRewardActivity that starts. */
    public static void setPending(ApiAd ad, RewardCallback callback) {
        pendingAd = ad;
        pendingCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiAd ad = pendingAd;
        callback = pendingCallback;
        pendingAd = null;
        pendingCallback = null;
        if (ad == null || callback == null) {
            finish();
            return;
        }
        // 1 asks for landscape; anything else plays upright.
        setRequestedOrientation(callback.getOrientation() == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        FrameLayout root = new FrameLayout(this);
        MiuiVideoView video = new MiuiVideoView(this).setMute(callback.getVolume() <= 0f);
        video.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                callback.onPlayStart();
            }
            return false;
        });
        video.setOnCompletionListener(mp -> callback.onVideoComplete());
        video.setDataSource(ad.videoUrl);
        root.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        root.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                callback.onClick(this, event.getX(), event.getY());
            }
            return true;
        });
        countdownView = new TextView(this);
        root.addView(countdownView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        closeView = new TextView(this);
        closeView.setText("关闭");
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(v -> close());
        root.addView(closeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        callback.onViewsBound(root, new ArrayList<>());
        handler.post(this::tick);
    }

    // Runs once a second: the reward comes when the countdown ends, the skip button after getSkipDelaySeconds().
    private void tick() {
        int left = callback.getCountdownSeconds() - elapsed;
        if (left > 0) {
            countdownView.setText(String.valueOf(left));
        } else {
            countdownView.setText("");
            callback.onReward();
        }
        if (elapsed >= callback.getSkipDelaySeconds() || left <= 0) {
            closeView.setVisibility(View.VISIBLE);
        }
        if (left > 0) {
            elapsed++;
            handler.postDelayed(this::tick, 1000);
        }
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacksAndMessages(null);
        callback.onAdClose();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (callback != null) {
            callback.onPause(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes only once the skip button is showing.
        if (closeView != null && closeView.getVisibility() == View.VISIBLE) {
            close();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
