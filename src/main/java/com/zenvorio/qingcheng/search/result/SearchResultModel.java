/*
 * Runs keyword searches through two paths: the drama SDK, reached through requestCategoryDramas,
 * and an HTTP keyword endpoint, reached through RequestFactory. Both paths feed the same paging
 * fields and items list, and report to the presenter. Every request takes a fresh requestId and
 * each callback checks its captured id, so a response that arrives after a newer search is
 * dropped. Successful responses are rescheduled on the main thread so they land about
 * minIntervalMillis after the fresh search began.
 */
package com.zenvorio.qingcheng.search.result;

import android.os.SystemClock;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.qingcheng.main.video.MovieItem;

import app.base.mvp.BaseModel;
import app.video.drama.sdk.DramaRequests;
import app.video.drama.sdk.DramaService;
import app.search.result.SearchResultPresenter;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.VoidTask;
import app.coroutine.promise.request.RequestBuilder2;
import app.coroutine.promise.net.RequestFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged search state: page is the next page to request, items holds every loaded result, and
 * loading allows one load-more at a time; a fresh search replaces any pending request.
 */
public class SearchResultModel extends BaseModel<SearchResultPresenter> implements DramaService {

    /**
     * 是否可以触发加载更多，默认可以
     */
    public boolean hasMore = true;
    /**
     * Holds converted MovieItems. It is cleared only when a fresh search returns data, so earlier
     * results stay until that moment.
     */
    public ArrayList<MovieItem> items = new ArrayList<>();
    public int page = 1;
    public int pageSize = 20;
    public boolean loading = false;
    /**
     * delay = minIntervalMillis - (response time - lastRequestTime). Example: a fresh search at
     * 1000 ms gets its response at 1200 ms, so the delay is 500 - 200 = 300 and the result is
     * applied at 1500 ms.
     */
    public long lastRequestTime = 0;
    public long delayMillis = 0;
    public long minIntervalMillis = 500;
    /**
     * Incremented for each request. A callback whose captured id no longer matches is ignored.
     */
    private int requestId = 0;

    /**
     * The keyword is passed as the categoryId argument of requestCategoryDramas, which calls
     * DramaRequests.searchDramas with the current page.
     */
    public void searchDrama(String keyword, boolean loadMore) {
        //重置state
        if (!loadMore) {
            page = 1;
            hasMore = true;
            lastRequestTime = SystemClock.uptimeMillis();
            presenter.showLoading();
        }
        // A load-more is dropped while a request is in flight. A fresh search always proceeds and
        // makes the pending request stale through requestId.
        if (loading && loadMore) {
            return;
        }
        loading = true;
        final int id = ++requestId;
        requestCategoryDramas(keyword, page)
                .then(dpDramas -> {
                    if (id == requestId) scheduleDramaResult(loadMore, dpDramas);
                })
                .onError(error -> {
                    if (id == requestId) onDramaError(error);
                });
    }

    @Override
    public AdFlow searchDramas(String keyword, int page) {
        return DramaRequests.requestDramaByCategory2(this, keyword, page);
    }

    @Override
    public AdFlow<List<? extends DPDrama>> requestCategoryDramas(String categoryId, int page) {
        return DramaRequests.searchDramas(this, categoryId, page);
    }

    /**
     * Wraps the single id in a one-element list for requestDramasByIds.
     */
    public AdFlow<List<? extends DPDrama>> loadDramaById(long id) {
        return requestDramasByIds(new ArrayList<Long>() {{
            add(id);
        }});
    }

    @Override
    public AdFlow requestDramasByIds(List ids) {
        return DramaRequests.requestDramasByIds(this, ids);
    }

    @Override
    public AdFlow requestCategoryList() {
        return DramaRequests.requestCategoryList(this);
    }


    private void scheduleDramaResult(boolean loadMore, List dramas) {
        long now = SystemClock.uptimeMillis();
        delayMillis = minIntervalMillis - (now - lastRequestTime);
        // The id is captured again, so a search started during the delay makes this result stale.
        final int id = requestId;
        submitTask(new VoidTask())
                .then(unit -> {
                    if (id == requestId) onDramaLoaded(dramas, loadMore, unit);
                })
                .runOn(Dispatcher.MAIN, delayMillis);
    }

    private void onDramaError(Throwable error) {
        loading = false;
        hasMore = false;
        // The empty state is reported only when nothing was loaded before, so a failed load-more
        // keeps the existing list. Either way paging stops.
        if (items.isEmpty()) {
            presenter.onNoResults();
        }
        long now = SystemClock.uptimeMillis();
        delayMillis = minIntervalMillis - (now - lastRequestTime);
        presenter.hideLoadingDelayed();
    }

    private void onDramaLoaded(List dataList, boolean isLoadMore, Void unit) {
        // Loading is hidden before the checks, so every outcome clears the indicator.
        presenter.hideLoadingDelayed();
        loading = false;
        if (dataList == null || dataList.size() == 0) {
            hasMore = false;
            if (items.isEmpty()) {
                presenter.onNoResults();
            }
            return;
        }

        page++;
        // A page of at least 20 items means more may follow. Example: 20 items gives true; 13
        // gives false.
        hasMore = dataList.size() >= 20;

        if (!isLoadMore) {
            items.clear();
        }

        // start is the insertion index after any clearing. Example: 40 items loaded plus 20 more
        // calls onResultsInserted(40, 20); a fresh search calls it with (0, n).
        int start = items.size();
        int previous = dataList.size();
        addDramas(dataList);
        presenter.onResultsInserted(start, previous);
    }

    private void addDramas(List<? extends DPDrama> dramas) {
        // Each DPDrama is copied into a new MovieItem through copyFromTT, in the same order.
        for (int k = 0; k < dramas.size(); k++) {
            DPDrama drama = dramas.get(k);
            MovieItem video = new MovieItem();
            video.copyFromTT(drama);
            items.add(video);
        }
    }

    /**
     * Same state handling as searchDrama, over HTTP. page and pageSize are sent as string
     * parameters, and page is read when the request is built.
     */
    public void searchByKeyword(String keyword, boolean loadMore) {
        //重置state
        if (!loadMore) {
            page = 1;
            hasMore = true;
            lastRequestTime = SystemClock.uptimeMillis();
            presenter.showLoading();
        }
        if (loading && loadMore) {
            return;
        }
        loading = true;
        final int id = ++requestId;
        RequestFactory.execute(new RequestBuilder2<SearchResultHttpBean>() {
                {
                    url("https://api.example/gozili/app/search/getMovieByKeyword")
                            .param("keyword", keyword)
                            .param("page", SearchResultModel.this.page + "")
                            .param("pSize", SearchResultModel.this.pageSize + "");
                }
            }).onSuccess(Dispatcher.MAIN, bean -> {
                if (id == requestId) scheduleSearchResult(loadMore, bean);
            })
            .onRequestError(error -> {
                if (id == requestId) onSearchError(error);
            })
            .start();
    }

    private void scheduleSearchResult(boolean loadMore, SearchResultHttpBean bean) {
        long now = SystemClock.uptimeMillis();
        delayMillis = minIntervalMillis - (now - lastRequestTime);
        final int id = requestId;
        submitTask(new VoidTask())
                .then(unit -> {
                    if (id == requestId) onSearchLoaded(bean, loadMore, unit);
                })
                .runOn(Dispatcher.MAIN, delayMillis);
    }

    private void onSearchError(RequestException error) {
        loading = false;
        hasMore = false;
        if (items.isEmpty()) {
            presenter.onNoResults();
        }
        long now = SystemClock.uptimeMillis();
        delayMillis = minIntervalMillis - (now - lastRequestTime);
        presenter.hideLoadingDelayed();
    }

    private void onSearchLoaded(SearchResultHttpBean bean, boolean isLoadMore, Void unit) {
        presenter.hideLoadingDelayed();
        loading = false;
        // A missing bean, missing data or a null or empty list is treated as the end of the
        // results.
        if (bean == null || bean.getData() == null || bean.getData().items == null || bean.getData().items.size() == 0) {
            hasMore = false;
            if (items.isEmpty()) {
                presenter.onNoResults();
            }
            return;
        }

        page++;
        hasMore = bean.getData().items.size() >= 20;

        if (!isLoadMore) {
            items.clear();
        }

        int start = items.size();
        int previous = bean.getData().items.size();
        items.addAll(bean.getData().items);
        presenter.onResultsInserted(start, previous);
    }

    @Override
    public AdFlow requestDrawWidget(DPWidgetDrawParams drawParams) {
        return DramaRequests.requestDrawWidget(this, drawParams);
    }
}
