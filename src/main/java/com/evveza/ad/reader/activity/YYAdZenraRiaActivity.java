package com.evveza.ad.reader.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evveza.ad.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ad.core.state.impl.AdViewPresenter;
import app.zenraria.ZenraRiaAdapter;

/**
 * The feed-wall reward screen: a list of native ads from the wall pool. The user is rewarded after
 * staying rewardDuration seconds; the close button appears after countDown seconds. The session
 * that starts the screen sets the listener first, and the screen takes its ads from it.
 */
public class YYAdZenraRiaActivity extends Activity {
    public interface WallActivityListener {
        void loadReward(Activity activity);

        void onReward();

        void onExposed(View view);

        int getPoolSize();

        List<AdViewPresenter> selectAds(List<String> whiteList, boolean autoLoadNext, Activity activity);

        void onAdClose();
    }

    private static WallActivityListener listener;

    public static void setListener(WallActivityListener wallListener) {
        listener = wallListener;
    }

    private ZenraRiaAdapter adapter;
    private CountDownTimer timer;
    private boolean rewarded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yyad_activity_native_wall);
        if (listener == null) {
            finish();
            return;
        }
        int countDown = getIntent().getIntExtra("countDown", 0);
        int rewardDuration = getIntent().getIntExtra("rewardDuration", 0);
        RecyclerView list = findViewById(R.id.ad_native_wall_recycle);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ZenraRiaAdapter(listener.selectAds(new ArrayList<>(), true, this),
                new WeakReference<>(this), () -> listener.onExposed(list));
        list.setAdapter(adapter);
        // At the end of the list the next ads are taken, keeping apart the sources shown last.
        findViewById(R.id.ad_native_wall_recycle_refresh).setOnClickListener(v ->
                adapter.addAds(listener.selectAds(adapter.getRecentNames(), true, this)));
        View close = findViewById(R.id.ad_native_wall_count_down_close);
        close.setVisibility(countDown > 0 ? View.GONE : View.VISIBLE);
        close.setOnClickListener(v -> finish());
        TextView time = findViewById(R.id.ad_native_wall_count_down_time);
        int total = Math.max(countDown, rewardDuration);
        timer = new CountDownTimer(total * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                int passed = total - (int) ((millisUntilFinished + 999L) / 1000L);
                time.setText(String.valueOf(Math.max(rewardDuration - passed, 0)));
                if (passed >= countDown) {
                    close.setVisibility(View.VISIBLE);
                }
                if (passed >= rewardDuration) {
                    reward();
                }
            }

            @Override
            public void onFinish() {
                close.setVisibility(View.VISIBLE);
                reward();
            }
        };
        timer.start();
    }

    private void reward() {
        if (!rewarded) {
            rewarded = true;
            listener.onReward();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (listener != null && adapter != null) {
            listener.onAdClose();
        }
    }
}
