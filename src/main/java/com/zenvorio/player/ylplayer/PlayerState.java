package com.zenvorio.player.ylplayer;

/**
 * Player states in playback order, so callers can test ranges of value: PREPARING up to (not
 * including) COMPLETE means a task is in progress.
 */
public enum PlayerState {
    IDLE(0),
    PREPARING(1),
    PREPARED(2),
    START(3),
    RESUME(4),
    PAUSE(5),
    COMPLETE(6),
    STOP(7),
    ERROR(8);

    public final int value;

    PlayerState(int value) {
        this.value = value;
    }
}
