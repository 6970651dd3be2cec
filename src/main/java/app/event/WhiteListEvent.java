package app.event;

/**
 * The home tabs switched between white titles (over video) and dark ones.
 */
public class WhiteListEvent {
    public int hash;
    public boolean isWhite;

    public WhiteListEvent(int hash, boolean isWhite) {
        this.hash = hash;
        this.isWhite = isWhite;
    }
}
