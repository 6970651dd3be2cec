package com.zenvorio.player.ylplayer;

/**
 * The look a task is played with: the full-screen short-video feed or a theater card.
 */
public enum PlayerStyle {
    UGC,
    THEATER
}
