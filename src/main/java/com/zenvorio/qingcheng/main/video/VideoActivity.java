package com.zenvorio.qingcheng.main.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.splash.SplashActivity;
import com.zenvorio.qingcheng.teen.TeenagerPasswordActivity;

import app.base.util.BaseActivity;
import app.data.conf.UserSetting;
import app.movie.select.VideoPlayFragment;
import app.service.ServiceLocator;

/**
 * The single player screen of basic mode (run mode 2) and teen mode (3), without the main tabs: the
 * given movie from the given episode (page_type 2), or the recommendation feed (page_type 1).
 */
public class VideoActivity extends BaseActivity {

    public static void start(Context context, int movieId, int episodeId) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("movie_id", movieId);
        intent.putExtra("playId", episodeId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, int movieId, int episodeId) {
        start(context, movieId, episodeId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // A push's drama plays from its episode (page_type 2 loads one drama); without one, the feed.
        extras.putInt("page_type", extras.getInt("movie_id") != 0 ? 2 : 1);
        Fragment fragment = new VideoPlayFragment();
        fragment.setArguments(extras);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        // Teen mode has no other screen, so its way out is here.
        if (ServiceLocator.INSTANCE.get(UserSetting.class).getRunMode() == 3) {
            TextView exit = new TextView(this);
            exit.setText("关闭青少年模式");
            exit.setTextColor(Color.WHITE);
            exit.setPadding(40, 120, 40, 40);
            exit.setOnClickListener(v -> TeenagerPasswordActivity.launchForMode(this, TeenagerPasswordActivity.MODE_DISABLE));
            // Back from the password with teen mode off (run mode 1), the app starts again as the basic-mode switch restarts it.
            getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                if (event == Lifecycle.Event.ON_RESUME && ServiceLocator.INSTANCE.get(UserSetting.class).getRunMode() == 1) {
                    startActivity(new Intent(this, SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
                }
            });
            addContentView(exit, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
        }
    }
}
