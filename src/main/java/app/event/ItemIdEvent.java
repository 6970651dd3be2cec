package app.event;

/**
 * The movie with this id went off the shelf; hash is the page that found it.
 */
public class ItemIdEvent {
    public int hash;
    public int id;

    public ItemIdEvent(int hash, int id) {
        this.hash = hash;
        this.id = id;
    }
}
