package video.player.cover;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.widget.VideoView;

/**
 * Plays one ad video over the platform VideoView. The setters chain, so an ad can set mute and
 * play mode before it hands over the URL.
 */
public class MiuiVideoView extends VideoView {

    private boolean mute;
    // 1 repeats the video; any other mode plays it once.
    private int playMode;
    private MediaPlayer player;

    public MiuiVideoView(Context context) {
        super(context);
        setOnPreparedListener(mp -> {
            player = mp;
            mp.setLooping(playMode == 1);
            applyVolume();
            start();
        });
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                player = null;
            }
        });
    }

    public MiuiVideoView setMute(boolean mute) {
        this.mute = mute;
        applyVolume();
        return this;
    }

    public MiuiVideoView setPlayMode(int playMode) {
        this.playMode = playMode;
        if (player != null) {
            player.setLooping(playMode == 1);
        }
        return this;
    }

    public void setDataSource(String url) {
        setVideoPath(url);
    }

    /** Stops playback; a later resume() opens the same video again. */
    public void reset() {
        player = null;
        stopPlayback();
    }

    private void applyVolume() {
        if (player != null) {
            float volume = mute ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }
}
