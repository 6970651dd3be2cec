/*
 * Builds the follow ("追剧") screen's list from two sources. loadFirstPage sends the shelf request,
 * the first recommend page and an 800 ms main-thread delay together. Only when the aggregate
 * succeeds does onFirstPageLoaded rebuild `items`: the followed movies, an optional header item
 * carrying recommendTitle, then the recommendations. loadNextPage fetches later recommend pages
 * and hands them to the presenter's addMovies rather than to `items`. The shared `loading` flag
 * and `page` counter link the two loads. The DramaService methods forward to DramaRequests,
 * passing this model.
 */
package com.zenvorio.qingcheng.main.follow;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPDrama;
import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.MovieList;
import com.zenvorio.qingcheng.main.video.MovieRecommend;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;

import app.base.mvp.BaseModel;
import app.video.drama.sdk.DramaRequests;
import app.movie.ui.ShelfContract;
import app.follow.ui.FollowPresenter;
import app.video.drama.sdk.DramaService;
import app.coroutine.Logger;
import app.coroutine.promise.VoidTask;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Aggregate;
import app.lib.coroutine.flow.AdFlowFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 追剧Model
 */
public class FollowModel extends BaseModel<FollowPresenter> implements DramaService, ShelfContract {

    /**
     * Flattened rows for the list: followed movies, then the header item, then recommendations. It
     * is final and is cleared and refilled in place, so holders of the reference always see the
     * current rows.
     */
    public final ArrayList<MovieItem> items = new ArrayList<>();

    // 推荐列表
    public ArrayList<MovieItem> recommendItems = new ArrayList<>();
    // 追剧列表
    public ArrayList<MovieItem> movieList = new ArrayList<>();
    public final ArrayList<MovieItem> pendingItems = new ArrayList<>();
    /**
     * Next recommend page to request: 1 for the first load, set to 2 once the first recommend
     * result arrives, then advanced by one for each non-empty later page.
     */
    public int page = 1;

    /**
     * Used both as the request size and as the hasMore threshold: a page of 16 or more items means
     * more may follow, while 15 ends paging.
     */
    public int pageSize = 16;
    /**
     * Set when a load starts and cleared by every result and error handler. Only loadNextPage
     * checks it before starting; loadFirstPage does not.
     */
    public boolean loading;
    public boolean hasMore = true;
    // 动态标题，默认"为您定制"
    public String recommendTitle = "为您定制";
    public boolean editing = false;

    /**
     * The title is replaced only when the first data group has a non-empty title; otherwise the
     * previous value, initially "为您定制", stays.
     */
    private void updateRecommendTitle(MovieRecommend result) {
        if (result.getData() != null && !result.getData().isEmpty()
                && !TextUtils.isEmpty(result.getData().get(0).getTitle())) {
            recommendTitle = result.getData().get(0).getTitle();
        }
    }

    private void onFirstPageLoaded(AdFlow<MovieList> followRequest, AdFlow<ArrayList<MovieItem>> recommendRequest, Integer result) {
        loading = false;
        // A missing cached result, a null last entry, a null value or a non-zero code all show the
        // error view. Each returns before `items` is cleared, so the old rows remain.
        if (followRequest.getResults() == null
                || followRequest.getResults().isEmpty()
                || followRequest.getResults().getLast() == null) {
            presenter.showNetworkError();
            return;
        }
        MovieList followInfo = followRequest.getResults().getLast().value;
        if (followInfo == null) {
            presenter.showNetworkError();
            return;
        }

        if (followInfo.code != 0) {
            // 展示错误界面，不加载完成界面
            presenter.showNetworkError();
            return;
        }

        items.clear();
        // The server's list replaces movieList by reference, so the placeholder added below goes
        // into that returned list.
        movieList = followInfo.getMovieLists();

        if (movieList.isEmpty()) {
            // An empty follow list still gets one row, the item from MovieItem.getItem(51), so the
            // follow section is never empty.
            movieList.add(MovieItem.getItem(51));
        }
        // The recommend result is optional: if it is absent, recommendItems, page and hasMore keep
        // their previous values.
        if (recommendRequest.getResults() != null && !recommendRequest.getResults().isEmpty() && recommendRequest.getResults().getLast() != null) {
            ArrayList<MovieItem> _recommendItems = recommendRequest.getResults().getLast().value;
            if (_recommendItems != null) {
                recommendItems = _recommendItems;
                page = 2;
                // For example, 16 items on the first page give hasMore true, and 10 items give
                // false.
                presenter.setHasMore(_recommendItems.size() >= pageSize);
            }
        }

        items.addAll(movieList);
        // The header row is added only when there are recommendations. Its title was set earlier
        // by the recommend request's onSuccess.
        if (!recommendItems.isEmpty()) {
            MovieItem item1 = new MovieItem();
            item1.setRecommend(recommendTitle);
            items.add(item1);
        }
        items.addAll(recommendItems);

        presenter.notifyListChanged();
    }

    /**
     * A null or empty page ends paging without advancing `page`. Otherwise, for example, page 2
     * returning 16 items sets hasMore true and moves `page` to 3.
     */
    private void onNextPageLoaded(ArrayList<MovieItem> movieItems) {
        loading = false;
        if (movieItems == null || movieItems.isEmpty()) {
            presenter.setHasMore(false);
            presenter.loadFinished();
            return;
        }
        presenter.setHasMore(movieItems.size() >= pageSize);
        page += 1;
        ((FollowPresenter)presenter).addMovies(movieItems);
    }

    /**
     * Clears `loading` so a later scroll can retry. `page` is unchanged, so the retry asks for the
     * same page again.
     */
    private void onLoadError(RequestException e) {
        loading = false;
        Logger.d("FollowModel_M", "数据请求失败", e);
        presenter.toastNetworkError();
    }

    public void loadFirstPage() {
        loading = true;
        //主线程延迟800ms任务
        final AdFlow<?> taskAdFlow = AdFlowFactory
                .create(new VoidTask())
                .dispatchOn(Dispatcher.MAIN)
                .delay(800);

        //追剧列表请求
        final AdFlow<MovieList> followRequest = getShelfList().cacheResults(1)
                .onError(e -> Logger.d("FollowModel_F", "数据请求失败", e));

        //推荐接口请求
        final AdFlow<ArrayList<MovieItem>> recommendRequest = loadRecommend(1, pageSize)
                .cacheResults(1)
                .onSuccess(
                        movieRecommend -> {
                            // This updates recommendTitle before the result is mapped, so the
                            // header built in onFirstPageLoaded uses the fresh title.
                            updateRecommendTitle(movieRecommend);
                        })
                .map(
                        movieRecommend -> {
                            // Only the first data group's list is kept. Missing data or an empty
                            // list maps to an empty list, which drops both the header and the
                            // recommendations.
                            if (movieRecommend.getData() == null || movieRecommend.getData().isEmpty()
                                    || movieRecommend.getData().get(0).getList() == null
                                    || movieRecommend.getData().get(0).getList().isEmpty()) {
                                return new ArrayList<MovieItem>();
                            }
                            ArrayList<MovieItem> movieRecommendData = movieRecommend.getData().get(0).getList();

                            // Group-level movieBaseInfo and tagStatus flags are copied onto every
                            // item, changing the returned items in place.
                            MovieRecommend.RecommendData recommendData = movieRecommend.getData().get(0);
                            int movieBaseInfoStatus = recommendData.getMovieBaseInfo();
                            int tagStatus = recommendData.getTagStatus();
                            for (MovieItem item : movieRecommendData) {
                                item.setMovieBaseInfo(movieBaseInfoStatus);
                                item.setTagStatus(tagStatus);
                            }

                            return movieRecommendData;
                        }
                )
                .onError(e -> Logger.d("FollowModel_M", "数据请求失败", e));

        // The aggregate passes only an Integer, so both requests are built with cacheResults(1)
        // and onFirstPageLoaded reads their outcomes from getResults(). The delay task means the
        // first page is not shown sooner than 800 ms after the start.
        Aggregate
                .allOf(followRequest,
                        recommendRequest,
                        taskAdFlow)
                .onSuccess(
                        result -> onFirstPageLoaded(followRequest, recommendRequest, result))
                .dispatchOn(Dispatcher.MAIN)
                .execute();

    }

    public void loadNextPage() {
        if (loading) {
            return;
        }
        loading = true;
        loadRecommend(page, pageSize)
                .map(
                        movieRecommend -> {
                            // Same flattening and flag stamping as the first-page mapping, so the
                            // next pages' rows match the first page's.
                            if (movieRecommend.getData() == null
                                    || movieRecommend.getData().isEmpty()
                                    || movieRecommend.getData().get(0).getList() == null
                                    || movieRecommend.getData().get(0).getList().isEmpty()) {
                                return new ArrayList<MovieItem>();
                            }
                            ArrayList<MovieItem> movieRecommendData = movieRecommend.getData().get(0).getList();
                            MovieRecommend.RecommendData recommendData = movieRecommend.getData().get(0);
                            int movieBaseInfoStatus = recommendData.getMovieBaseInfo();
                            int tagStatus = recommendData.getTagStatus();
                            for (MovieItem item : movieRecommendData) {
                                item.setMovieBaseInfo(movieBaseInfoStatus);
                                item.setTagStatus(tagStatus);
                            }
                            return movieRecommendData;
                        }
                )
                .onSuccess(

                        this::onNextPageLoaded
                )
                .onError(
                        this::onLoadError
                ).start();
    }

    public AdFlow<List<? extends DPDrama>> loadDramasById(long id) {
        // Wraps the single id in a one-element list for the shared by-ids request.
        return requestDramasByIds(new ArrayList<Long>() {{
            add(id);
        }});
    }

    /**
     * callbacks of interface DramaService, each through its shared helper
     */

    @Override
    public AdFlow<List<? extends DPDrama>> requestCategoryDramas(String category, int offset) {
        return DramaRequests.requestDramaByCategory2(this, category, offset);
    }

    @Override
    public AdFlow<IDPWidget> requestDrawWidget(DPWidgetDrawParams widgetDrawParams) {
        return DramaRequests.requestDrawWidget(this, widgetDrawParams);
    }

    @Override
    public AdFlow<List<? extends DPDrama>> requestDramasByIds(List<Long> dramaIds) {
        return DramaRequests.requestDramasByIds(this, dramaIds);
    }

    @Override
    public AdFlow<List<String>> requestCategoryList() {
        return DramaRequests.requestCategoryList(this);
    }

    @Override
    public AdFlow<List<? extends DPDrama>> searchDramas(String keyword, int offset) {
        return DramaRequests.searchDramas(this, keyword, offset);
    }
}
