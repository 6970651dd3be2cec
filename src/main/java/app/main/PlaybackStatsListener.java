package app.main;

import android.os.SystemClock;

import app.bi.event.BiReporter;
import app.player.stats.PlayerEventAdapter;

/** Adds each player's playing time to the watch time the BI heartbeat reports. */
public class PlaybackStatsListener extends PlayerEventAdapter {

    private long playStart;

    @Override
    public void onPageOpen(String page, String videoID, String from) {
        playStart = SystemClock.uptimeMillis();
    }

    @Override
    public void onVideoPlay(String page, String videoID, String from) {
        playStart = SystemClock.uptimeMillis();
    }

    @Override
    public void onVideoPause(String page, String videoID, String from) {
        addPlayTime();
    }

    @Override
    public void onVideoEnd(String page, String videoID, String from) {
        addPlayTime();
    }

    @Override
    public void onVideoComplete(String page, String videoID, String from) {
        addPlayTime();
    }

    private void addPlayTime() {
        if (playStart > 0) {
            BiReporter.playDuration += SystemClock.uptimeMillis() - playStart;
            playStart = 0;
        }
    }
}
