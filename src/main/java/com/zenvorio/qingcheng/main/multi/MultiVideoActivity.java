/*
 * Launch helpers build an intent with different mixes of the "movie_id", "playId", "dpDrama",
 * "movie" and "pageFrom" extras. Each adds FLAG_ACTIVITY_NEW_TASK when the context is not an
 * Activity, then starts this activity. onCreate keeps the screen on and refreshes the ad cache. It
 * then passes all intent extras, plus "page_type", to a new MultiVideoFragment. onPause stores the
 * uptime in AppState.splashStartTime, and onResume reports a login when
 * SaveCountConfig.isNotToday() is true.
 */
package com.zenvorio.qingcheng.main.multi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPDrama;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.bean.TTDPDrama;
import com.zenvorio.qingcheng.main.video.MovieItem;

import app.base.util.BaseActivity;
import app.data.conf.SaveCountConfig;
import app.video.multi.MultiVideoFragment;
import app.main.AppState;
import app.bi.event.BiReporter;
import app.sdk.AdSdk;

public class MultiVideoActivity extends BaseActivity {

    public static void launchWithIds(Context context,int movieID, int playId) {
        Intent intent = new Intent(context, MultiVideoActivity.class);
        intent.putExtra("movie_id", movieID);
        intent.putExtra("playId", playId);
        // Starting an activity from a non-Activity context, such as a service or the application,
        // needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchWithDrama(Context context, DPDrama drama, int movieId) {
        // Delegates with a pageFrom of 0.
        launchWithDramaFrom(context, drama, 0, movieId);
    }

    public static void launchWithDramaFrom(Context context, DPDrama drama, int from, int movieId) {
        Intent intent = new Intent(context, MultiVideoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The drama is converted with TTDPDrama.copy before being stored as an extra.
        intent.putExtra("dpDrama", TTDPDrama.copy(drama));
        intent.putExtra("pageFrom", from);
        intent.putExtra("movie_id", movieId);
        context.startActivity(intent);
    }

    public static void launchWithItem(Context context, MovieItem item) {
        Intent intent = new Intent(context, MultiVideoActivity.class);
        intent.putExtra("movie", item);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchWithItemFrom(Context context, MovieItem item, int from) {
        Intent intent = new Intent(context, MultiVideoActivity.class);
        intent.putExtra("movie", item);
        intent.putExtra("pageFrom", from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchWithMovieIdFrom(Context context, int movieId, int from) {
        Intent intent = new Intent(context, MultiVideoActivity.class);
        intent.putExtra("movie_id", movieId);
        intent.putExtra("pageFrom", from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video);
        AdSdk.refreshAdCache();

        // The bar style is applied only on first creation, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .autoDarkModeEnable(true)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .navigationBarColor(R.color.color_111111)
                    .init();
        }
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        // None of the launch helpers set "page_type", so it is 2 unless the caller's intent adds
        // it.
        extras.putInt("page_type", getIntent().getIntExtra("page_type", 2));
        Fragment fragment = new MultiVideoFragment();
        // The fragment receives the whole extras bundle, so every launch extra reaches it
        // unchanged.
        fragment.setArguments(extras);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        // A pageFrom of 2 suppresses the opening transition animation.
        if (extras.getInt("pageFrom", 0) == 2) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the uptime at the moment this screen is left.
        AppState.splashStartTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SaveCountConfig.isNotToday()) {
           BiReporter.reportLogin(1);
        }
    }
}
