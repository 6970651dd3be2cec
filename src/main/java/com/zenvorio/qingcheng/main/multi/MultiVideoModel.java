/*
 * Resolves which movie and episode to open. loadData asks for movie info by pageFrom. A resId of 2
 * sends a drama-by-id request and caches the first drama in dramaCache under the movie id. Any
 * other resId races the follow-info request against a 2 s delay: a follow reply can set the
 * episode, and without one the local history's current episode is looked up in AppDatabase. The
 * paths end in presenter.onMovieInfoLoaded or presenter.onLoadError, except the empty-drama case,
 * which only clears `loading`.
 */
package com.zenvorio.qingcheng.main.multi;

import android.util.SparseArray;

import com.bytedance.sdk.dp.DPDrama;
import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.main.tt.bean.TTFollowInfoBean;
import com.zenvorio.qingcheng.main.video.MovieInfo;
import com.zenvorio.qingcheng.main.video.MovieItem;

import app.base.mvp.BaseModel;
import app.video.multi.MultiVideoPresenter;
import app.drama.video.FollowRepository;
import app.movie.select.MovieService;
import app.video.drama.sdk.DramaService;
import app.coroutine.promise.Aggregate;
import app.coroutine.promise.Task;
import app.coroutine.promise.VoidTask;
import app.coroutine.promise.AdFlow;
import app.lib.coroutine.flow.AdFlowFactory;

import java.util.ArrayList;
import java.util.List;
import com.zenvorio.qingcheng.main.MoviePlaySupper;

public class MultiVideoModel extends BaseModel<MultiVideoPresenter>
        implements MovieService,
        DramaService,
        FollowRepository, MoviePlaySupper {

    public int episodeId;
    public int page = 1;
    public int pageFrom;
    public ArrayList<MovieItem> movieItems = new ArrayList<>();
    public boolean loading;
    public int lastEpisodeId = -1;
    public boolean finished = false;
    public int offset = 0;
    public SparseArray<DPDrama> dramaCache = new SparseArray<>();
    public String movieTitle;
    public MovieItem currentMovie;

    public void loadData() {
        // `loading` blocks a second loadData until onMovieInfo or onRequestError clears it.
        if (loading) {
            return;
        }
        loading = true;
       this.getMovieInfo(pageFrom)
                .onSuccess(
                        movieInfo -> onMovieInfo(movieInfo)
                )
                .onError(
                        (e) -> onRequestError(e)
                );
    }

    private void onMovieInfo(MovieInfo info) {
        loading = false;
        // `loading` is cleared here, before the follow-up requests run, so another loadData can
        // start while they are pending.
        if (info == null || info.getData() == null) return;
        if (info.getData().getResId() == 2) {
            requestDramasByIds(new java.util.ArrayList<Long>() {
                        {
                            this.add(((MovieItem) info.getData()).getThirdMovieId());
                        }
                    }).onSuccess(dramas -> onDramaLoaded(info, dramas))
                    .onFailure(e -> onInfoError(e));

        } else {
            MovieItem movieItem = info.getData();
            if( movieItem == null){
                presenter.onLoadError(new RequestException("网络异常，请检查网络", -1));
                return;
            }
            // Follow info is requested with the movie id and 1. It is cached so onFollowLoaded can
            // tell whether it finished.
            AdFlow<TTFollowInfoBean.FollowInfo> followRequest = fetchFollowInfo(movieItem.getMovieId(),1).cacheResults(1);

            AdFlow<?> taskAdFlow = AdFlowFactory
                    .create(new VoidTask())
                    .dispatchOn(Dispatcher.MAIN)
                    .delay(2000);
            // Whichever finishes first wins. If the follow reply takes longer than 2000 ms, its
            // cache is empty and the history fallback runs.
            Aggregate.race(followRequest ,taskAdFlow)
                    .onSuccess(Dispatcher.MAIN,
                            followResult ->  onFollowLoaded(followRequest, movieItem, info, followResult)
                    )
                    .execute();
        }
    }

    /**
     * `result` is the history's current episode, or -1 when there is no record. The presenter is
     * told the info in every case.
     */
    private void onEpisodeLoaded(MovieItem movieItem, MovieInfo info, Integer result) {
        if (result > movieItem.getMovieId()) {
            movieItem.setEpisodeId(result);
        }
        presenter.onMovieInfoLoaded(info);
    }

    private void onFollowLoaded(AdFlow<TTFollowInfoBean.FollowInfo> followRequest,
                                MovieItem movieItem,
                                MovieInfo info,
                                Integer result) {

        if (followRequest.getResults() != null
                && !followRequest.getResults().isEmpty()) {
            //追剧有返回，使用追剧
            TTFollowInfoBean.FollowInfo followInfo = followRequest.getResults().getFirst().value;
            // The followed episode replaces the movie's only when the follow status is 1 and the
            // two episodes differ.
            if (followInfo.getEpisodeId() != movieItem.getEpisodeId()
                    && followInfo.getFollowStatus() == 1) {
                movieItem.setEpisodeId(followInfo.getEpisodeId());
            }
            presenter.onMovieInfoLoaded(info);
        } else {
            //追剧无返回，使用本地历史记录
            submitTask(new Task<Integer>() {
                @Override
                public Integer compute() {
                    // The database lookup runs inside a Task handed to submitTask, not inline in
                    // this callback.
                    HistoryBean historyBean = AppDatabase.getInstance().historyDao().getByMovieId(movieItem.getMovieId());
                    return historyBean == null ? -1 : historyBean.getCurrent();
                }
            }).onSuccess(
                    event-> onEpisodeLoaded(movieItem, info, event)
            ).execute();
        }
    }

    private void onDramaLoaded(MovieInfo info, List<? extends DPDrama> dramas) {
        if (dramas != null && !dramas.isEmpty()) {
            // The first drama is cached under the movie id, and only then is the presenter
            // notified. An empty result only clears `loading`, and the presenter hears nothing.
            dramaCache.put(info.getData().getMovieId(), dramas.get(0));
            presenter.onMovieInfoLoaded(info);
        } else {
            loading = false;
        }
    }

    private void onInfoError(Throwable e) {
        // Forwards the failure as is; `loading` was already cleared in onMovieInfo.
        presenter.onLoadError(e);
    }

    private void onRequestError(RequestException e) {
        // Clears `loading` so loadData can be called again after the failure is shown.
        loading = false;
        presenter.onLoadError(e);
    }
}
