package app.event;

/**
 * The watch history changed; senderHash is the page that changed it (0 for none).
 */
public class PageRefreshEvent {
    public int senderHash;

    public PageRefreshEvent(int senderHash) {
        this.senderHash = senderHash;
    }
}
