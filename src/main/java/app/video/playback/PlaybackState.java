/*
 * Mutable playback counters and flags with plain getters and setters. playPosition starts at -1,
 * the two times start at 0 and both flags start false. No method checks ranges or links one field
 * to another, so callers keep any relation between them.
 */
package app.video.playback;

public class PlaybackState {

    private int playTime = 0;

    private int playPosition = -1;

    private boolean hasTen = false;

    private boolean hasSeven = false;

    /**
     * Kept apart from playTime, and each has its own setter; neither is derived from the other.
     */
    private int playTimeForPage = 0;

    public int getPlayPosition() {
        return playPosition;
    }

    public int getPlayTime() {
        return playTime;
    }

    public int getPlayTimeForPage() {
        return playTimeForPage;
    }

    public boolean getHasSeven() {
        return hasSeven;
    }

    public boolean getHasTen() {
        return hasTen;
    }

    public void setHasSeven(boolean hasSeven) {
        this.hasSeven = hasSeven;
    }

    public void setHasTen(boolean hasTen) {
        this.hasTen = hasTen;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setPlayTimeForPage(int playTimeForPage) {
        this.playTimeForPage = playTimeForPage;
    }
}
