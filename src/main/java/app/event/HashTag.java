package app.event;

/**
 * Addressed to the page whose hashCode is hash.
 */
public class HashTag {
    public int hash;

    public HashTag(int hash) {
        this.hash = hash;
    }
}
