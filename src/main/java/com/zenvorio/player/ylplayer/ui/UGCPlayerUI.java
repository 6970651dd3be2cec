package com.zenvorio.player.ylplayer.ui;

import android.view.View;
import android.view.ViewGroup;

import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.PlayerStyle;

/**
 * The controls over a playing item. When the video is drawn outside the item (behind the list),
 * the item's cover view is hidden while a frame can show and shown again otherwise.
 */
public class UGCPlayerUI {
    private View cover;
    private boolean coverToggles;

    public PlayerStyle getStyle() {
        return PlayerStyle.UGC;
    }

    /**
     * Binds to the item being played; the previous item's cover is shown again.
     */
    public void attach(ViewGroup itemView, int coverID, boolean drawnOutside) {
        if (cover != null) {
            cover.setVisibility(View.VISIBLE);
        }
        cover = itemView != null && coverID != 0 ? itemView.findViewById(coverID) : null;
        coverToggles = drawnOutside;
    }

    public void onStateChanged(PlayerState state) {
        if (cover == null || !coverToggles) {
            return;
        }
        boolean playing = state == PlayerState.START || state == PlayerState.RESUME || state == PlayerState.PAUSE;
        cover.setVisibility(playing ? View.INVISIBLE : View.VISIBLE);
    }
}
