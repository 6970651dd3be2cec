package app.event;

/**
 * The user swiped in from the right edge of the page whose hashCode is hash.
 */
public class PageStartEvent {
    public int hash;

    public PageStartEvent(int hash) {
        this.hash = hash;
    }
}
