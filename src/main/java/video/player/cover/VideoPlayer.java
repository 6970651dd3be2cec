/*
 * Declares the player that PlayerCoverView drives: data source and lifecycle calls, state queries,
 * progress reporting, and the cover data it reads (before picture, after URL, web-cover flag,
 * placeholder resource, control visibility).
 */
package video.player.cover;

import java.util.Map;

public interface VideoPlayer extends ManagerListener {
    ManagerListener setDataSourceWithHeaders(String url, Map<String, String> headers);

    VideoPlayer setLooping(boolean loop);

    void prepare();

    boolean isPlaying();

    boolean isIdle();

    boolean isStopped();

    boolean isCompleted();

    boolean isPreparing();

    boolean isInitialized();

    boolean isPrepared();

    boolean isPaused();

    boolean isError();

    boolean isWebCover();

    void start();

    void start(long position);

    void pause();

    void resume();

    void release();

    long duration();

    ManagerListener seekTo(int position);

    /**
     * PlayerCoverView calls this each tick with the position and a percent of duration, or 0 when
     * duration is 0.
     */
    void notifyProgress(long position, int percent);

    void setMediaListener(PlayerListener playerListener);

    ManagerListener setDataSource(String url);

    long getCurrentPosition();

    int getBufferPercentage();

    int getLoadingDefaultResId();

    ManagerListener setLoadingDefaultResId(int resId);

    ManagerListener setControlHidden(boolean isHidden);

    boolean isControlHidden();

    ManagerListener setSize(int width, int height);

    ManagerListener setAfterUrl(String url);

    /**
     * An empty value makes the cover hide itself on state 7 instead of showing an end cover.
     */
    String getAfterUrl();

    ManagerListener setBeforePicUrl(String url);

    String getBeforePicUrl();

    ManagerListener setDefaultPicUrl(String url);
}
