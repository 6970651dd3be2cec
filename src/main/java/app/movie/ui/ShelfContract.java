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
 * Host side of the shelf calls; each defaults to its shared helper in ShelfApi. addToShelf and both remove calls invoke syncShelfState with the
 * affected ids once the server request succeeds.
 */
public interface ShelfContract extends ContextProvider {
    default void syncShelfState(List<Integer> movieIds, boolean added) {
        ShelfApi.syncShelfState(this, movieIds, added);
    }

    default AdRequestFlow<MovieList> getShelfList() {
        return ShelfApi.loadShelfList(this);
    }

    default AdRequestFlow<MovieRecommend> loadRecommend(int page, int pageSize) {
        return ShelfApi.loadRecommend(this, page, pageSize);
    }

    default AdFlow<MovieInfo> addToShelf(MovieItem item) {
        return ShelfApi.addToShelf(this, item);
    }

    default AdFlow<String> removeItemsFromShelf(List<MovieItem> list) {
        return ShelfApi.removeItemsFromShelf(this, list);
    }

    default AdFlow<String> removeIdsFromShelf(int... movieIds) {
        return ShelfApi.removeIdsFromShelf(this, movieIds);
    }
}
