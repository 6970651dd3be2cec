// Stand-in for the Pangle short-drama (DP) SDK's widgets: a plain fragment that plays no video but reports
// the play events the app waits for (page change, block/unlock, play, pause) for the drama it was made for.
package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class DPWidgetFragment extends Fragment implements IDPWidget {
    DPDrama drama;
    DPWidgetDrawParams drawParams;
    DPDramaDetailConfig detailConfig;
    private int index = 1;
    private boolean playing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new FrameLayout(inflater.getContext());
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
        if (isResumed()) {
            play();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        play();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playing) {
            playing = false;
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
