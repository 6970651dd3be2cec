package app.event;

import com.zenvorio.qingcheng.main.video.MovieItem;

/**
 * A movie was saved to the shelf again (its watch position changed).
 */
public class MovieAddEvent {
    public MovieItem movie;
    public boolean isAdd;
    public int pageHash;

    public MovieAddEvent(MovieItem movie, boolean isAdd, int pageHash) {
        this.movie = movie;
        this.isAdd = isAdd;
        this.pageHash = pageHash;
    }
}
