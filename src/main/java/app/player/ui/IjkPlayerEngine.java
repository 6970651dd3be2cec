/*
 * Wraps an ijkplayer IjkMediaPlayer behind the MediaPlayer2 interface. On top of it, the engine
 * emulates looping for HLS sources and switches resolution in place. Callers set a data source,
 * optionally a surface, then call prepare and start. A failed control call notifies the
 * PlayerListener and rebuilds the player through reset. Each native callback goes to a handle
 * method, which calls the listener on the main thread, posting through AdFlowFactory when raised
 * elsewhere. For HLS sources with more than three tracks, preparation loads the playlist's
 * variants into streamList. selectResolution then prepares a second player at the chosen variant
 * and swaps it in once it is ready.
 */
package app.player.ui;

import static tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_CODEC;
import static tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_FORMAT;
import static tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER;

import android.media.AudioManager;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.lrz.coroutine.Dispatcher;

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

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaMeta;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

public class IjkPlayerEngine
        implements MediaPlayer2,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnVideoSizeChangedListener {

    static {
        // Loads the ijkplayer native libraries once, at class initialization, before any
        // IjkMediaPlayer is constructed.
        IjkMediaPlayer.loadLibrariesOnce(null);
    }

    private final String TAG = "YL_PLAYER_MP";

    private IjkMediaPlayer mediaPlayer;
    /**
     * Kept so that each player built by initPlayer, and the player swapped in by selectResolution,
     * is attached to the current surface.
     */
    private Surface surface;

    /**
     * Requested looping. For HLS the player itself never loops, and handleCompletion uses this
     * flag to restart playback instead.
     */
    private boolean looping = false;

    private PlayerListener listener;

    /**
     * Set for each data source when the path contains ".m3u8". It switches off player-level
     * looping and enables variant loading in handlePrepared.
     */
    private boolean hlsSource = false;

    /**
     * Variants read from the HLS playlist after preparation. It is empty whenever there is nothing
     * to switch to, which makes selectResolution return at once.
     */
    private ArrayList<ResolutionInfo> streamList = new ArrayList<>();


    @Override
    public void setDataSourceWithHeaders(String sourcePath, Map<String, String> headers) {
        try {
            // Any path containing ".m3u8", even in a query string, is treated as HLS. A null path
            // throws here and is caught below.
            hlsSource = sourcePath.contains(".m3u8");
            // An existing player is released and rebuilt by reset, which also clears streamList,
            // so each source starts on a fresh, configured player.
            if (mediaPlayer != null) {
                reset();
            } else {
                initPlayer();
            }
            if (hlsSource) {
                mediaPlayer.setLooping(false);
            }
            if (hlsSource) {
                // Overrides the 4096-byte probesize set by configurePlayer with 200 × 1024 =
                // 204800 bytes for HLS sources.
                mediaPlayer.setOption(OPT_CATEGORY_FORMAT, "probesize", 200 * 1024);
            }
            mediaPlayer.setDataSource(sourcePath, headers);
        } catch (Exception e) {
            // Failures here are only printed and never reach the listener.
            e.printStackTrace();
        }
    }

    @Override
    public void setDataSource(String path){
        setDataSourceWithHeaders(path,null);
    }

    @Override
    public void setSurface(Surface surface) {
        // Stored even when no player exists yet, so initPlayer attaches it later.
        this.surface = surface;
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        } catch (Exception e) {
            Logger.d("YL_PLAYER_MP","ijk setSurface error:"+e.getMessage(),e);
            // reportError notifies the listener and then rebuilds the player through reset.
            reportError(ErrorCode.SURFACE_FAILED,0);
        }
    }

    @Override
    public void prepare() {
        try {
            // Preparation is asynchronous and its completion arrives in onPrepared.
            // configurePlayer disables start-on-prepared, so playback begins only when start is
            // called.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.d("YL_PLAYER_MP","ijk prepare error:"+e.getMessage(),e);
            reportError(ErrorCode.PREPARE_FAILED,0);
        }
    }

    @Override
    public void setListener(PlayerListener listener) {
        // Events from the handle methods go to this listener, and each use re-reads the field and
        // checks it for null.
        this.listener = listener;
    }

    // 用新的播放器在后台准备目标分辨率的流，准备好后替换当前播放器
    @Override
    public void selectResolution(int width, int height) {
        // streamList is filled only for multi-track HLS sources after preparation, so any other
        // source ignores the request.
        if (streamList.size()<1) {
            return;
        }
        final IjkMediaPlayer tempPlayer = new IjkMediaPlayer();
        if (!hlsSource) {
            // The new player follows the looping rule used elsewhere: a non-HLS source uses the
            // stored flag, and HLS never loops at player level.
            tempPlayer.setLooping(looping);
        } else {
            tempPlayer.setLooping(false);
        }
        // Captured before pausing, so the new player can begin at the same point through
        // seek-at-start below.
        long position = mediaPlayer.getCurrentPosition();
        // The options repeat configurePlayer's with three differences: start-on-prepared and
        // fflags are left out, probesize is 204800 bytes, and seek-at-start is added.
        tempPlayer.setOption(OPT_CATEGORY_PLAYER, "mediacodec", 1);
        tempPlayer.setOption(OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
        tempPlayer.setOption(OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
        tempPlayer.setOption(OPT_CATEGORY_PLAYER, "opensles", 0);
        tempPlayer.setOption(OPT_CATEGORY_PLAYER, "overlay-format",
                IjkMediaPlayer.SDL_FCC_RV32);
        // 帧速率跳帧设置
        tempPlayer.setOption(OPT_CATEGORY_PLAYER, "framedrop", 3);
        //设置探测数据大小
        tempPlayer.setOption(OPT_CATEGORY_FORMAT, "probesize", 200 * 1024);
        tempPlayer.setOption(OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        tempPlayer.setOption(OPT_CATEGORY_CODEC, "skip_loop_filter", 0);
        tempPlayer.setOption(OPT_CATEGORY_PLAYER, "max-buffer-size", 512 * 1024);
        // The new player begins at the old position in milliseconds; for example, 65000 resumes at
        // 1:05 in the new variant.
        tempPlayer.setOption(OPT_CATEGORY_PLAYER, "seek-at-start", position);
        tempPlayer.setOption(OPT_CATEGORY_PLAYER, "enable-accurate-seek", 0);
        tempPlayer.setOption(OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
        tempPlayer.setOption(OPT_CATEGORY_FORMAT, "analyzeduration", 1L);
        tempPlayer.setOption(OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        tempPlayer.setOption(OPT_CATEGORY_FORMAT, "reconnect", 0);
        tempPlayer.setOption(OPT_CATEGORY_FORMAT, "flush_packets", 1);
        tempPlayer.setOption(OPT_CATEGORY_PLAYER, "soundtouch", 1);
        String url=null;
        // Finds the variant with exactly the requested size. If several match, the last one in the
        // list wins, and the list order follows the loader's map values.
        for (ResolutionInfo info:streamList) {
            if (info.getWidth()==width&&info.getHeight()==height) {
                url=info.getUrl();
            }
        }
        // With no matching variant, the unused player is released and the current one keeps
        // playing untouched.
        if (TextUtils.isEmpty(url)) {
            tempPlayer.release();
            return;
        }
        try {
            tempPlayer.setDataSource(url);
            // The current player is paused while the new one prepares, so playback holds until the
            // swap.
            mediaPlayer.pause();
            tempPlayer.prepareAsync();
            tempPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                    // If the new variant fails, only the temporary player is released, and the old
                    // player stays paused.
                    tempPlayer.release();
                    return true;
                }
            });
            // Size changes from the new player reach the listener through this engine, and this
            // registration carries over after the swap.
            tempPlayer.setOnVideoSizeChangedListener(this);
            tempPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    // A reset or release during preparation clears streamList. The swap is then
                    // abandoned and the new player discarded.
                    if (streamList.isEmpty()) {
                        tempPlayer.release();
                        return;
                    }
                    // The old player is stopped, detached from the surface and released before the
                    // new one takes the field, so only one player renders.
                    mediaPlayer.stop();
                    mediaPlayer.setSurface(null);
                    mediaPlayer.release();
                    mediaPlayer = tempPlayer;
                    mediaPlayer.setSurface(surface);
                    mediaPlayer.start();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // The engine's callbacks are registered only after the swap, so preparing the
                    // new player never triggers handlePrepared or reloads the playlist.
                    mediaPlayer.setOnPreparedListener(IjkPlayerEngine.this);
                    mediaPlayer.setOnCompletionListener(IjkPlayerEngine.this);
                    mediaPlayer.setOnBufferingUpdateListener(IjkPlayerEngine.this);
                    mediaPlayer.setScreenOnWhilePlaying(true);
                    mediaPlayer.setOnSeekCompleteListener(IjkPlayerEngine.this);
                    mediaPlayer.setOnErrorListener(IjkPlayerEngine.this);
                    mediaPlayer.setOnInfoListener(IjkPlayerEngine.this);
                }
            });
        } catch (IOException e) {
            // If setDataSource fails, the temporary player is released and the old player is left
            // as it was.
            tempPlayer.release();
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<int[]> getTrackSizes() {
        ArrayList<int[]> sizeList = new ArrayList<>();
        if (mediaPlayer != null) {
            IjkTrackInfo[] trackInfo = mediaPlayer.getTrackInfo();
            // 通过反射读取轨道的流信息
            Field field = null;
            try {
                // If the lookup fails, field stays null and an empty list is returned below.
                field = IjkTrackInfo.class.getDeclaredField("mStreamMeta");
                field.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (field == null) {
                return sizeList;
            }
            for (IjkTrackInfo info : trackInfo) {
                try {
                    // Each track is read on its own, and a track whose metadata cannot be read is
                    // skipped.
                    IjkMediaMeta.IjkStreamMeta streamMeta = (IjkMediaMeta.IjkStreamMeta) field.get(info);
                    // Only tracks of type 1 add a {width, height} pair.
                    if (info.getTrackType() == 1) {
                        sizeList.add(new int[]{streamMeta.mWidth, streamMeta.mHeight});
                    }
                } catch (Exception e) {

                }
            }
        }
        // Sorted by width, largest first: widths 1280, 1920 and 640 come out as 1920, 1280, 640,
        // and equal widths keep their relative order.
        Collections.sort(sizeList, new Comparator<int[]>() {
            @Override
            public int compare(int[] o1, int[] o2) {
                return o2[0] - o1[0];
            }
        });
        return sizeList;
    }

    @Override
    public int[] getVideoSize() {
        if (mediaPlayer != null) {
            return new int[]{mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight()};
        } else {
            // Without a player the size is {0, 0}.
            return new int[2];
        }
    }

    @Override
    public long getCurrentPosition() {
        // Position and duration fall back to 0 when there is no player or the call throws.
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            Logger.d("YL_PLAYER_MP","ijk getCurrent error:"+e.getMessage(),e);
        }
        return 0;
    }

    @Override
    public long getDuration() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getDuration();
            }
        } catch (Exception e) {
            Logger.d("YL_PLAYER_MP","ijk getDuration error:"+e.getMessage(),e);
        }
        return 0;
    }

    @Override
    public boolean isLoop() {
        // HLS sources never loop at player level, so the stored flag is the answer.
        if (hlsSource) {
            return looping;
        }
        if (mediaPlayer != null) {
            try {
                // For other sources the player's own setting is reported, and failures fall
                // through to false.
                return mediaPlayer.isLooping();
            } catch (Exception e) {
                Logger.d("YL_PLAYER_MP","ijk isLoop error:"+e.getMessage(),e);
            }
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    /**
     * Builds a fresh player in three steps. Looping is applied through setLooping so the HLS rule
     * holds, then options and callbacks are set, then any stored surface is reattached.
     */
    public void initPlayer() {
        mediaPlayer = new IjkMediaPlayer();
        setLooping(looping);
        configurePlayer();
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void configurePlayer() {
        // Routes every callback to this engine, so all events pass through the handle methods.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOption(OPT_CATEGORY_PLAYER, "mediacodec", 1);
        mediaPlayer.setOption(OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
        mediaPlayer.setOption(OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
        mediaPlayer.setOption(OPT_CATEGORY_PLAYER, "opensles", 0);
        mediaPlayer.setOption(OPT_CATEGORY_PLAYER, "overlay-format",
                IjkMediaPlayer.SDL_FCC_RV32);
        // 帧速率跳帧设置
        mediaPlayer.setOption(OPT_CATEGORY_PLAYER, "framedrop", 3);
        // Stops the player from starting on its own after preparing, so playback waits for start.
        mediaPlayer.setOption(OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        mediaPlayer.setOption(OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        mediaPlayer.setOption(OPT_CATEGORY_CODEC, "skip_loop_filter", 0);
        mediaPlayer.setOption(OPT_CATEGORY_PLAYER, "max-buffer-size", 512 * 1024);
        mediaPlayer.setOption(OPT_CATEGORY_PLAYER, "enable-accurate-seek", 0);
        mediaPlayer.setOption(OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
        mediaPlayer.setOption(OPT_CATEGORY_FORMAT, "analyzeduration", 1L);
        // A 4096-byte probe for regular sources; setDataSourceWithHeaders raises it for HLS after
        // this runs.
        mediaPlayer.setOption(OPT_CATEGORY_FORMAT, "probesize", 4096L);
        mediaPlayer.setOption(OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        mediaPlayer.setOption(OPT_CATEGORY_FORMAT, "reconnect", 0);
        mediaPlayer.setOption(OPT_CATEGORY_FORMAT, "flush_packets", 1);
        mediaPlayer.setOption(OPT_CATEGORY_PLAYER, "soundtouch", 1);
        mediaPlayer.setOption(OPT_CATEGORY_FORMAT, "fflags", "fastseek");
    }

    /**
     * Notifies the listener of the error code, then calls reset, which replaces the player, so the
     * caller must set a source and prepare again. Without a player nothing is reported.
     */
    public void reportError(int error, int extra) {
        if (mediaPlayer != null) {
            handleError(mediaPlayer, error, extra);
            reset();
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            // The player is muted and stripped of its listeners first, so the released player no
            // longer calls into this engine.
            mediaPlayer.setVolume(0, 0);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnBufferingUpdateListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnInfoListener(null);
            mediaPlayer.setOnVideoSizeChangedListener(null);
            mediaPlayer.release();
            // Clearing surface and streamList keeps a released engine from reattaching the old
            // surface or switching variants.
            surface = null;
            streamList.clear();
        }
    }

    @Override
    public void reset() {
        try {
            if (mediaPlayer != null) {
                // Detaching the surface before release frees it for the player created by
                // initPlayer below.
                mediaPlayer.setSurface(null);
                mediaPlayer.release();
            }
        } catch (Exception e) {
            Logger.d("YL_PLAYER_MP","ijk reset error:"+e.getMessage(),e);
        }
        streamList.clear();
        // A player is always rebuilt, even when none existed or release failed, so the engine is
        // usable again after reset.
        initPlayer();
    }

    @Override
    public void start() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            Logger.d("YL_PLAYER_MP","ijk start error:"+e.getMessage(),e);
            // Start, stop and volume failures, like pause failures, are reported and reset the
            // player.
            reportError(ErrorCode.START_FAILED,0);
        }
    }


    @Override
    public void pause() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } catch (Throwable e) {
            Logger.d("YL_PLAYER_MP","ijk pause error:"+e.getMessage(),e);
            reportError(ErrorCode.PAUSE_FAILED,0);
        }

    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                Logger.d("YL_PLAYER_MP","ijk stop error:"+e.getMessage(),e);
                reportError(ErrorCode.STOP_FAILED,0);
            }
        }
    }

    @Override
    public void seekTo(long time) {
        if (mediaPlayer != null) {
            // seekTo and setSpeed have no try block, so any exception reaches the caller.
            mediaPlayer.seekTo(time);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(leftVolume, rightVolume);
            }
        } catch (Exception e) {
            Logger.d("YL_PLAYER_MP","ijk setVolume error:"+e.getMessage(),e);
            reportError(ErrorCode.VOLUME_FAILED,0);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(speed);
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        // Stored before touching the player, so initPlayer and handleCompletion see the latest
        // request even when no player exists.
        looping = isLooping;
        try {
            if (mediaPlayer != null) {
                if (!hlsSource) {
                    mediaPlayer.setLooping(isLooping);
                } else {
                    // For HLS the player is always told not to loop; looping is done by restarting
                    // in handleCompletion.
                    mediaPlayer.setLooping(false);
                }
            }
        } catch (Exception e) {
            Logger.d("YL_PLAYER_MP","ijk setLoop error:"+e.getMessage(),e);
        }
    }

    public void handleBufferingUpdate(IMediaPlayer iMediaPlayer, final int percent) {
        // On the main thread the listener is called directly; otherwise the call is posted to the
        // main dispatcher. The listener is read again when the posted call runs, so a listener
        // cleared in the meantime is skipped.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (listener != null) {
                listener.onBufferingUpdate(percent);
            }
        } else {
            AdFlowFactory.execute(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onBufferingUpdate(percent);
                    }
                }
            });
        }
    }

    public void handleCompletion(IMediaPlayer iMediaPlayer) {
        // HLS with looping requested restarts playback through start instead of reporting
        // completion.
        if (hlsSource && looping) {
            start();
        } else {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (listener != null) {
                    listener.onComplete();
                }
            } else {
                AdFlowFactory.execute(Dispatcher.MAIN, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                });
            }
        }
    }

    public boolean handleError(IMediaPlayer iMediaPlayer, final int what, final int extra) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (listener != null) {
                listener.onError(what, extra, "");
            }
        } else {
            AdFlowFactory.execute(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(what, extra, "");
                    }
                }
            });
        }
        // Returning true tells the player the error was handled.
        return true;
    }


    public boolean handleInfo(IMediaPlayer iMediaPlayer, final int what, final int extra) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // An extra of -1004 is turned into an onError with the message "io error", and every
            // other info goes to onInfo.
            if (extra == -1004) {
                PlayerListener listener=IjkPlayerEngine.this.listener;
                if (listener != null) {
                    listener.onError(what, extra, "io error");
                }
            } else {
                PlayerListener listener=IjkPlayerEngine.this.listener;
                if (listener != null) {
                    listener.onInfo(what, extra);
                }
            }
        } else {
            AdFlowFactory.execute(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (extra == -1004) {
                        PlayerListener listener=IjkPlayerEngine.this.listener;
                        if (listener != null) {
                            listener.onError(what, extra, "io error");
                        }
                    } else {
                        PlayerListener listener=IjkPlayerEngine.this.listener;
                        if (listener != null) {
                            listener.onInfo(what, extra);
                        }
                    }
                }
            });
        }
        // Always returns false to the player, whichever branch ran.
        return false;
    }

    /**
     * The listener hears onPrepared before variants are loaded, so streamList may still be empty
     * right after that callback.
     */
    public void handlePrepared(IMediaPlayer iMediaPlayer) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (listener != null) {
                listener.onPrepared();
            }
        } else {
            AdFlowFactory.execute(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onPrepared();
                    }
                }
            });
        }
        // 多轨道的 HLS 源：加载各分辨率的地址以便切换
        if (hlsSource&&mediaPlayer.getTrackInfo().length>3) {
            // The playlist is loaded from the player's data source. A non-empty result replaces
            // streamList, while an empty one leaves the previous list in place.
            HlsPlaylistLoader.getInstance().loadPlaylist(mediaPlayer.getDataSource(),new ResultCallback<HashMap<String, ResolutionInfo>>() {
                @Override
                public void onResult(HashMap<String, ResolutionInfo> infoHashMap) {
                    if (!infoHashMap.isEmpty()) {
                        streamList.clear();
                        streamList.addAll(infoHashMap.values());
                    }
                }
            });
        } else {
            // Non-HLS sources and sources with three or fewer tracks get no variants, which
            // disables resolution switching.
            streamList.clear();
        }
    }

    /**
     * A completed seek is reported to the listener as onStart.
     */
    public void handleSeekComplete(IMediaPlayer iMediaPlayer) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (listener != null) {
                listener.onStart();
            }
        } else {
            AdFlowFactory.execute(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onStart();
                    }
                }
            });
        }
    }

    public void handleVideoSizeChanged(IMediaPlayer iMediaPlayer, final int width, final int height, final int sarNum, final int sarDen) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (listener != null) {
                // A zero in either part of the sample aspect ratio passes the size through
                // unchanged.
                if (sarNum == 0 || sarDen == 0) {
                    listener.onVideoSizeChanged(width, height);
                } else {
                    // When sarNum exceeds sarDen the width is stretched; otherwise the height
                    // grows. With integer division, 720×480 at 4:3 gives 960×480, and at 8:9 gives
                    // 720×540.
                    if (sarNum > sarDen) {
                        listener.onVideoSizeChanged(width * sarNum / sarDen, height);
                    } else {
                        listener.onVideoSizeChanged(width, height * sarDen / sarNum);
                    }
                }
            }
        } else {
            AdFlowFactory.execute(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        if (sarNum == 0 || sarDen == 0) {
                            listener.onVideoSizeChanged(width, height);
                        } else {
                            if (sarNum > sarDen) {
                                listener.onVideoSizeChanged(width * sarNum / sarDen, height);
                            } else {
                                listener.onVideoSizeChanged(width, height * sarDen / sarNum);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        // Each native callback delegates to its public handle method, so the player swapped in by
        // selectResolution and direct calls share one path.
        handleBufferingUpdate(iMediaPlayer, percent);
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        handleCompletion(iMediaPlayer);
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        return handleError(iMediaPlayer, what, extra);
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        return handleInfo(iMediaPlayer, what, extra);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        handlePrepared(iMediaPlayer);
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        handleSeekComplete(iMediaPlayer);
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        handleVideoSizeChanged(iMediaPlayer, width, height, sarNum, sarDen);
    }
}
