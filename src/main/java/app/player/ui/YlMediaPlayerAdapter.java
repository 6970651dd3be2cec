/*
 * Adapts a native YlMediaPlayer to the MediaPlayer2 interface: the adapter registers itself as
 * each of the player's eight listeners and passes events on to one PlayerListener on the main
 * thread. create() loads the native libraries and falls back to MediaPlayerWrapper when they fail.
 * A caller sets a source through setDataSourceWithHeaders, which resets or builds the player, and
 * then drives it with prepare() and start(). The surface and the loop flag live in fields, so they
 * are applied again to every new player instance. For HLS sources looping is done in onCompletion
 * instead of natively, and onPrepared may fill a list of variants that selectResolution uses to
 * swap in a second player at the current position.
 */
package app.player.ui;

import android.media.AudioManager;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.player.ylplayer.YLPlayerConfig;

import app.coroutine.Logger;
import app.errorcodes.ErrorCode;
import app.lib.coroutine.flow.AdFlowFactory;
import app.player.common.ResultCallback;
import app.hls.HlsPlaylistLoader;
import app.hls.ResolutionInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import tv.draralio.media.player.IMediaPlayer;
import tv.draralio.media.player.YlMediaMeta;
import tv.draralio.media.player.YlMediaPlayer;
import tv.draralio.media.player.misc.YlTrackInfo;

public class YlMediaPlayerAdapter
        implements MediaPlayer2,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnVideoSizeChangedListener {


    /**
     * Logging tag; the static create() repeats the literal because it cannot read this instance
     * field.
     */
    private final String TAG = "YL_PLAYER_MP";
    /**
     * Derived in setDataSourceWithHeaders() from ".m3u8" appearing anywhere in the URL. When true, the native
     * loop flag is kept off.
     */
    private boolean isHls = false;
    /**
     * Resolution variants of the current HLS source. They are filled asynchronously by the
     * playlist load in onPrepared and cleared by reset, release and non-HLS prepares, and
     * selectResolution does nothing while the list is empty.
     */
    private ArrayList<ResolutionInfo> streams = new ArrayList();

    /**
     * The active native player. initPlayer() replaces it on every reset, and selectResolution
     * replaces it with its prepared second player, so a reference to it must not be kept across
     * those calls.
     */
    private YlMediaPlayer player;
    /**
     * The last surface passed to setSurface, kept so that initPlayer and the resolution swap can
     * attach it to a new player; release() clears it.
     */
    private Surface surface;

    /**
     * Receives every forwarded event; each path checks it for null, so events that arrive before
     * setListener are dropped.
     */
    private PlayerListener callback;
    /**
     * The requested loop state. Non-HLS players get it natively, but for HLS it is held only here
     * and onCompletion restarts playback.
     */
    private boolean looping = false;


    @Override
    public void setDataSourceWithHeaders(String url, Map<String, String> headers) {
        try {
            if (player != null) {
                reset();
            } else {
                initPlayer();
            }
            // A plain substring test, so ".m3u8" anywhere in the URL, even in a query string,
            // marks the source as HLS.
            isHls = url.contains(".m3u8");
            if (isHls) {
                // initPlayer() applied the loop flag using the previous source's isHls, so native
                // looping is forced off again for an HLS source and applied again otherwise.
                player.setLooping(false);
            } else {
                player.setLooping(looping);
            }
            // Overrides the probesize of 4 * 1024 (4096 bytes) set in configurePlayer with 200 *
            // 1024 (204800 bytes) on the same player.
            if (isHls) {
                player.setOption(1, "probesize", 200 * 1024);
            }
            // Only sets the source; loading starts when prepare() is called.
            player.setDataSource(url, headers);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setListener(PlayerListener callback) {
        this.callback = callback;
    }

    @Override
    public void selectResolution(int width, int height) {

        if (streams.size() < 1) {
            return;
        }
        final YlMediaPlayer newPlayer = new YlMediaPlayer();
        if (!isHls) {
            newPlayer.setLooping(looping);
        } else {
            newPlayer.setLooping(false);
        }
        // Read before the pause below, so the new player resumes at the position the old one had
        // reached.
        long lastPosition = player.getCurrentPosition();

        // These options match configurePlayer except that the HLS probesize is always used,
        // seek-at-start is added, accurate seek is forced off, and neither start-on-prepared nor
        // fflags is set.
        newPlayer.setOption(4, "mediacodec", 1);
        newPlayer.setOption(4, "mediacodec-auto-rotate", 0);
        newPlayer.setOption(4, "mediacodec-handle-resolution-change", 1);
        newPlayer.setOption(4, "opensles", 0);
        newPlayer.setOption(4, "overlay-format", 842225234L);
        newPlayer.setOption(4, "framedrop", 3L);
        newPlayer.setOption(1, "probesize", 200 * 1024);
        newPlayer.setOption(1, "http-detect-range-support", 0L);
        newPlayer.setOption(2, "skip_loop_filter", 0L);
        newPlayer.setOption(4, "max-buffer-size", 512L * 1024);
        newPlayer.setOption(4, "seek-at-start", lastPosition);
        newPlayer.setOption(4, "enable-accurate-seek", 0L);
        newPlayer.setOption(1, "analyzemaxduration", 100L);
        newPlayer.setOption(1, "analyzeduration", 1L);
        newPlayer.setOption(4, "packet-buffering", 0L);

        newPlayer.setOption(1, "reconnect", 0L);
        newPlayer.setOption(1, "flush_packets", 1);
        newPlayer.setOption(4, "soundtouch", 1);


        String seletedUrl = null;
        // There is no break, so when two entries share a size the last one in streams wins.
        for (final ResolutionInfo info : streams) {
            if (info.getWidth() == width && info.getHeight() == height) {
                seletedUrl = info.getUrl();
            }
        }
        // An unknown size releases the unused player and leaves the current one playing untouched.
        if (TextUtils.isEmpty(seletedUrl)) {
            newPlayer.release();
            return;
        }

        try {
            newPlayer.setDataSource(seletedUrl);
            // The old player is paused before the new one prepares, so the two never sound at
            // once; if preparing then fails, the old player stays active but paused.
            player.pause();
            newPlayer.prepareAsync();
            newPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                    newPlayer.release();
                    return true;
                }
            });
            // Size changes of the new player reach the callback even before it becomes the active
            // player.
            newPlayer.setOnVideoSizeChangedListener(this);

            newPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {

                    // If streams was cleared meanwhile by reset, release or a non-HLS prepare, the
                    // prepared player is dropped instead of being swapped in.
                    if (streams.isEmpty()) {
                        newPlayer.release();
                        return;
                    }
                    // The old player is stopped, detached from the surface and released before the
                    // field is reassigned, which frees the surface for the new player.
                    player.stop();
                    player.setSurface(null);
                    player.release();

                    player = newPlayer;

                    // Playback starts at once, and the adapter's listeners are attached only after
                    // that; the video-size listener was already set above, so the listener set
                    // again matches configurePlayer.
                    player.setSurface(surface);
                    player.start();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setOnPreparedListener(YlMediaPlayerAdapter.this);
                    player.setOnCompletionListener(YlMediaPlayerAdapter.this);
                    player.setOnBufferingUpdateListener(YlMediaPlayerAdapter.this);
                    player.setScreenOnWhilePlaying(true);
                    player.setOnSeekCompleteListener(YlMediaPlayerAdapter.this);
                    player.setOnErrorListener(YlMediaPlayerAdapter.this);
                    player.setOnInfoListener(YlMediaPlayerAdapter.this);
                }
            });
        } catch (IOException e) {
            newPlayer.release();
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<int[]> getTrackSizes() {
        ArrayList<int[]> list = new ArrayList<>();
        if (player != null) {
            YlTrackInfo[] trackInfo = player.getTrackInfo();
            Field field = null;
            try {
                field = YlTrackInfo.class.getDeclaredField("mStreamMeta");
                field.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (field != null) {
                for (YlTrackInfo it : trackInfo) {
                    try {
                        YlMediaMeta.IjkStreamMeta meta = (YlMediaMeta.IjkStreamMeta) field.get(it);
                        // track type 1 is video
                        if (it.getTrackType() == 1) {
                            list.add(new int[]{meta.mWidth, meta.mHeight});
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Sorted widest first by width alone; for example {1280,720},{1920,1080} becomes
        // {1920,1080},{1280,720}, and equal widths keep no defined height order.
        Collections.sort(list, new Comparator<int[]>() {
            @Override
            public int compare(int[] o1, int[] o2) {
                return o2[0] - o1[0];
            }
        });
        return list;

    }

    @Override
    public int[] getVideoSize() {
        if (player != null) {
            return new int[]{player.getVideoWidth(), player.getVideoHeight()};
        }
        return new int[2];
    }

    @Override
    public long getCurrentPosition() {
        try {
            if (player != null) {
                return player.getCurrentPosition();
            }
        } catch (Exception e) {
            Logger.error(TAG, "ylplayer getCurrent error:" + e.getMessage(), e);
        }
        return 0;
    }


    @Override
    public long getDuration() {
        try {
            if (player != null) {
                return player.getDuration();
            }
        } catch (Exception e) {
            Logger.error(TAG, "ylplayer getDuration error:" + e.getMessage(), e);
        }
        return 0;
    }

    @Override
    public boolean isLoop() {
        if (isHls) {
            return looping; // hls loop need self manager
        }
        if (player != null) {
            try {
                return player.isLooping();
            } catch (Exception e) {
                Logger.error(TAG, "ylplayer isLoop error:" + e.getMessage(), e);
            }
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }


    /**
     * Creates a new player, applies the stored loop flag and the options, and attaches the
     * remembered surface again; it runs for the first source and after every reset().
     */
    public void initPlayer() {
        player = new YlMediaPlayer();
        setLooping(looping);
        configurePlayer();
        if (surface != null) {
            player.setSurface(surface);
        }
    }

    /**
     * Registers this adapter for all eight listener types and sets the native options;
     * setDataSourceWithHeaders later raises probesize for HLS.
     */
    public void configurePlayer() {
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setScreenOnWhilePlaying(true);
        player.setOnSeekCompleteListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOption(4, "mediacodec", 1);
        player.setOption(4, "mediacodec-auto-rotate", 0);
        player.setOption(4, "mediacodec-handle-resolution-change", 1);
        player.setOption(4, "opensles", 0);
        player.setOption(4, "overlay-format", 842225234L);
        player.setOption(4, "framedrop", 3L);
        player.setOption(4, "start-on-prepared", 0L);
        player.setOption(1, "http-detect-range-support", 0L);
        player.setOption(2, "skip_loop_filter", 0L);
        player.setOption(4, "max-buffer-size", 512L * 1024);
        // The only option taken from the shared YLPlayerConfig; selectResolution sets it to 0
        // instead.
        player.setOption(4, "enable-accurate-seek", YLPlayerConfig.getInstance().isAccurateSeekEnabled() ? 1 : 0);
        player.setOption(1, "analyzemaxduration", 100L);
        player.setOption(1, "analyzeduration", 1L);
        player.setOption(1, "probesize", 4 * 1024);

        player.setOption(4, "packet-buffering", 0L);

        player.setOption(1, "reconnect", 0L);
        player.setOption(1, "flush_packets", 1);
        player.setOption(4, "soundtouch", 1);
        player.setOption(1, "fflags", "fastseek");
    }

    /**
     * Reports a made-up error through onError, so the listener gets it on the main thread, then
     * resets to a new player; it does nothing when player is null.
     */
    public void handleError(int what, int extra) {
        if (player != null) {
            onError(player, what, extra);
            reset();
        }
    }


    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, final int percent) {
        // Every forwarder follows this pattern: it calls the listener directly on the main thread
        // and otherwise posts to Dispatcher.MAIN, where the posted runnable checks callback again.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callback != null) {
                callback.onBufferingUpdate(percent);
            }
        } else {
            AdFlowFactory.execute(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onBufferingUpdate(percent);
                    }
                }
            });
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // With HLS looping on, the same player is started again and onComplete is never delivered.
        if (isHls && looping) {
            start();
        } else {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (callback != null) {
                    callback.onComplete();
                }
            } else {
                AdFlowFactory.execute(Dispatcher.MAIN, new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, final int what, final int extra) {

        // Always returns true, telling the native player that the error has been handled.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callback != null) {
                callback.onError(what, extra, "");
            }
        } else {
            AdFlowFactory.execute(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(what, extra, "");
                    }
                }
            });
        }
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, final int what, final int extra) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // An info event whose extra is -1004 reaches the listener as an error with the message
            // "io error", not as info.
            if (extra == -1004) {
                if (callback != null) {
                    callback.onError(what, extra, "io error");
                }
            } else {
                if (callback != null) {
                    callback.onInfo(what, extra);
                }
            }
        } else {
            AdFlowFactory.execute(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (extra == -1004) {
                        if (callback != null) {
                            callback.onError(what, extra, "io error");
                        }
                    } else {
                        if (callback != null) {
                            callback.onInfo(what, extra);
                        }
                    }
                }
            });
        }
        // Returns false, so the native player treats the info event as unhandled.
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callback != null) {
                callback.onPrepared();
            }
        } else {
            AdFlowFactory.execute(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onPrepared();
                    }
                }
            });
        }
        // Variants are loaded only when an HLS source reports more than three tracks; otherwise
        // the list is cleared, so selectResolution has nothing to match.
        if (isHls && player.getTrackInfo().length > 3) {
            // Load the available resolutions of the hls stream
            HlsPlaylistLoader.getInstance().loadPlaylist(player.getDataSource(), new ResultCallback<HashMap<String, ResolutionInfo>>() {
                @Override
                public void onResult(HashMap<String, ResolutionInfo> map) {
                    // Only the map's values are used and its keys are ignored; an empty or null
                    // result keeps the previous list.
                    if (map != null && !map.isEmpty()) {
                        streams.clear();
                        streams.addAll(map.values());
                    }
                }
            });
        } else {
            streams.clear();
        }

    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {

        // A finished seek reaches the listener as onStart, not as a separate seek event.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callback != null) {
                callback.onStart();
            }
        } else {
            AdFlowFactory.execute(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onStart();
                    }
                }
            });
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, final int width, final int height, final int sarNum, final int sarDen) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callback != null) {
                // The sample aspect ratio widens one side with integer division; for example
                // 720x576 with 16:15 gives 768x576, and with 8:9 gives 720x648. A zero in either
                // part skips the correction.
                if (sarNum != 0 && sarDen != 0) {
                    if (sarNum > sarDen) {
                        callback.onVideoSizeChanged(width * sarNum / sarDen, height);
                    } else {
                        callback.onVideoSizeChanged(width, height * sarDen / sarNum);
                    }
                } else {
                    callback.onVideoSizeChanged(width, height);
                }
            }
        } else {
            AdFlowFactory.execute(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {

                    if (callback != null) {
                        if (sarNum != 0 && sarDen != 0) {
                            if (sarNum > sarDen) {
                                callback.onVideoSizeChanged(width * sarNum / sarDen, height);
                            } else {
                                callback.onVideoSizeChanged(width, height * sarDen / sarNum);
                            }
                        } else {
                            callback.onVideoSizeChanged(width, height);
                        }
                    }
                }
            });
        }
    }

    /**
     * Private, so instances come only from create().
     */
    private YlMediaPlayerAdapter() {
    }

    /**
     * Returns this adapter when the native libraries load, and the system-player wrapper
     * otherwise.
     */
    public static MediaPlayer2 create() {
        if (loadLibraries()) {
            return new YlMediaPlayerAdapter();
        }
        Logger.log("YL_PLAYER_MP", "create system player");
        return new MediaPlayerWrapper();
    }

    /**
     * Catches Throwable so that a link Error, not only an Exception, turns into false.
     */
    public static boolean loadLibraries() {
        try {
            YlMediaPlayer.loadLibrariesOnce(null);
            return true;
        } catch (Throwable e) {
            // No native library for this host: create() falls back to the system MediaPlayer.
            return false;
        }
    }

    @Override
    public void pause() {
        try {
            if (player != null) {
                player.pause();
            }
        } catch (Throwable e) {
            Logger.error(TAG, "ylplayer pause error:" + e.getMessage(), e);
            handleError(ErrorCode.PAUSE_FAILED, 0);
        }
    }

    @Override
    public void prepare() {
        try {
            player.prepareAsync();
        } catch (Exception e) {
            Logger.error(TAG, "ylplayer prepare error:" + e.getMessage(), e);
            handleError(ErrorCode.PREPARE_FAILED, 0);
        }
    }

    @Override
    public void release() {
        if (player != null) {
            player.setVolume(0, 0);
            player.setOnPreparedListener(null);
            player.setOnCompletionListener(null);
            player.setOnBufferingUpdateListener(null);
            player.setOnSeekCompleteListener(null);
            player.setOnErrorListener(null);
            player.setOnInfoListener(null);
            player.setOnVideoSizeChangedListener(null);
            player.release();
            surface = null;
            streams.clear();
        }
    }

    @Override
    public void reset() {
        try {
            if (player != null) {
                player.setSurface(null);
                player.release();
            }
        } catch (Exception e) {
            Logger.error(TAG, "ylplayer reset error:" + e.getMessage(), e);
        }

        streams.clear();
        initPlayer();
    }

    @Override
    public void seekTo(long time) {
        if (player != null) {
            player.seekTo(time);
        }
    }

    @Override
    public void setDataSource(String path) {
        setDataSourceWithHeaders(path, null);
    }


    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        try {
            if (player != null) {
                if (!isHls) {
                    player.setLooping(looping);
                } else {
                    player.setLooping(false);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "ylplayer setLoop error:" + e.getMessage(), e);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        try {
            if (player != null) {
                player.setSurface(surface);
            }
        } catch (Exception e) {
            Logger.error(TAG, "ylplayer setSurface error:" + e.getMessage(), e);
            handleError(ErrorCode.SURFACE_FAILED, 0);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        try {
            if (player != null) {
                player.setVolume(leftVolume, rightVolume);
            }
        } catch (Exception e) {
            Logger.error(TAG, "ylplayer setVolume error:" + e.getMessage(), e);
            handleError(ErrorCode.VOLUME_FAILED, 0);
        }
    }

    @Override
    public void start() {

        try {
            if (player != null) {
                player.start();
            }
        } catch (Exception e) {
            Logger.log(TAG, "ylplayer start error:" + e.getMessage());
            handleError(ErrorCode.START_FAILED, 0);
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                Logger.error(TAG, "ylplayer stop error:" + e.getMessage(), e);
                handleError(ErrorCode.STOP_FAILED, 0);
            }
        }
    }

}
