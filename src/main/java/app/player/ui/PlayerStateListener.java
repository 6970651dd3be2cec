/*
 * Callback taking a PlayerView and two PlayerState values, current and state, for state changes.
 */
package app.player.ui;

import com.zenvorio.player.ylplayer.PlayerState;

public interface PlayerStateListener {
    void onStateChanged(PlayerView playerView, PlayerState current, PlayerState state);
}
