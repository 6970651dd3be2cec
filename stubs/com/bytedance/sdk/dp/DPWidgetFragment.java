// Stand-in for the Pangle short-drama (DP) SDK's widgets: a plain fragment that plays no video but shows the
// drama's title and episode and reports the play events the app waits for (page change, block/unlock, play,
// pause, continue) for the drama it was made for.
package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class DPWidgetFragment extends Fragment implements IDPWidget {
    DPDrama drama;
    DPWidgetDrawParams drawParams;
    DPDramaDetailConfig detailConfig;
    private int index = 1;
    private boolean playing;
    // Paused by the host while an episode played: on resume that episode continues, it does not start anew.
    private boolean paused;
    private TextView text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // In place of the video: the drama's title and episode on the player's dark ground.
        text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xFFFFFFFF);
        text.setTextSize(20);
        showEpisode();
        View view = text;
        DPDramaDetailConfig config = drawParams != null ? drawParams.detailConfig : null;
        // In the draw feed a tap opens the drama, as the SDK's own feed does.
        if (config != null && config.enterDelegate != null) {
            view.setOnClickListener(v -> config.enterDelegate.onEnter(v.getContext(), drama, index));
        }
        return view;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void setCurrentDramaIndex(int index) {
        this.index = index;
        paused = false;
        showEpisode();
        if (isResumed()) {
            play();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            playing = true;
            if (drawParams != null && drawParams.listener != null) {
                drawParams.listener.onDPVideoContinue(eventMap());
            } else if (detailConfig != null && detailConfig.listener != null) {
                detailConfig.listener.onDPVideoContinue(eventMap());
            }
            return;
        }
        play();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playing) {
            playing = false;
            paused = true;
            if (drawParams != null && drawParams.listener != null) {
                drawParams.listener.onDPVideoPause(eventMap());
            } else if (detailConfig != null && detailConfig.listener != null) {
                detailConfig.listener.onDPVideoPause(eventMap());
            }
        }
    }

    private void play() {
        if (drama == null) {
            return;
        }
        Map<String, Object> map = eventMap();
        if (drawParams != null) {
            if (drawParams.listener != null) {
                playing = true;
                drawParams.listener.onDPVideoPlay(map);
            }
            return;
        }
        IDPDramaListener listener = detailConfig != null ? detailConfig.listener : null;
        if (listener == null) {
            return;
        }
        listener.onDPPageChange(index - 1, map);
        if (listener.isNeedBlock(drama, index - 1, map)) {
            // A locked episode plays only once the app reports it unlocked.
            listener.showAdIfNeeded(drama, () -> start(listener, map), map);
        } else {
            start(listener, map);
        }
    }

    private void start(IDPDramaListener listener, Map<String, Object> map) {
        playing = true;
        listener.onDPVideoPlay(map);
    }

    private void showEpisode() {
        if (text != null && drama != null) {
            text.setText(drama.title + "\n第" + index + "集");
        }
    }

    private Map<String, Object> eventMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("drama_id", drama.id);
        map.put("title", drama.title);
        map.put("status", drama.status);
        map.put("total", drama.total);
        map.put("cover_image", drama.coverImage);
        map.put("index", index);
        map.put("video_duration", 60);
        return map;
    }
}
