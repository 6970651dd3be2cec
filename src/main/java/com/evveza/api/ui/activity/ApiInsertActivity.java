package com.evveza.api.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ad.interstitial2.InterstitialAdImpl;
import app.ad.api.model.ApiAd;
import video.player.cover.MiuiVideoView;

import java.util.Collections;

/**
 * Shows an API interstitial: its video (material type 2) or first image with a close button. The
 * ad is handed over through setPending before the activity starts.
 */
public class ApiInsertActivity extends Activity {

    private static InterstitialAdImpl pendingAd;

    private InterstitialAdImpl adImpl;

    /** Hands the ad to the next ApiInsertActivity that starts. */
    public static void setPending(InterstitialAdImpl ad) {
        pendingAd = ad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adImpl = pendingAd;
        pendingAd = null;
        if (adImpl == null || adImpl.ad == null) {
            finish();
            return;
        }
        ApiAd ad = adImpl.ad;
        setRequestedOrientation(adImpl.isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        adImpl.attachContext(this);
        FrameLayout root = new FrameLayout(this);
        View content;
        if (ad.materialType == 2) {
            MiuiVideoView video = new MiuiVideoView(this).setMute(true);
            video.setDataSource(ad.videoUrl);
            content = video;
        } else {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (!ad.imageUrls.isEmpty()) {
                Glide.with(this).load(ad.imageUrls.get(0)).into(image);
            }
            content = image;
        }
        root.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView closeView = new TextView(this);
        closeView.setText("关闭");
        closeView.setOnClickListener(v -> finish());
        root.addView(closeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        adImpl.bindViews(root, Collections.singletonList(content));
    }

    @Override
    protected void onDestroy() {
        // Leaving the activity, by the close button or back, closes the ad once.
        if (adImpl != null && !adImpl.isClosed()) {
            adImpl.markClosed();
            adImpl.onAdClosed();
        }
        super.onDestroy();
    }
}
