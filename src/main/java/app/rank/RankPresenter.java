/*
 * Drives a ranking screen. It reads the rank id and title from the launch arguments, asks the
 * model to load that rank, and turns the model's callbacks into widget states and list
 * notifications. Item clicks first check connectivity and item data. They then either open the
 * player directly by ids, or fetch drama objects first and open the player with the first one.
 * Callbacks that may arrive late go through runIfAttached, so they touch the view only while it is
 * attached. onViewReady relies on the id that onArgumentsReady stores, and a zero id closes the
 * screen.
 */
package app.rank;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.DPDrama;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.rank.RankActivity;
import com.zenvorio.qingcheng.rank.RankModel;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;

import app.base.ToastUtil;
import app.base.mvp.BasePresenter;

import java.util.List;

public class RankPresenter extends BasePresenter<RankActivity, RankModel> {
    @Override
    public void onViewReady() {
        // A zero id means the arguments were missing or lacked rank_id, so the screen shows a
        // toast and closes instead of loading.
        if (model.rankId == 0) {
            ToastUtil.show("数据异常");
            view.finish();
            return;
        }
        view.mTitle.setText(model.rankName);
        view.mWidget.setState(2);
        model.loadRank(model.rankId);
    }

    @Override
    public void onArgumentsReady(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
        super.onArgumentsReady(arguments, savedInstanceState);
        if(arguments != null) {
            model.rankId = arguments.getInt("rank_id", 0);
            model.rankName = arguments.getString("rank_name", "今日排行榜");
        }
    }

    public void refreshRank() {
        model.loadRank(model.rankId);
    }

    public void openMovie(List<? extends DPDrama> dramaList, int movieId, int index) {
        runIfAttached(() -> openVideo(dramaList, index, movieId));
    }


    private void openVideo(List dramaList, int index, int movieId) {
        // Only the first drama in the list is opened, and its index field is overwritten before
        // launch; a null or empty list opens nothing.
        if (dramaList != null && dramaList.size() > 0) {
            DPDrama dpDrama = (DPDrama) dramaList.get(0);
            dpDrama.index = index;
            MultiVideoActivity.launchWithDrama(view.getContext(), dpDrama, movieId);
        }
    }

    public void showLoadingStart() {
        runIfAttached(() -> showLoading());
    }

    public void showLoadingEnd() {
        runIfAttached(() -> hideLoading());
    }


    private void showLoading(){
        view.mWidget.setState(1);
    }


    private void hideLoading(){
        view.mWidget.setState(0);
    }

    public void onItemClick(TheaterBaseItemBean item, View view) {
        if (!Util.Network.isConnected()) {
            ToastUtil.show("网络异常，请检查网络");
            return;
        }
        if (item == null || item.getList() == null || item.getList().size() == 0) {
            ToastUtil.show("数据异常");
            return;
        }
        // Items with cp id 1 open the player straight from their own movie and first episode ids;
        // any other value needs a drama lookup by the third-party movie id first.
        if (item.getCpId() == 1) {
            MultiVideoActivity.launchWithIds(view.getContext(), item.getMovieId(), item.getList().get(0).getEpisodeId());
            return;
        }
        model.requestDramas(item.getThirdMovieId())
                .onSuccess(list -> onMovieLoaded(item, list))
                .onError(e -> showNetworkError(e));
    }

    private void onMovieLoaded(TheaterBaseItemBean sourceItem, List<DPDrama> dramaList) {
        // The index passed on is the first episode id minus the movie id, so episode id 1005 with
        // movie id 1000 gives index 5.
        openMovie(dramaList, sourceItem.getMovieId(), sourceItem.getList().get(0).getEpisodeId() - sourceItem.getMovieId());
    }

    private void showNetworkError(Throwable throwable) {
        runIfAttached(() -> ToastUtil.show("网络异常，请检查网络"));
    }


    public void onRangeChanged(int start, int count) {
        runIfAttached(() -> updateList(start, count));
    }

    private void updateList(int start, int count) {
        view.mWidget.complete();
        view.mAdapter.finishLoading();
        // A start of 0 means the list was filled from its beginning, so the whole adapter
        // refreshes; later pages only insert the new range.
        if (start == 0) {
            view.mListAdapter.notifyDataSetChange();
        } else {
            view.mListAdapter.notifyItemRangeInsert(start, count);
        }
    }

    public void resetAndLoad() {
        // Paging fields go back to their starting values before the reload, so a refresh begins
        // again from page 1.
        model.page = 1;
        model.hasMore = true;
        model.loading = false;
        model.loadRank(model.rankId);
    }

    public List<TheaterBaseItemBean> getMovieList() {
        return model.movieList;
    }

    public boolean hasMore() {
        return model.hasMore;
    }
}
