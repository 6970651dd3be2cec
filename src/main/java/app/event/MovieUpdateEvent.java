package app.event;

import com.zenvorio.qingcheng.main.video.MovieItem;

import java.util.ArrayList;

/**
 * One movie, or the movies with these ids, was followed (isAdd) or unfollowed on the page whose
 * hashCode is pageHash. Receivers may add the movie's id to ids.
 */
public class MovieUpdateEvent {
    public MovieItem movie;
    public ArrayList<Integer> ids;
    public boolean isAdd;
    public int pageHash;

    public MovieUpdateEvent(MovieItem movie, boolean isAdd, int pageHash) {
        this.movie = movie;
        this.isAdd = isAdd;
        this.pageHash = pageHash;
    }

    public MovieUpdateEvent(ArrayList<Integer> ids, boolean isAdd, int pageHash) {
        this.ids = ids;
        this.isAdd = isAdd;
        this.pageHash = pageHash;
    }
}
