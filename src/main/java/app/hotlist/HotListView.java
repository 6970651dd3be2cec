/*
 * Connects HotListPresenter to HotListActivity. It starts loading once the view is ready, turns
 * the model's callbacks into UI changes through runIfAttached, and sends item taps to playback.
 * The getters give the activity the model's movies list and titles. The activity's adapter reads
 * that list directly.
 */
package app.hotlist;

import android.view.View;

import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.hotlist.HotListActivity;
import com.zenvorio.qingcheng.main.MoviePlaySupper;
import com.zenvorio.qingcheng.main.video.MovieItem;

import app.base.ToastUtil;
import app.base.mvp.BasePresenter;

import java.util.List;

public class HotListView extends BasePresenter<HotListActivity, HotListPresenter>
        implements MoviePlaySupper {

    public void onMoviesAppended(int oldSize, int newItemCount) {
        runIfAttached(() -> refreshList(oldSize, newItemCount));
    }

    public void onMoviesEmpty() {
        runIfAttached(() -> showEmptyState());
    }

    public void onLoadFailed() {
        runIfAttached(() -> showNetworkError());
    }

    public void onItemClicked(MovieItem item) {
        // Without network, playback does not start and a toast is shown instead.
        if (!Util.Network.isAvailable()) {
            ToastUtil.show("网络异常，请检查网络");
            return;
        }
        // A resId of 1 plays in-app using the movie id. Any other value takes the third-party
        // path, which also passes the third-party movie id.
        if (item.getResId() == 1) {
            playMovie(item.getMovieId(), 0);
        } else {//跳转到第三方时
            playThirdPartyMovie(item.getMovieId(), 0, item.getThirdMovieId());
        }
    }

    private void showEmptyState() {
        view.getLoadingLayout(getContext()).setVisibility(View.GONE);
        // 1: empty state
        view.stateView.show(1);
    }

    private void showNetworkError() {
        ToastUtil.show("网络异常，请检查网络");
        // The error state replaces the list only when nothing has loaded yet. If rows are already
        // present, only the toast appears.
        if (model.movies.isEmpty()) {
            // 0: load error state
            view.stateView.show(0);
        }
    }


    public void onLoadingChanged(boolean removeLoadingView) {
        runIfAttached(() -> setLoadingVisible(removeLoadingView));
    }
    private void refreshList(int oldSize, int newItemCount) {
        if (model.movies.isEmpty()) {
            view.stateView.show(1);
        } else {
            view.stateView.hide();
        }
        // The first batch refreshes the whole adapter. Later batches notify only the appended
        // range, starting at the old size.
        if (oldSize == 0) {
            view.adapter.notifyDataSetChange();
        } else {
            view.adapter.notifyItemRangeInsert(oldSize, newItemCount);
        }
    }
    private void setLoadingVisible(boolean visible) {
        view.getLoadingLayout(getContext()).setVisibility(visible ? View.GONE : View.VISIBLE);
    }


    @Override
    public void onViewReady() {
        model.loadMovies();
    }
    public String getListSubtitle (){
        return model.listSubtitle;
    }
    public List<MovieItem> getMovies (){
        return model.movies;
    }
    public String getListTitle (){
        return model.listTitle;
    }
}
