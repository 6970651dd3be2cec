package app.event;

import com.zenvorio.qingcheng.main.video.MovieItem;

/**
 * A movie was liked (isAdd) or unliked on the page whose hashCode is pageHash.
 */
public class MovieSelectEvent {
    public MovieItem movie;
    public boolean isAdd;
    public int pageHash;

    public MovieSelectEvent(MovieItem movie, boolean isAdd, int pageHash) {
        this.movie = movie;
        this.isAdd = isAdd;
        this.pageHash = pageHash;
    }
}
