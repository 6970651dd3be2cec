package com.zenvorio.player.ylplayer.engine;

import android.view.ViewGroup;

import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.TaskInfo;
import com.zenvorio.player.ylplayer.ui.UGCPlayerUI;

import app.player.stats.PlayerEventAdapter;

/**
 * A player that plays one TaskInfo at a time into a list item (or into the container set by
 * changeContainer), and reports to its PlayerEventAdapter.
 */
public interface IYLPlayer {
    void play(TaskInfo info, ViewGroup itemView);

    /**
     * Prepares the next task in the background so play starts it at once.
     */
    void prePlay(TaskInfo info);

    boolean isCurrent(String videoID);

    /**
     * Stops only if that video is the current task.
     */
    void checkStop(String videoID);

    /**
     * Pauses only if that video is the current task.
     */
    void checkPause(String videoID);

    /**
     * The video is drawn in this container instead of the item; null draws inside the item.
     */
    void changeContainer(ViewGroup container);

    void setRadius(int radiusDp);

    void withController(UGCPlayerUI controller);

    IYLPlayer videoLoop(boolean loop);

    default IYLPlayer setVideoLoop(boolean loop) {
        return videoLoop(loop);
    }

    void setPage(String page);

    void setPlayerCallBack(PlayerEventAdapter callBack);

    PlayerState getPlayerState();

    float getSpeed();

    void setSpeed(float speed);

    void setMute(boolean mute);

    boolean getMute();

    void resume();

    void pause();

    void stop();

    /**
     * Frees the engine; the player stays usable and makes a new engine on the next play.
     */
    void release();
}
