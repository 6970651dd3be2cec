package app.event;

/**
 * Switch the main screen to the tab at index.
 */
public class IndexEvent {
    public int index;

    public IndexEvent(int index) {
        this.index = index;
    }
}
