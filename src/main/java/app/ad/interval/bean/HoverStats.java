package app.ad.interval.bean;

/**
 * One day's hover-ad record kept by AdKvStore. The reader hover counts shows and the read time of
 * the last one; the stream pool counts shows and the pages seen since the last one.
 */
public class HoverStats {
    /** "yyyy-MM-dd"; a record of another day is not handed out. */
    public String date;
    public int count;
    public int lastReadTime;
    public int showCount;
    public int lastShowPage;
    public int pageCount;
    public boolean shown;
}
