package com.zenvorio.qingcheng.like;

import com.bytedance.sdk.dp.DPDrama;
import com.lrz.coroutine.Dispatcher;
import com.zenvorio.qingcheng.main.MoviePlaySupper;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.MovieList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.base.mvp.BaseModel;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.net.RequestFactory;
import app.coroutine.promise.request.RequestBuilder2;
import app.like.ui.LikePresenter;

/**
 * The liked movies, 20 a page (a shorter page is the last), and the drama-SDK lookup of a liked
 * drama.
 */
public class LikeModel extends BaseModel<LikePresenter> implements MoviePlaySupper {

    private static final int PAGE_SIZE = 20;

    public int page = 1;
    public boolean hasMore = true;
    public boolean loading;
    public final List<MovieItem> likeList = new ArrayList<>();

    public void loadData() {
        if (loading || !hasMore) return;
        loading = true;
        final int requestPage = page;
        RequestFactory.create(new RequestBuilder2<MovieList>() {
            {
                url("https://api.example/gateway/gozili/app/movie/getLikeList");
                param("page", String.valueOf(requestPage));
                param("psize", String.valueOf(PAGE_SIZE));
            }
        }).onSuccess(Dispatcher.MAIN, list -> onPageLoaded(requestPage, list))
                .onError(e -> {
                    loading = false;
                    presenter.onEmptyError();
                })
                .execute();
    }

    private void onPageLoaded(int requestPage, MovieList list) {
        loading = false;
        List<MovieItem> items = list == null ? Collections.<MovieItem>emptyList() : list.getMovieLists();
        int start = likeList.size();
        likeList.addAll(items);
        page = requestPage + 1;
        presenter.setHasMore(items.size() >= PAGE_SIZE);
        presenter.onDataRangeLoaded(requestPage == 1 ? 0 : start, items.size());
        // notifyLoadEnd shows the empty state: only for a list with no likes at all.
        if (likeList.isEmpty()) presenter.notifyLoadEnd();
    }

    @SuppressWarnings("unchecked")
    public AdFlow<List<DPDrama>> requestDrama(long thirdMovieId) {
        return (AdFlow) requestDramasByIds(new ArrayList<>(Collections.singletonList(thirdMovieId)));
    }
}
