package com.zenvorio.qingcheng.rank;

import com.bytedance.sdk.dp.DPDrama;
import com.lrz.coroutine.Dispatcher;
import com.zenvorio.qingcheng.main.MoviePlaySupper;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;
import com.zenvorio.qingcheng.theater.bean.TheaterTabMoreBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.base.mvp.BaseModel;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.net.RequestFactory;
import app.coroutine.promise.request.RequestBuilder2;
import app.rank.RankPresenter;

/**
 * Pages of one rank list (20 a page; a shorter page is the last) and the drama-SDK lookup of a
 * ranked drama.
 */
public class RankModel extends BaseModel<RankPresenter> implements MoviePlaySupper {

    private static final int PAGE_SIZE = 20;

    public int rankId;
    public String rankName;
    public int page = 1;
    public boolean hasMore = true;
    public boolean loading;
    public final List<TheaterBaseItemBean> movieList = new ArrayList<>();

    public void loadRank(int rankId) {
        if (loading || !hasMore) return;
        loading = true;
        final int requestPage = page;
        if (requestPage > 1) presenter.showLoadingStart();
        RequestFactory.create(new RequestBuilder2<TheaterTabMoreBean>() {
            {
                url("https://api.example/gozili/app/rank/getRankList");
                param("rankId", String.valueOf(rankId));
                param("page", String.valueOf(requestPage));
                param("psize", String.valueOf(PAGE_SIZE));
            }
        }).onSuccess(Dispatcher.MAIN, bean -> onPageLoaded(requestPage, bean))
                .onError(e -> {
                    loading = false;
                    presenter.showLoadingEnd();
                })
                .execute();
    }

    private void onPageLoaded(int requestPage, TheaterTabMoreBean bean) {
        loading = false;
        presenter.showLoadingEnd();
        List<TheaterBaseItemBean> items = bean == null || bean.getData() == null
                ? Collections.<TheaterBaseItemBean>emptyList() : bean.getData();
        if (requestPage == 1) movieList.clear();
        int start = movieList.size();
        movieList.addAll(items);
        hasMore = items.size() >= PAGE_SIZE;
        page = requestPage + 1;
        presenter.onRangeChanged(requestPage == 1 ? 0 : start, items.size());
    }

    @SuppressWarnings("unchecked")
    public AdFlow<List<DPDrama>> requestDramas(long thirdMovieId) {
        return (AdFlow) requestDramasByIds(new ArrayList<>(Collections.singletonList(thirdMovieId)));
    }
}
