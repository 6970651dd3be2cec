package com.zenvorio.qingcheng.main.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenvorio.qingcheng.R;

import app.base.util.BaseActivity;
import app.movie.select.VideoPlayFragment;

/**
 * The single player screen of basic mode (run mode 2) and teen mode (3): the recommendation feed
 * (page_type 1) starting at the given movie and episode, without the main tabs.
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
        extras.putInt("page_type", 1);
        Fragment fragment = new VideoPlayFragment();
        fragment.setArguments(extras);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }
}
