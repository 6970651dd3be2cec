// Stand-in for the ijkplayer library's IjkMediaPlayer. The real player is native code (libijkplayer) that cannot load on this
// host, so loadLibrariesOnce throws UnsatisfiedLinkError as the real one does without its libraries, and
// the app falls back to its MediaPlayerWrapper. The player itself does nothing and reports no media.
package tv.danmaku.ijk.media.player;

import android.view.Surface;

import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

import java.io.IOException;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    /** The RV32 overlay pixel format (fourcc "RV32"). */
    public static final int SDL_FCC_RV32 = 0x32335652;

    private String dataSource;
    private boolean looping;

    /** libLoader: the real SDK's custom library loader; unused here. */
    public static void loadLibrariesOnce(Object libLoader) {
        throw new UnsatisfiedLinkError("libijkplayer is not available on this host");
    }

    public void setOption(int category, String name, long value) {
    }

    public void setOption(int category, String name, String value) {
    }

    public void setDataSource(String path) throws IOException {
        dataSource = path;
    }

    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        dataSource = path;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setSurface(Surface surface) {
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void prepareAsync() throws IllegalStateException {
    }

    public void start() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void release() {
    }

    public void seekTo(long msec) {
    }

    public void setVolume(float leftVolume, float rightVolume) {
    }

    public void setSpeed(float speed) {
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isLooping() {
        return looping;
    }

    public boolean isPlaying() {
        return false;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public IjkTrackInfo[] getTrackInfo() {
        return new IjkTrackInfo[0];
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }
}
