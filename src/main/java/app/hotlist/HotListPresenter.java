/*
 * Loads the hot-recommend list, one request at a time, and appends its items to movies, the list
 * the view side reads. The success and error callbacks clear the loading flag and report to
 * presenter, a HotListView. Only the first group in the response is used.
 */
package app.hotlist;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.MovieRecommend;

import app.base.mvp.BaseModel;
import app.movie.select.MovieRequests;
import app.movie.select.MovieService;

import java.util.ArrayList;

public class HotListPresenter extends BaseModel<HotListView> implements MovieService {
    public final ArrayList<MovieItem> movies = new ArrayList<>();
    public boolean loading = false;
    public String listTitle, listSubtitle;

    public void loadMovies() {
        // A call made while a request is in flight is dropped.
        if (loading) return;
        loading = true;
        MovieRequests.requestHotRecommend(this)
                .subscribe(Dispatcher.MAIN, res -> handleRecommend((MovieRecommend) res))
                .error(e -> handleLoadError(e));
    }

    private void handleRecommend(MovieRecommend movieRecommend) {
        loading = false;
        // A missing or empty value at any level of the response counts as no data. The empty state
        // is shown only if nothing was loaded before, so rows already on screen stay.
        if (movieRecommend==null || movieRecommend.getData() == null ||
                movieRecommend.getData().size() == 0 || movieRecommend.getData().get(0)==null ||
                movieRecommend.getData().get(0).getItems() == null || movieRecommend.getData().get(0).getItems().size() == 0) {
            if (movies.isEmpty() ) {
                presenter.onMoviesEmpty();
            }
            return;
        }

        listTitle = movieRecommend.getData().get(0).getTitle();
        listSubtitle = movieRecommend.getData().get(0).getSubtitle();
        presenter.onLoadingChanged(false);
        // The old size is read before addAll so that only the new range is notified. For example,
        // 10 old items plus 5 new ones means positions 10–14.
        int oldSize = movies.size();
        int newItemCount = movieRecommend.getData().get(0).getItems().size();
        movies.addAll(movieRecommend.getData().get(0).getItems());
        presenter.onMoviesAppended(oldSize, newItemCount);
    }

    private void handleLoadError(RequestException e) {
        loading = false;
        presenter.onLoadFailed();
    }
}
