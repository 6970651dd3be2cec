/*
 * Adapts a SimpleExoPlayer to the MediaPlayer2 interface and forwards its Player.Listener events
 * to one PlayerListener. A data source call creates the player on first use, or otherwise resets
 * it (release and rebuild), then sets the media item. prepare sets a flag so that the next READY
 * state fires onPrepared once. The surface, loop choice and track selector are kept in fields so
 * that each rebuilt player gets them again. Failing control calls are logged and passed to
 * notifyError with an ErrorCode, which also rebuilds the player.
 */
package app.player.ui;

import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.video.VideoSize;
import com.zenvorio.common.Util;

import app.errorcodes.ErrorCode;
import app.coroutine.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExoMediaPlayer implements MediaPlayer2, Player.Listener {

    private final String TAG = "YL_PLAYER_MP";

    private SimpleExoPlayer player;
    private PlayerListener callback;

    private Surface surface;

    /**
     * Set by prepare and cleared by the first READY state, reset or createPlayer; while it is set,
     * READY triggers onPrepared and a first frame is not reported.
     */
    private boolean preparing = false;

    private boolean seeking = false;

    /**
     * Remembered loop choice, applied again as the repeat mode whenever createPlayer builds a new
     * player.
     */
    private boolean looping = false;

    @Override
    public void setDataSourceWithHeaders(String url, Map<java.lang.String,java.lang.String> headers){
        try{
            if(player!=null){
                reset();
            } else{
                createPlayer();
            }
            // A null map is replaced so that the Range entry can be put.
            if(headers==null){
                headers = new HashMap<>();
            }
            headers.put("Range","bytes=0-");
            MediaItem item = new MediaItem.Builder().setUri(url).setDrmLicenseRequestHeaders(headers).build();
            player.setMediaItem(item);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void setListener(PlayerListener listener) {
        this.callback = listener;
    }

    /**
     * A negative width or height leaves the current parameters unchanged. Otherwise, overrides are
     * cleared on each renderer up to the first video renderer, and a track there whose size
     * matches exactly is forced. For example, with tracks 640x360 and 1280x720, a call with 1280
     * and 720 picks the second track; with no match, no override remains.
     */
    @Override
    public void selectResolution(int width, int height) {
        DefaultTrackSelector.Parameters.Builder parametersBuilder =
                trackSelector.getParameters().buildUpon();
        if(width>=0 && height>=0){
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();;
            if(mappedTrackInfo!=null){
                for(int rendererIndex=0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++){
                    parametersBuilder.clearSelectionOverrides(rendererIndex);
                    if(mappedTrackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_VIDEO) {
                        TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
                        // Only the first track group of the video renderer is searched.
                        TrackGroup group = trackGroups.get(0);
                        if(group.length>0){
                            for(int groupIndex = 0; groupIndex < group.length; groupIndex++ ){
                                if(group.getFormat(groupIndex).width == width && group.getFormat(groupIndex).height == height){
                                    parametersBuilder.setSelectionOverride(rendererIndex,mappedTrackInfo.getTrackGroups(rendererIndex),new DefaultTrackSelector.SelectionOverride(rendererIndex,new int[]{groupIndex}));
                                    break;
                                }
                            }
                        }
                        // Stops at the first video renderer, so renderers after it keep their
                        // overrides.
                        break;
                    }
                }
            }
        }
        trackSelector.setParameters(parametersBuilder);
    }

    /**
     * Created once by createPlayer and shared by every rebuilt player; release sets it to null, so
     * the next createPlayer makes a new one.
     */
    public DefaultTrackSelector trackSelector;

    @Override
    public ArrayList<int[]> getTrackSizes() {
        ArrayList<int[]> result = new ArrayList<>();
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();;
        if(mappedTrackInfo!=null){
            for(int rendererIndex=0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++){
                if(mappedTrackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_VIDEO) {
                    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
                    TrackGroup group = trackGroups.get(0);
                    if(group.length>0){
                        for(int groupIndex = 0; groupIndex < group.length; groupIndex++ ){
                            result.add(new int[]{group.getFormat(groupIndex).width,group.getFormat(groupIndex).height});
                        }
                    }
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public int[] getVideoSize() {
        if(player!=null){
            return new int[] {player.getVideoSize().width,player.getVideoSize().height};
        }
        return  new int[]{};
    }

    @Override
    public void setDataSource(String url) {
        setDataSourceWithHeaders(url,  null);
    }

    /**
     * Clears any resolution override, builds a new player on the shared selector with
     * play-when-ready off, then applies the saved repeat mode and surface. Because no media item
     * is set, a data source call must follow before prepare.
     */
    public void createPlayer(){
        preparing = false;
        videoRendered = false;
        if(trackSelector==null){
            trackSelector = new DefaultTrackSelector(Util.getContext());
        }
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters()
                .buildUpon()
                .clearSelectionOverrides()
                .build();
        trackSelector.setParameters(parameters);
        player = new SimpleExoPlayer.Builder(Util.getContext()).setTrackSelector(trackSelector)
                .build();
        int mode = Player.REPEAT_MODE_OFF;
        if(looping){
            mode =  Player.REPEAT_MODE_ALL;
        }
        player.setRepeatMode(mode);
        attachListener();
        if(surface!=null) {
            player.setVideoSurface(surface);
        }
    }

    /**
     * Play-when-ready is off so that prepare only loads; playback begins when start calls play.
     */
    public void attachListener(){
        player.addListener(this);
        player.setPlayWhenReady(false);
    }

    @Override
    public long getCurrentPosition() {
        try{
            if(player!=null){
                return player.getCurrentPosition();
            }
        } catch (Exception e){
            Logger.d(TAG,"exo getCurrent error:" + e.getMessage(),e);
        }
        return 0;
    }

    @Override
    public long getDuration() {
        try{
            if(player!=null){
                return player.getDuration();
            }
        } catch (Exception e){
            Logger.d(TAG,"exo getDuration error:" + e.getMessage(),e);
        }
        return 0;
    }

    /**
     * Reports only while a player exists, with the fixed message "see code". It then resets, which
     * leaves a fresh player with no media, so the caller must set the data source again.
     */
    public void notifyError(int what, int extra){
        if(player!=null){
            if(callback!=null){
                callback.onError(what,extra,"see code");
            }
            reset();
        }
    }

    @Override
    public boolean isLoop() {
        if(player!=null){
            try{
                return Player.REPEAT_MODE_ALL  == player.getRepeatMode();
            }catch (Exception e) {
                Logger.d(TAG,"exo isLoop error:" + e.getMessage(),e);
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        if(player!=null){
            return player.isPlaying();
        }
        return false;
    }

    /**
     * Remembers a first frame rendered while preparing, so start can report info 3 once later;
     * prepare, reset and createPlayer clear it.
     */
    public  boolean videoRendered = false;

    @Override
    public void onCues(List<Cue> cues) {
        Player.Listener.super.onCues(cues);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {

        // Buffering always reports a fixed 99, not a measured percent. READY reports onPrepared
        // only for the first READY after prepare. ENDED reports onComplete.
        switch(playbackState){
            case Player.STATE_BUFFERING:
                if(callback!=null){
                    callback.onBufferingUpdate(99);
                }
                break;
            case Player.STATE_READY:
                if(preparing){
                    preparing = false;
                    if(callback!=null){
                        callback.onPrepared();
                    }
                }
                break;

            case Player.STATE_ENDED:
                if(callback!=null){
                    callback.onComplete();
                }
                break;
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        if(callback!=null){
            // The error code fills both code arguments.
            callback.onError(error.errorCode,error.errorCode,error.getMessage());
        }

    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        if(Player.DISCONTINUITY_REASON_SEEK == reason){
            if(callback!=null){
                callback.onStart();
            }
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        videoRendered = true;
        if(!preparing){
            if(callback!=null){
                // 3: video rendering started
                callback.onInfo(3,0);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        if(callback!=null) {
            callback.onVideoSizeChanged(videoSize.width, videoSize.height);
        }
    }

    @Override
    public void pause() {
        try{
            if(player!=null){
                player.pause();
            }
        } catch (Throwable e){
            Logger.d(TAG,"exo pause error:" + e.getMessage(),e);
            notifyError(ErrorCode.PAUSE_FAILED,0);
        }
    }

    @Override
    public void prepare() {
        try{
            videoRendered = false;
            preparing = true;
            player.prepare();
        } catch (Exception e){
            Logger.d(TAG,"exo prepare error:" + e.getMessage(),e);
            notifyError(ErrorCode.PREPARE_FAILED,0);
        }
    }

    @Override
    public void release() {
        if(player!=null){
            player.setVolume(0);
            player.removeListener(this);
            player.release();
            surface = null;
            trackSelector = null;
        }

    }

    @Override
    public void reset() {
        preparing = false;
        videoRendered = false;
        try {
            if(player!=null){
                // Only the player's surface is detached; the saved surface field is kept and
                // attached to the new player by createPlayer.
                player.clearVideoSurface();

                player.release();
            }
        }catch (Exception e){
            Logger.d(TAG,"exo reset error:" + e.getMessage(),e);
        }
        createPlayer();
    }

    @Override
    public void seekTo(long msec) {
        if(player!=null){
            seeking = true;
            player.seekTo(msec);
        }
    }

    @Override
    public void setLooping(boolean loop) {
        // Stored even without a player so that createPlayer applies it later.
        looping = loop;
        try{
            if(player!=null){
                int mode = Player.REPEAT_MODE_OFF;
                if(loop){
                    mode =  Player.REPEAT_MODE_ALL;
                }
                player.setRepeatMode(mode);
            }
        } catch (Exception e){
            Logger.d(TAG,"exo setLoop error:" + e.getMessage(),e);
        }

    }

    @Override
    public void setSpeed(float speed) {
        if(player!=null){
            player.setPlaybackSpeed(speed);
        }
    }


    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        try{
            if(player!=null){
                player.setVideoSurface(surface);
            }
        } catch (Exception e){
            Logger.d(TAG,"exo setSurface error:" + e.getMessage(),e);
            notifyError(ErrorCode.SURFACE_FAILED,0);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        try{
            if(player!=null){
                player.setVolume(leftVolume);
            }
        } catch (Exception e){
            Logger.d(TAG,"exo setVolume error:" + e.getMessage(),e);
            notifyError(ErrorCode.VOLUME_FAILED,0);
        }
    }

    @Override
    public void start() {
        try{
            if(player!=null){
                if(videoRendered){
                    if(callback!=null){
                        // 3: video rendering started
                        callback.onInfo(3,0);
                        // Cleared only when a listener received the report.
                        videoRendered = false;
                    }
                }
                if( (player.getDuration()-player.getCurrentPosition())<200){
                    // restart from the beginning when at the end
                    player.seekTo(0);
                }
                player.play();
            }
        } catch (Exception e){
            Logger.d(TAG,"exo start error:" + e.getMessage(),e);
            notifyError(ErrorCode.START_FAILED,0);
        }
    }

    @Override
    public void stop() {
        if(player!=null){
            try{
                player.stop();
            } catch (Exception e){
                Logger.d(TAG,"exo stop error:" + e.getMessage(),e);
                notifyError(ErrorCode.STOP_FAILED,0);
            }

        }
    }
}
