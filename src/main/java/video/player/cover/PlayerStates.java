package video.player.cover;

/**
 * Integer state codes; PlayerCoverView.onStateChanged also handles codes 3 to 7.
 */
public interface PlayerStates {
    int STATE_IDLE = 0; // 初始状态
    int STATE_PREPARING = 1; // 准备中
    int STATE_PLAYING = 2; // 播放中
}
