package app.event;

import com.zenvorio.qingcheng.main.video.MovieItem;

/**
 * The episode in movie stopped playing on the page whose hashCode is pageHash.
 */
public class MovieEvent {
    public MovieItem movie;
    public int pageHash;

    public MovieEvent(MovieItem movie, int pageHash) {
        this.movie = movie;
        this.pageHash = pageHash;
    }
}
