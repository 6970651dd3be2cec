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
 * of movie items.
 */
public interface MovieService extends ContextProvider, ShelfContract {

    AdRequestFlow<MovieInfo> getMovieInfo(int movieId);

    AdRequestFlow<ArrayList<MovieItem>> getMovieItems(int movieId);

    AdRequestFlow<ArrayList<MovieItem>> getMovieItemsRange(int movieId, int startEpisodeId);

    AdRequestFlow<MovieRecommend> getRecommend();

    /**
     * Varargs: a call with no ids passes an empty array.
     */
    AdRequestFlow<MovieList> getMovieList(int... movieIds);

    void requestItems(Resolver<MovieItem> resolver);

    AdFlow<MovieItem> observeMovies();

}
