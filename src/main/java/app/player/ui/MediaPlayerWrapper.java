/*
 * Wraps one Android MediaPlayer behind the MediaPlayer2 interface and relays its prepared,
 * completion, buffering, seek, error, info and size callbacks to a single PlayerListener. When a
 * callback arrives off the main thread, it is posted to the main thread through AdFlowFactory.
 * setDataSourceWithHeaders creates or resets the player, and for URLs containing ".m3u8" asks
 * HlsPlaylistLoader for alternate resolutions, which fill the resolutions list asynchronously.
 * selectResolution reads that list, prepares a second MediaPlayer and swaps it into player once it
 * is ready. The looping flag and surface are kept in fields so every newly created or swapped-in
 * player receives them, and most control methods route failures through reportError, which
 * notifies the listener and resets the player.
 */
package app.player.ui;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.common.Util;

import app.coroutine.Logger;
import app.errorcodes.ErrorCode;
import app.lib.coroutine.flow.AdFlowFactory;
import app.player.common.ResultCallback;
import app.hls.HlsPlaylistLoader;
import app.hls.ResolutionInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps one MediaPlayer and forwards its callbacks to a PlayerListener on the main thread. For HLS
 * sources it also keeps the list of other resolutions that selectResolution can move to.
 */
public class MediaPlayerWrapper implements MediaPlayer2, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {
    /**
     * Current MediaPlayer. It is null until createPlayer runs and again after release, and
     * selectResolution replaces it with a different instance, so callers should not hold on to it.
     */
    public MediaPlayer player;

    private final String tag = "YL_PLAYER_MP";
    /**
     * Last surface given to setSurface, reapplied to each player created or swapped in later;
     * release clears it.
     */
    private Surface surface;
    private PlayerListener listener;
    /**
     * True when the URL contains ".m3u8" anywhere, including a query string.
     */
    private boolean isHls = false;
    /**
     * Alternate HLS variants filled by the playlist loader callback. It is empty for non-HLS
     * sources, after reset or release, and until the playlist arrives.
     */
    private ArrayList<ResolutionInfo> resolutions = new ArrayList<>();
    /**
     * Source URL of the current item, used by selectResolution when width is 0 to switch back to
     * it.
     */
    private String url = null;
    /**
     * Remembered looping flag so players created later inherit it.
     */
    private boolean looping = false;

    /**
     * Registers this wrapper for every MediaPlayer callback and keeps the screen on during
     * playback; called once per player from createPlayer.
     */
    private void initListeners() {//初始化监听
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setScreenOnWhilePlaying(true);
        player.setOnSeekCompleteListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnVideoSizeChangedListener(this);
    }

    @Override
    public void setDataSourceWithHeaders(String url, Map<String, String> headers) {//打开
        this.url = url;
        try {
            if (player != null) {
                // reset returns an existing player to the idle state setDataSource needs, but it
                // also clears url and resolutions, hence the reassignment on the next line.
                reset();
                this.url = url;
            } else {
                createPlayer();
            }
            Uri parse = Uri.parse(url);
            isHls = url.contains(".m3u8");
            // Caller headers are used as the same map and gain the Range entry; with null a fresh
            // map is made. bytes=0- requests the resource from its first byte.
            Map<String, String> hashMap = headers != null ? headers : new HashMap<>();
            hashMap.put("Range", "bytes=0-");
            player.setDataSource(Util.getContext(), parse, hashMap);
            if (isHls) {//HLS的处理，会去获取多个清晰度的视频
                // The loader answers later through the callback. Only a non-empty result replaces
                // the list, so a failed or empty lookup leaves the list as it was.
                HlsPlaylistLoader.getInstance().loadPlaylist(url, new ResultCallback<HashMap<String, ResolutionInfo>>() {
                    @Override
                    public void onResult(HashMap<String, ResolutionInfo> map) {
                        if (map != null && !map.isEmpty()) {
                            resolutions.clear();
                            resolutions.addAll(map.values());
                        }
                    }
                });
            } else {
                resolutions.clear();
            }
        } catch (Exception e) {e.printStackTrace();}
    }

    @Override
    public void setListener(PlayerListener playerListener) {//监听设置
        this.listener = playerListener;
    }

    @Override
    public void selectResolution(int width, int height) {//切换质量
        if (resolutions.size() < 1) {return;}
        // Position is read before pausing so the new player can seek to the same point once
        // prepared.
        final int currentPosition = player.getCurrentPosition();
        String targetUrl = null;
        // Looks for an exact width and height match; if several entries match, the last one wins.
        // No match leaves targetUrl null and the method returns without switching.
        for (ResolutionInfo next : resolutions) {
            if (next.getWidth() == width && next.getHeight() == height) {
                targetUrl = next.getUrl();
            }
        }
        // Width 0 selects the original source, e.g. selectResolution(0, 0) reloads url; if reset
        // has cleared url, the empty check below ends the call.
        if (width == 0) {
            targetUrl = url;
        }
        if (TextUtils.isEmpty(targetUrl)) {return;}
        final MediaPlayer mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(targetUrl);
            // The current player is paused, not released, so it stays in place if the new source
            // fails.
            player.pause();
            mediaPlayer.prepareAsync();
            // On failure only the new player is released; the old one remains paused as player.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    mediaPlayer.release();
                    return true;
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // If reset or release emptied the list while preparing, the switch is
                    // abandoned and the new player discarded.
                    if (resolutions.isEmpty()) {mediaPlayer.release();return;}
                    // The old player is stopped, detached from the surface and released before the
                    // new one takes over that same surface.
                    player.stop();
                    player.setSurface(null);
                    player.release();
                    player = mediaPlayer;
                    mediaPlayer.setSurface(surface);
                    // Seeks to the position captured earlier, e.g. 42000 ms, then restores looping
                    // and starts. Listeners are registered here because this player never went
                    // through createPlayer.
                    player.seekTo(currentPosition);
                    player.setLooping(looping);
                    player.start();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setOnPreparedListener(MediaPlayerWrapper.this);
                    player.setOnCompletionListener(MediaPlayerWrapper.this);
                    player.setOnBufferingUpdateListener(MediaPlayerWrapper.this);
                    player.setScreenOnWhilePlaying(true);
                    player.setOnSeekCompleteListener(MediaPlayerWrapper.this);
                    player.setOnErrorListener(MediaPlayerWrapper.this);
                    player.setOnInfoListener(MediaPlayerWrapper.this);
                }
            });
        } catch (IOException e) {mediaPlayer.release(); e.printStackTrace();}
    }

    @Override
    public ArrayList<int[]> getTrackSizes() {//获取支持的分辨率的list
        ArrayList<int[]> arrayList = new ArrayList<>();
        for (ResolutionInfo resolutionInfo : resolutions) {arrayList.add(new int[]{resolutionInfo.getWidth(), resolutionInfo.getHeight()});}
        // Sorted by width only, widest first. For example, 1280x720 and 1920x1080 come back as
        // [1920,1080], [1280,720], and equal widths keep list order because Collections.sort is
        // stable.
        Collections.sort(arrayList, new Comparator<int[]>() {
            @Override
            public int compare(int[] o1, int[] o2) {
                return o2[0] - o1[0];
            }
        });
        return arrayList;
    }

    @Override
    public int[] getVideoSize() {//获取视频尺寸
        MediaPlayer mediaPlayer = player;
        // Returns {0,0} when no player exists.
        return mediaPlayer != null ? new int[]{mediaPlayer.getVideoWidth(), player.getVideoHeight()} : new int[2];
    }

    @Override
    public long getCurrentPosition() {
        try {
            if (player != null) {
                // Returns 0 when there is no player or when the call throws.
                return (long) player.getCurrentPosition();
            }
        } catch (Exception e) {
            Logger.d("YL_PLAYER_MP", "player getCurrent error:" + e.getMessage(), e);
        }
        return 0;
    }

    @Override
    public long getDuration() {
        try {
            if (player != null) {
                // Same fallback, so callers cannot tell an unreadable duration from a zero one.
                return (long) player.getDuration();
            }
        } catch (Exception e) {
            Logger.d("YL_PLAYER_MP", "player getDuration error:" + e.getMessage(), e);
        }
        return 0;
    }

    public void createPlayer() {//创建player，获取MediaPlayer
        player = new MediaPlayer();
        // Looping and surface come from the fields, so settings made before the player existed
        // still apply.
        player.setLooping(looping);
        initListeners();
        Surface currentSurface = surface;
        if (currentSurface != null) {
            player.setSurface(currentSurface);
        }
    }

    @Override
    public boolean isLoop()
    {
        if (player != null) {
            try {
                // Reads the live player, not the looping field, so false comes back before a
                // player exists even after setLooping(true).
                return player.isLooping();
            } catch (Exception e) {
                Logger.d("YL_PLAYER_MP", "player isLoop error:" + e.getMessage(), e);
            }
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        boolean playing = false;
        try {
            // Copying the field to a local keeps the null check and the call on the same instance.
            MediaPlayer mediaPlayer = player;
            if (mediaPlayer != null) {
                playing = mediaPlayer.isPlaying();
            }
            return playing;
        } catch (Exception e) {return false;}
    }

    public void reportError(int what, int extra) {
        MediaPlayer mediaPlayer = player;
        // Does nothing without a player. Otherwise the error goes through onError like a
        // player-raised error, then the reset clears url and resolutions, so a new setDataSource
        // is needed before playback.
        if (mediaPlayer != null) {
            onError(mediaPlayer, what, extra);
            reset();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, final int percent) {
        // On the main thread the listener is called directly. From any other thread the call is
        // posted to the main dispatcher, where the listener field is read at run time, so a
        // listener set or cleared in between is honoured.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            PlayerListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onBufferingUpdate(percent);
                return;
            }
            return;
        }
        ((AdFlowFactory) null).execute(Dispatcher.MAIN, new Runnable() {
            @Override
            public void run() {if (listener != null) {listener.onBufferingUpdate(percent);}}
        });
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Completion reaches the listener as onComplete through the same main-thread relay.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            PlayerListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onComplete();
                return;
            }
            return;
        }
        AdFlowFactory.execute(Dispatcher.MAIN, new Runnable() {
            @Override
            public void run() {if (listener != null) {listener.onComplete();}}
        });
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, final int what, final int extra) {
        // The pair what -38 with extra 0 is swallowed: it is marked handled and never reaches the
        // listener.
        if (what == -38 && extra == 0) {return true;}
        if (Looper.myLooper() == Looper.getMainLooper()) {
            PlayerListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onError(what, extra, "");
                return true;
            }
        } else {
            ((AdFlowFactory) null).execute(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {listener.onError(what, extra, "");}
                }
            });
        }
        // Returning true tells MediaPlayer the error was handled, so it does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, final int what, final int extra) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // An info event whose extra is -1004 reaches the listener as an error with the message
            // "io error" instead of as info. The posted runnable repeats the same split.
            if (extra == -1004) {
                PlayerListener currentListener = listener;
                if (currentListener != null) {currentListener.onError(what, extra, "io error");}
            } else {
                PlayerListener currentListener2 = listener;
                if (currentListener2 != null) {currentListener2.onInfo(what, extra);}
            }
        } else {
            ((AdFlowFactory) null).execute(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (extra == -1004) {
                        if (listener != null) {listener.onError(what, extra, "io error");}
                    } else if (listener != null) {listener.onInfo(what, extra);}
                }
            });
        }
        // Returns false in both branches, so the info is never marked handled.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Only notifies the listener; nothing here starts playback, so start must still be called.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            PlayerListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onPrepared();
                return;
            }
            return;
        }
        AdFlowFactory.execute(Dispatcher.MAIN, new Runnable() {
            @Override
            public void run() {if (listener != null) {listener.onPrepared();}}
        });
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        // A finished seek is reported to the listener as onStart.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            PlayerListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onStart();
                return;
            }
            return;
        }
        AdFlowFactory.execute(Dispatcher.MAIN, new Runnable() {
            @Override
            public void run() {if (listener != null) {listener.onStart();}}
        });
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, final int width, final int height) {
        // Also fires for players prepared by selectResolution, which register this wrapper for
        // size changes before they are swapped in.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            PlayerListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onVideoSizeChanged(width, height);
                return;
            }
            return;
        }
        ((AdFlowFactory) null).execute(Dispatcher.MAIN, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {listener.onVideoSizeChanged(width, height);}
            }
        });
    }

    @Override
    public void pause() {
        // A failure is logged and reported as PAUSE_FAILED, and reportError then resets the
        // player.
        try {
            if (player != null) {
                player.pause();
            }
        } catch (Throwable t) {
            Logger.d("YL_PLAYER_MP", "player pause error:" + t.getMessage(), t);
            reportError(ErrorCode.PAUSE_FAILED, 0);
        }
    }

    @Override
    public void prepare() {
        try {
            // Preparation is asynchronous, and readiness arrives through onPrepared. With no
            // player, the NullPointerException is caught, and reportError does nothing because
            // player is null.
            player.prepareAsync();
        } catch (Exception e) {
            Logger.d("YL_PLAYER_MP", "player prepare error:" + e.getMessage(), e);
            reportError(ErrorCode.PREPARE_FAILED, 0);
        }
    }

    @Override
    public void release() {
        // Without a player, surface, url and resolutions are left untouched.
        if (player != null) {
            if (isPlaying()) {
                player.stop();
            }
            // Listeners are cleared before release so no late callback reaches this wrapper or its
            // listener.
            player.setOnPreparedListener(null);
            player.setOnCompletionListener(null);
            player.setOnBufferingUpdateListener(null);
            player.setOnSeekCompleteListener(null);
            player.setOnErrorListener(null);
            player.setOnInfoListener(null);
            player.setOnVideoSizeChangedListener(null);
            player.release();
            player = null;
            // A later createPlayer then starts without video output until setSurface is called
            // again.
            surface = null;
            url = null;
            resolutions.clear();
        }
    }

    @Override
    public void reset() {
        MediaPlayer mediaPlayer = player;
        // The instance and its listeners are kept; clearing url and resolutions leaves
        // selectResolution nothing to switch to until a new source is set.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            resolutions.clear();
            url = null;
        }
    }

    @Override
    public void seekTo(long time) {try {player.seekTo((int) time);} catch (IllegalStateException e) {e.printStackTrace();}}

    @Override
    public void setDataSource(String url) {setDataSourceWithHeaders(url, null);}

    @Override
    public void setLooping(boolean isLooping) {
        // Stored first, so a later player picks it up even when no player exists now or the call
        // throws.
        looping = isLooping;
        try {
            MediaPlayer mediaPlayer = player;
            if (mediaPlayer != null) {
                mediaPlayer.setLooping(isLooping);
            }
        } catch (Exception e) {
            Logger.d("YL_PLAYER_MP", "player setLoop error:" + e.getMessage(), e);
        }
    }

    @Override
    public void setSpeed(float speed) {
        MediaPlayer mediaPlayer = player;
        if (mediaPlayer == null) {
            return;
        }
        // Speed is applied only on API 23 (M) and above, where PlaybackParams exists; on older
        // versions the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));}
    }

    @Override
    public void setSurface(Surface surface) {
        // Stored before applying so later players receive it; null detaches output.
        this.surface = surface;
        try {
            MediaPlayer mediaPlayer = player;
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        } catch (Exception e) {
            Logger.d("YL_PLAYER_MP", "player setSurface error:" + e.getMessage(), e);
            reportError(ErrorCode.SURFACE_FAILED, 0);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        try {
            // Both channel volumes go straight to MediaPlayer; a failure is reported as
            // VOLUME_FAILED and resets the player.
            if (player != null) {
                player.setVolume(leftVolume, rightVolume);
            }
        } catch (Exception e) {
            Logger.d("YL_PLAYER_MP", "player setVolume error:" + e.getMessage(), e);
            reportError(ErrorCode.VOLUME_FAILED, 0);
        }
    }

    @Override
    public void start() {
        try {
            // With no player this does nothing; a thrown exception is reported as START_FAILED and
            // resets the player.
            if (player != null) {
                player.start();
            }
        } catch (Exception e) {
            Logger.d("YL_PLAYER_MP", "player start error:" + e.getMessage(), e);
            reportError(ErrorCode.START_FAILED, 0);
        }
    }

    @Override
    public void stop() {
        try {
            // After a successful stop, MediaPlayer must be prepared again before start; a failure
            // is reported as STOP_FAILED and resets the player.
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
            Logger.d("YL_PLAYER_MP", "player stop error:" + e.getMessage(), e);
            reportError(ErrorCode.STOP_FAILED, 0);
        }
    }
}
