/*
 * Each default method forwards to a static MovieRequests helper, passing the implementing instance
 * as the first argument so the helper can reach its context and shelf contract. Most methods
 * return a request or ad flow for the caller to run. requestItems instead hands its result to the
 * given Resolver. The helper each method calls follows the code, even where its name differs from
 * the method name.
 */
package app.movie.select;

import com.zenvorio.qingcheng.main.video.MovieInfo;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.MovieList;
import com.zenvorio.qingcheng.main.video.MovieRecommend;

import app.base.mvp.ContextProvider;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Resolver;
import app.coroutine.promise.request.AdRequestFlow;
import app.movie.ui.ShelfContract;

import java.util.ArrayList;

/**
 * Data source for the episode selector: movie details, episode lists, recommendations and a stream
 * of movie items; each defaults to its shared request in MovieRequests.
 */
public interface MovieService extends ContextProvider, ShelfContract {

    default AdRequestFlow<MovieInfo> getMovieInfo(int movieId) {
        return MovieRequests.recordEpilogueMovie(this, movieId);
    }

    default AdRequestFlow<ArrayList<MovieItem>> getMovieItems(int movieId) {
        return MovieRequests.requestMovieInfo(this, movieId);
    }

    /**
     * startEpisodeId is passed straight through to the helper as the second argument.
     */
    default AdRequestFlow<ArrayList<MovieItem>> getMovieItemsRange(int movieId, int startEpisodeId) {
        return MovieRequests.requestHomeRecommend(this, movieId, startEpisodeId);
    }

    default AdRequestFlow<MovieRecommend> getRecommend() {
        return MovieRequests.requestHotRecommend(this);
    }

    default AdRequestFlow<MovieList> getMovieList(int... movieIds) {
        return MovieRequests.requestSimpleMovies(this, movieIds);
    }

    default void requestItems(Resolver<MovieItem> resolver) {
        MovieRequests.loadFirstMovie(this, resolver);
    }

    default AdFlow<MovieItem> observeMovies() {
        return MovieRequests.loadHistoryMovies(this);
    }

}
