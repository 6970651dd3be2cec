/*
 * Loads page arguments into MultiVideoModel and gives MultiVideoFragment access to the model's
 * movie list, current item and drama cache. loadMore forwards to model.loadData. onMovieInfoLoaded
 * appends the loaded item through runIfAttached and tells the fragment's adapter where it was
 * inserted, while onLoadError logs the error and shows a network toast.
 */
package app.video.multi;

import android.os.Bundle;

import com.bytedance.sdk.dp.DPDrama;
import com.zenvorio.qingcheng.main.multi.MultiVideoModel;
import com.zenvorio.qingcheng.main.video.MovieInfo;
import com.zenvorio.qingcheng.main.video.MovieItem;

import app.base.ToastUtil;
import app.base.mvp.BasePresenter;
import app.coroutine.Logger;

import java.util.ArrayList;

public class MultiVideoPresenter extends BasePresenter<MultiVideoFragment, MultiVideoModel> {
    @Override
    public void onArgumentsReady(Bundle arguments, Bundle savedInstanceState) {
        if (arguments != null) {
            this.model.offset = arguments.getInt("pageFrom", 0);
            // finished is true only when the pageFrom argument is 1.
            this.model.finished = this.model.offset == 1;
            this.model.page = arguments.getInt("page_type", 1);
            this.model.currentMovie = (MovieItem) arguments.getSerializable("movie");
            // episodeId first takes movie_id, where 0 means absent. A "movie" item in the
            // arguments overrides it with that item's movie id.
            this.model.episodeId = arguments.getInt("movie_id");
            this.model.lastEpisodeId = arguments.getInt("playId", -1);
            if (this.model.currentMovie != null) {
                this.model.movieTitle = this.model.currentMovie.getVideoId();
                this.model.episodeId = this.model.currentMovie.getMovieId();
            }
            // Because getInt defaults to 0, a value of 0 means no id was given, and pageFrom is
            // left untouched.
            if (this.model.episodeId != 0) {
                this.setCurrentMovieId(this.model.episodeId);
            }
        }
    }

    public DPDrama getDrama(int movieId) {
        return this.model.dramaCache.get(movieId);
    }

    public MovieItem getCurrentMovieItem() {
        if (this.model.currentMovie != null) {
            return this.model.currentMovie;
        }
        // Without a movie object, an item is built from the ids. When no playId was given, the
        // episode id is -1.
        MovieItem item = new MovieItem();
        item.setMovieId(this.model.episodeId);
        item.setEpisodeId(this.model.lastEpisodeId);
        return item;
    }

    public ArrayList<MovieItem> getMovieList() {
        return this.model.movieItems;
    }

    public void loadMore() {
        model.loadData();
    }

    public void onLoadError(Throwable error) {
        Logger.error("MultiVideo", error.getMessage(), error);
        runIfAttached(() -> ToastUtil.show("网络异常，请检查网络"));
    }

    public void onMovieInfoLoaded(MovieInfo info) {
        runIfAttached(() -> this.appendMovie(info));
    }

    private void appendMovie(MovieInfo info) {
        // The old size is the index of the new item: with 4 items, it is added at 4 and
        // notifyItemInserted(4) is sent.
        int oldSize = model.movieItems.size();
        model.movieItems.add(info.getData());
        view.pagerAdapter.notifyItemInserted(oldSize);
    }

    public void setCurrentMovieId(int currentMovieId) {
        // The current movie id is stored in the model's pageFrom field.
        this.model.pageFrom = currentMovieId;
    }
}
