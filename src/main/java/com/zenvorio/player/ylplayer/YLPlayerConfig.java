package com.zenvorio.player.ylplayer;

/**
 * Library-wide player options.
 */
public class YLPlayerConfig {
    private static final YLPlayerConfig INSTANCE = new YLPlayerConfig();

    /**
     * Off: seeks land on the nearest key frame, which is faster for short videos.
     */
    private boolean accurateSeek = false;

    public static YLPlayerConfig getInstance() {
        return INSTANCE;
    }

    public boolean isAccurateSeekEnabled() {
        return accurateSeek;
    }
}
