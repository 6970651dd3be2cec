/*
 * Mapper step that runs DramaEpisodePresenter.checkUnlockResult on the held MovieItem array with
 * the incoming BaseEntity, then returns that same array as the mapped value.
 */
package app.movie.select;

import com.zenvorio.common.BaseEntity;
import com.zenvorio.qingcheng.main.video.MovieItem;
import app.drama.video.DramaEpisodePresenter;

import app.coroutine.promise.Mapper;

public final class MovieArrayUpdater implements Mapper {

    public final MovieItem[] movies;

    public MovieArrayUpdater(MovieItem[] movies) {
        this.movies = movies;
    }

    @Override
    public final Object apply(Object it) {
        MovieItem[] movies = this.movies;
        DramaEpisodePresenter.checkUnlockResult(movies, (BaseEntity) it);
        return movies;
    }
}
