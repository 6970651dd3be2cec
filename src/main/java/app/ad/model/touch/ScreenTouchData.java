package app.ad.model.touch;

/**
 * The day's full-screen ad click record kept by AdKvStore; a record of another day is not handed
 * out as today's.
 */
public class ScreenTouchData {
    public String date;
}
