/*
 * Drives the ranking screen: it loads movies through HotRankModel, copies them into the model's
 * two lists, updates the fragment's widgets and completes moviesLiveData for outside listeners.
 * onViewReady starts the first load, reusing a list saved across recreation, and routes it to
 * applyRemoteMovies. reloadMovies forces a network load and routes it to applyCachedMovies. The
 * two paths differ in whether the panel is shown and in how failure is reported. The
 * MoviePlaySupper methods forward to shared helpers, passing this presenter.
 */
package movie.hotrank;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.zenvorio.qingcheng.main.MoviePlaySupper;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.main.video.MovieItem;

import app.base.ToastUtil;
import app.cache.LruCacheUtil;
import app.base.mvp.BasePresenter;
import app.base.mvp.BaseView;
import app.lib.coroutine.flow.AdFlowFactory;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Resolver;
import app.coroutine.promise.request.AdRequestFlow;
import app.video.drama.sdk.DramaRequests;
import app.drama.video.FollowActions;

import java.util.ArrayList;
import java.util.List;

public class HotRankPresenter extends BasePresenter<HotRankFragment, HotRankModel> implements MoviePlaySupper {

    /**
     * Created with movieCallback as its resolver, so completing or failing movieCallback is what
     * listeners of getMovieLiveData see.
     */
    public AdFlow<ArrayList<MovieItem>> moviesLiveData;
    public Resolver<ArrayList<MovieItem>> movieCallback;

    /**
     * isFirstLoad is set only in onArgumentsReady and is true when restoring with a parked list,
     * which stops applyRemoteMovies from running showRankPanel over the restored panel position.
     * isClosed holds the saved isClose flag.
     */
    public boolean isFirstLoad;
    public boolean isClosed;

    public HotRankPresenter() {
        moviesLiveData = AdFlowFactory.create(movieCallback = new Resolver<ArrayList<MovieItem>>() {
        });
    }


    @Override
    public void onArgumentsReady(@Nullable Bundle args, @Nullable Bundle savedInstanceState) {
        isFirstLoad = savedInstanceState != null && LruCacheUtil.getByKey("rank_movies") != null;
        if (savedInstanceState != null) {
            isClosed = savedInstanceState.getBoolean("isClose");
        }
    }

    public void onItemClicked(View view, int position, MovieItem data) {
        BaseView attachedView = this.view;
        if (attachedView == null) {
            return;
        }
        MovieItem currentMovie = ((HotRankFragment) attachedView).getCurrentMovie();
        // A tap on the same movie and episode as the child player's current one opens
        // MultiVideoActivity. Any other item, or the case with no current movie, is played in
        // place.
        if (currentMovie != null && data.getMovieId() == currentMovie.getMovieId() && currentMovie.getEpisodeId() == data.getEpisodeId()) {
            MultiVideoActivity.launchWithItem(getContext(), data);
        } else {
            playMovie(data.getMovieId(), data.getEpisodeId());
        }
    }

    @Override
    public void onViewReady() {
        // Restores the end state of hideRankPanel without animating: text at full scale, panel at
        // translation 0 and close layout gone.
        if (isClosed) {
            view.showRankText.setScaleX(1);
            view.showRankText.setScaleY(1);
            view.rankPanel.setTranslationY(0);
            view.closeRankLayout.setVisibility(View.GONE);
        }
        model.loadRankMovies(true).then(this::onRemoteLoaded).catchError(this::onRemoteFailed);
    }

    private void onRemoteFailed(Throwable throwable) {
        runIfAttached(() -> view.pageView.showState(0));
        movieCallback.fail(throwable);
    }

    private void onRemoteLoaded(ArrayList<MovieItem> list) {
        runIfAttached(() -> applyRemoteMovies(list));
    }

    private void applyCachedMovies(ArrayList<MovieItem> list) {
        // The lists are cleared and refilled in place rather than replaced, so code holding these
        // list objects sees the new contents.
        model.recentMovies.clear();
        model.recentMovies.addAll(list);
        if (!model.recentMovies.isEmpty()) {
            view.pageView.showContent();
            // Listeners get a copy, so later edits to recentMovies do not reach them.
            movieCallback.complete(new ArrayList<>(list));
            model.topMovies.clear();
            // The horizontal list shows at most the first ten movies
            if (model.recentMovies.size() <= 10) {
                model.topMovies.addAll(model.recentMovies);
            } else {
                // For 15 movies, subList(0, 10) selects indices 0 through 9, and addAll copies
                // them into topMovies.
                model.topMovies.addAll(model.recentMovies.subList(0, 10));
            }
            view.rankAdapter.notifyDataSetChange();
            view.showRankPanel();
        } else {
            // An empty result shows state 1 and leaves movieCallback untouched.
            view.pageView.showState(1);
        }
    }

    private void applyRemoteMovies(ArrayList<MovieItem> list) {
        model.recentMovies.clear();
        model.recentMovies.addAll(list);
        if (!model.recentMovies.isEmpty()) {
            view.pageView.showContent();
            movieCallback.complete(new ArrayList<>(list));
            model.topMovies.clear();
            if (model.recentMovies.size() <= 10) {
                model.topMovies.addAll(model.recentMovies);
            } else {
                model.topMovies.addAll(model.recentMovies.subList(0, 10));
            }
            view.rankAdapter.notifyDataSetChange();
            // Skipped when restoring a parked list, so the panel keeps the position onViewReady
            // restored from isClosed.
            if (!isFirstLoad) {
                view.showRankPanel();
            }
        } else {
            view.pageView.showState(1);
        }
    }

    public void reloadMovies() {
        model.loadRankMovies(false).then(this::onCacheLoaded).catchError(this::onCacheFailed);
    }

    private void onCacheFailed(Throwable throwable) {
        // A failed reload while movies are already shown keeps them on screen and only shows a
        // toast. With none shown, it moves to state 0 and fails the flow, as onRemoteFailed does.
        if (model.recentMovies.isEmpty()) {
            runIfAttached(() -> view.pageView.showState(0));
            movieCallback.fail(throwable);
        } else {
            ToastUtil.show("网络异常，请检查网络");
        }
    }

    private void onCacheLoaded(ArrayList<MovieItem> list) {
        runIfAttached(() -> applyCachedMovies(list));
    }

    /**
     * Returns the model's own lists rather than copies, and getShortMovies holds at most ten
     * items.
     */
    public ArrayList<MovieItem> getRankMovies() {
        return model.recentMovies;
    }

    public ArrayList<MovieItem> getShortMovies() {
        return model.topMovies;
    }

    public AdFlow<ArrayList<MovieItem>> getMovieLiveData() {
        return moviesLiveData;
    }

    @Override
    public AdRequestFlow followMovie(long movieId, int episode) {
        return FollowActions.followWithType(this, movieId, episode);
    }

    @Override
    public AdRequestFlow unfollowMovie(long movieId, int episode) {
        return FollowActions.fetchShelfInfo(this, movieId, episode);
    }

    @Override
    public void resetPlayback() {
        MoviePlaySupper.resetPlayback(this);
    }

    @Override
    public AdRequestFlow requestFollowState(long movieId) {
        return FollowActions.followDefault(this, movieId);
    }

    @Override
    public AdFlow searchDrama(String keyword, int page) {
        return DramaRequests.searchDramas(this, keyword, page);
    }

    @Override
    public void reportWatch(long movieId, int episode, int progress) {
        MoviePlaySupper.reportWatch(this, movieId, episode, progress);
    }

    @Override
    public int indexOfMovie(MovieItem item, ArrayList list) {
        return MoviePlaySupper.indexOfMovie(this, item, list);
    }

    @Override
    public void reportProgress(int movieId, int episode, long position) {
        MoviePlaySupper.reportProgress(this, movieId, episode, position);
    }

    @Override
    public AdFlow requestDramaCategory(String category, int page) {
        return DramaRequests.requestDramaByCategory2(this, category, page);
    }

    @Override
    public AdFlow requestDramaList() {
        return DramaRequests.requestCategoryList(this);
    }

    @Override
    public AdFlow requestDramaFeed(DPWidgetDrawParams params) {
        return DramaRequests.requestDrawWidget(this, params);
    }

    @Override
    public void playMovie(int movieId, int episodeId) {
        MoviePlaySupper.playMovie(this, movieId, episodeId);
    }

    @Override
    public AdFlow requestDramasByIds(List list) {
        return DramaRequests.requestDramasByIds(this, list);
    }
}
