/*
 * Fetches the ranking list for the presenter and returns it through a new AdFlow on each call.
 * With cached set, a list the fragment parked in LruCacheUtil is used once and removed. Otherwise,
 * or when nothing is parked, the recommend request is mapped to its first entry's movie list. The
 * model also holds the two lists the presenter fills and the fragment displays.
 */
package movie.hotrank;

import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.qingcheng.main.video.MovieItem;

import app.cache.LruCacheUtil;
import app.base.mvp.BaseModel;
import app.lib.coroutine.flow.AdFlowFactory;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Resolver;
import app.movie.ui.ShelfApi;
import app.movie.select.MovieRequests;
import app.movie.select.MovieService;

import java.util.ArrayList;
import java.util.List;

public class HotRankModel extends BaseModel<HotRankPresenter> implements MovieService {

    public ArrayList<MovieItem> topMovies = new ArrayList<>();
    public ArrayList<MovieItem> recentMovies = new ArrayList<>();
    /**
     * True only while a network request is in flight, and cleared on both success and request
     * failure.
     */
    public boolean loading = false;

    public AdFlow<ArrayList<MovieItem>> loadRankMovies(boolean cached) {
        Resolver<ArrayList<MovieItem>> callback = new Resolver<ArrayList<MovieItem>>() {
        };
        AdFlow<ArrayList<MovieItem>> data = AdFlowFactory.create(callback);
        if (cached) {
            // The list saved with the instance state is used only once
            ArrayList<MovieItem> itemList = (ArrayList<MovieItem>) LruCacheUtil.getByKey("rank_movies");
            if (itemList != null) {
                LruCacheUtil.removeByKey("rank_movies");
                callback.complete(itemList);
                return data;
            }
        }

        loading = true;
        getRecommend().map(recommend -> {
            // A missing or empty level at any step yields an empty list, which the presenter shows
            // as state 1 rather than as an error. Only the first recommend entry is ever read.
            if (recommend.getData() == null || recommend.getData().isEmpty() || recommend.getData().get(0).getMovieList() == null || recommend.getData().get(0).getMovieList().isEmpty()) {
                return new ArrayList<MovieItem>();
            }
            return recommend.getData().get(0).getMovieList();
        }).then(list -> onMoviesLoaded(callback, list)).catchRequestError(e -> onMoviesFailed(callback, e));
        return data;
    }

    private void onMoviesFailed(Resolver<ArrayList<MovieItem>> callback, RequestException e) {
        loading = false;
        callback.fail(e);
    }

    private void onMoviesLoaded(Resolver<ArrayList<MovieItem>> callback, ArrayList<MovieItem> list) {
        loading = false;
        callback.complete(list);
    }
}
