package com.zenvorio.player.ylplayer.ui;

import com.zenvorio.player.ylplayer.PlayerStyle;

/**
 * The controls of a theater card, which plays inside the card over its cover.
 */
public class TheaterPlayerUI extends UGCPlayerUI {
    @Override
    public PlayerStyle getStyle() {
        return PlayerStyle.THEATER;
    }
}
