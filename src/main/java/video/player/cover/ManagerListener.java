package video.player.cover;

/**
 * What the player's fluent setters hand back: the player itself, so calls can be chained
 * (every VideoPlayer is one).
 */
public interface ManagerListener {
}
