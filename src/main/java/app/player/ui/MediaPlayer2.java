package app.player.ui;

import android.view.Surface;

import java.util.ArrayList;
import java.util.Map;

/**
 * One playback engine (system MediaPlayer, the native Yl/ijk players, ExoPlayer). Events go to the
 * PlayerListener on the main thread.
 */
public interface MediaPlayer2 {
    void setDataSourceWithHeaders(String url, Map<String, String> headers);

    void setDataSource(String url);

    void setListener(PlayerListener listener);

    /**
     * Moves an HLS stream to the variant of this size.
     */
    void selectResolution(int width, int height);

    /**
     * The sizes selectResolution accepts, widest first.
     */
    ArrayList<int[]> getTrackSizes();

    int[] getVideoSize();

    long getCurrentPosition();

    long getDuration();

    boolean isLoop();

    boolean isPlaying();

    void pause();

    void prepare();

    void release();

    void reset();

    void seekTo(long time);

    void setLooping(boolean looping);

    void setSpeed(float speed);

    void setSurface(Surface surface);

    void setVolume(float leftVolume, float rightVolume);

    void start();

    void stop();
}
