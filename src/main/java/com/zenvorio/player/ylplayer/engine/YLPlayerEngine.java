package com.zenvorio.player.ylplayer.engine;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.TaskInfo;
import com.zenvorio.player.ylplayer.ui.UGCPlayerUI;

import java.util.function.Consumer;

import app.player.listener.PlayListenerHub;
import app.player.stats.PlayerEventAdapter;
import app.player.ui.MediaPlayer2;
import app.player.ui.PlayerListenerAdapter;
import app.player.ui.PlayerView;
import app.player.ui.YlMediaPlayerAdapter;

/**
 * IYLPlayer over one MediaPlayer2 from YlMediaPlayerAdapter.create() (the native player, or the
 * system MediaPlayer where it cannot load). Looping is done here rather than in the engine, so
 * every finished pass is reported through onVideoProgress.
 */
public class YLPlayerEngine extends PlayerListenerAdapter implements IYLPlayer {
    private static final String TAG = "YL_PLAYER";

    private final PlayerView playerView;
    private final PlayerEventAdapter stats = PlayListenerHub.create();
    private MediaPlayer2 engine;
    private TaskInfo task;
    private PlayerState state = PlayerState.IDLE;
    private boolean holdOnPrepared;
    private ViewGroup container;
    private UGCPlayerUI controller = new UGCPlayerUI();
    private PlayerEventAdapter callBack;
    private String page = "";
    private boolean loop;
    private boolean mute;
    private float speed = 1.0f;

    private MediaPlayer2 preEngine;
    private TaskInfo preTask;
    private boolean preReady;

    public YLPlayerEngine(Context context) {
        playerView = new PlayerView(context.getApplicationContext());
    }

    @Override
    public void play(TaskInfo info, ViewGroup itemView) {
        if (info == null || TextUtils.isEmpty(info.getUrl())) {
            return;
        }
        boolean sameTask = isCurrent(info.getVideoID()) && state.value >= PlayerState.PREPARING.value && state.value < PlayerState.COMPLETE.value;
        if (!sameTask) {
            stop();
        }
        attachView(info, itemView);
        if (sameTask) {
            resume();
            return;
        }
        task = info;
        holdOnPrepared = false;
        setState(PlayerState.PREPARING);
        if (preEngine != null && preTask != null && TextUtils.equals(preTask.getVideoID(), info.getVideoID())) {
            // The preloaded engine takes over; the old one is freed.
            if (engine != null) {
                engine.release();
            }
            engine = preEngine;
            boolean ready = preReady;
            preEngine = null;
            preTask = null;
            engine.setListener(this);
            playerView.bind(engine);
            if (ready) {
                onPrepared();
            }
            return;
        }
        MediaPlayer2 current = engine();
        current.setDataSource(info.getUrl());
        current.prepare();
    }

    @Override
    public void prePlay(TaskInfo info) {
        if (info == null || TextUtils.isEmpty(info.getUrl()) || isCurrent(info.getVideoID())) {
            return;
        }
        if (preEngine != null) {
            preEngine.release();
        }
        preTask = info;
        preReady = false;
        preEngine = YlMediaPlayerAdapter.create();
        final MediaPlayer2 loading = preEngine;
        loading.setListener(new PlayerListenerAdapter() {
            @Override
            public void onPrepared() {
                if (loading == preEngine) {
                    preReady = true;
                }
            }

            @Override
            public void onError(int error, int extra, String message) {
                // A failed preload is dropped; play() then loads the video itself.
                if (loading == preEngine) {
                    preEngine = null;
                    preTask = null;
                    loading.release();
                }
            }
        });
        loading.setDataSource(info.getUrl());
        loading.prepare();
    }

    @Override
    public boolean isCurrent(String videoID) {
        return task != null && TextUtils.equals(task.getVideoID(), videoID);
    }

    @Override
    public void checkStop(String videoID) {
        if (isCurrent(videoID)) {
            stop();
        }
    }

    @Override
    public void checkPause(String videoID) {
        if (isCurrent(videoID)) {
            pause();
        }
    }

    @Override
    public void changeContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void setRadius(int radiusDp) {
        playerView.setRadius(radiusDp * playerView.getResources().getDisplayMetrics().density);
    }

    @Override
    public void withController(UGCPlayerUI controller) {
        this.controller = controller != null ? controller : new UGCPlayerUI();
    }

    @Override
    public IYLPlayer videoLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    @Override
    public void setPage(String page) {
        this.page = page;
    }

    @Override
    public void setPlayerCallBack(PlayerEventAdapter callBack) {
        this.callBack = callBack;
    }

    @Override
    public PlayerState getPlayerState() {
        return state;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        if (engine != null && engine.isPlaying()) {
            engine.setSpeed(speed);
        }
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
        if (engine != null) {
            engine.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
    }

    @Override
    public boolean getMute() {
        return mute;
    }

    @Override
    public void resume() {
        if (state == PlayerState.PREPARING) {
            holdOnPrepared = false;
        } else if (state == PlayerState.PREPARED) {
            startPlayback();
        } else if (state == PlayerState.PAUSE) {
            engine.setSpeed(speed);
            engine.start();
            setState(PlayerState.RESUME);
            dispatch(l -> l.onPageOpen(page, task.getVideoID(), from()));
        }
    }

    @Override
    public void pause() {
        if (state == PlayerState.PREPARING) {
            holdOnPrepared = true;
        } else if (state == PlayerState.START || state == PlayerState.RESUME) {
            engine.pause();
            setState(PlayerState.PAUSE);
            dispatch(l -> l.onVideoPause(page, task.getVideoID(), from()));
        }
    }

    @Override
    public void stop() {
        if (task == null || state == PlayerState.IDLE || state == PlayerState.STOP) {
            return;
        }
        if (engine != null) {
            // reset is valid in every state, also while preparing.
            engine.reset();
        }
        setState(PlayerState.STOP);
        detachView();
        TaskInfo ended = task;
        dispatch(l -> l.onVideoEnd(page, ended.getVideoID(), String.valueOf(ended.getCusInt4())));
    }

    @Override
    public void release() {
        stop();
        if (engine != null) {
            engine.release();
            engine = null;
        }
        if (preEngine != null) {
            preEngine.release();
            preEngine = null;
            preTask = null;
        }
        playerView.bind(null);
        task = null;
        state = PlayerState.IDLE;
    }

    @Override
    public void onPrepared() {
        if (state != PlayerState.PREPARING) {
            return;
        }
        setState(PlayerState.PREPARED);
        if (!holdOnPrepared) {
            startPlayback();
        }
    }

    @Override
    public void onComplete() {
        if (task == null || (state != PlayerState.START && state != PlayerState.RESUME)) {
            return;
        }
        TaskInfo finished = task;
        int duration = (int) engine.getDuration();
        dispatch(l -> l.onVideoProgress(page, finished.getVideoID(), from(), duration));
        // The listener may have stopped or switched the task.
        if (task != finished || (state != PlayerState.START && state != PlayerState.RESUME)) {
            return;
        }
        if (loop) {
            engine.seekTo(0);
            engine.start();
        } else {
            setState(PlayerState.COMPLETE);
            dispatch(l -> l.onVideoComplete(page, finished.getVideoID(), from()));
        }
    }

    @Override
    public void onError(int error, int extra, String message) {
        Log.w(TAG, "play error " + error + "/" + extra + " " + message + " for " + (task != null ? task.getUrl() : null));
        if (task != null) {
            setState(PlayerState.ERROR);
        }
    }

    private void startPlayback() {
        engine.setSpeed(speed);
        engine.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        engine.start();
        setState(PlayerState.START);
        dispatch(l -> l.onVideoPlay(page, task.getVideoID(), from()));
        dispatch(l -> l.onPageOpen(page, task.getVideoID(), from()));
    }

    private MediaPlayer2 engine() {
        if (engine == null) {
            engine = YlMediaPlayerAdapter.create();
            engine.setListener(this);
            engine.setLooping(false);
            playerView.bind(engine);
        }
        return engine;
    }

    /**
     * Draws into the container when one is set, else into the item's cover view (if it is a
     * ViewGroup) or the item itself.
     */
    private void attachView(TaskInfo info, ViewGroup itemView) {
        ViewGroup target = container;
        if (target == null && itemView != null) {
            View cover = info.getCoverID() != 0 ? itemView.findViewById(info.getCoverID()) : null;
            target = cover instanceof ViewGroup ? (ViewGroup) cover : itemView;
        }
        controller.attach(itemView, info.getCoverID(), container != null);
        if (target != null && playerView.getParent() != target) {
            detachView();
            target.addView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void detachView() {
        if (playerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
    }

    private void setState(PlayerState newState) {
        state = newState;
        controller.onStateChanged(newState);
    }

    private String from() {
        return String.valueOf(task.getCusInt4());
    }

    private void dispatch(Consumer<PlayerEventAdapter> event) {
        if (callBack != null) {
            event.accept(callBack);
        }
        if (stats != null) {
            event.accept(stats);
        }
    }
}
