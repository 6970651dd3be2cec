package app.movie.ui;

import com.zenvorio.qingcheng.main.video.MovieInfo;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.MovieList;
import com.zenvorio.qingcheng.main.video.MovieRecommend;

import app.base.mvp.ContextProvider;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.request.AdRequestFlow;

import java.util.List;

/**
 * Host side of the shelf calls. addToShelf and both remove calls invoke syncShelfState with the
 * affected ids once the server request succeeds.
 */
public interface ShelfContract extends ContextProvider {
    void syncShelfState(List<Integer> movieIds, boolean added);

    AdRequestFlow<MovieList> getShelfList();

    AdRequestFlow<MovieRecommend> loadRecommend(int page, int pageSize);

    AdFlow<MovieInfo> addToShelf(MovieItem item);

    AdFlow<String> removeItemsFromShelf(List<MovieItem> list);

    AdFlow<String> removeIdsFromShelf(int... movieIds);
}
