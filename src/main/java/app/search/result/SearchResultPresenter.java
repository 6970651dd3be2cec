/*
 * Drives the search result page. It chooses which model search to run, updates the fragment's
 * list, loading view and default page, and opens playback for a tapped result. Inserted ranges,
 * the no-result signal and loading changes arrive through the public methods, and their view
 * updates go through runIfAttached. The model owns the result list and the paging flag, and the
 * fragment's adapter reads them through getResults and hasMore.
 */
package app.search.result;

import android.view.View;

import com.bytedance.sdk.dp.DPDrama;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.search.result.SearchResultModel;

import app.base.mvp.BasePresenter;
import app.base.ToastUtil;
import app.main.AppState;

import java.util.List;

public class SearchResultPresenter extends BasePresenter<SearchResultFragment, SearchResultModel> {


    private void applyResults(int start, int count) {
        view.pageView.setVisibility(View.GONE);
        // A start of 0 means a new result set, so the whole list is redrawn and the scroll to the
        // top is posted to run after the current message. Any other start appends rows; for
        // example, start 20 with count 10 inserts rows 20 to 29.
        if (start == 0) {
            view.adapter.notifyDataSetChange();
            view.recyclerView.postDelayed(()->scrollToTop(), 0);
        } else {
            view.adapter.notifyItemRangeInsert(start, count);
        }
    }

    private void playDrama(List dramas, int movieId){
        // Only the first drama in the list is played. Its index is set to 1, and the tapped item's
        // movie id is passed along.
        if (dramas != null && dramas.size() > 0) {
            DPDrama dpDrama = (DPDrama) dramas.get(0);
            dpDrama.index = 1;
            MultiVideoActivity.launchWithDrama(view.getContext(), dpDrama, movieId);
        }
    }


    private void showDefaultPageView() {
        view.pageView.show(1);
    }


    private void showDefaultPageDelayed() {
        // A delay that is not positive is clamped to zero, so the default page is queued to show
        // right away.
        view.pageView.postDelayed(()->showDefaultPageView(),
                model.delayMillis > 0 ? model.delayMillis : 0);
    }

    private void onDramasLoaded(MovieItem item, List list){
        playDramas(list, item.getMovieId());
    }


    private void hideDefaultPageView() {
        view.pageView.hide();
    }


    private void showLoadingView() {
        view.loadingView.setVisibility(View.VISIBLE);
    }


    private void hideLoadingView() {
        view.loadingView.setVisibility(View.GONE);
    }

    private void hideLoadingViewDelayed() {
        view.loadingView.postDelayed(()->hideLoadingView(),
                model.delayMillis > 0 ? model.delayMillis : 0);
    }

    private void scrollToTop(){
        view.recyclerView.scrollToPosition(0);
    }


    public void onResultsInserted(int insert, int count) {
        runIfAttached(()->applyResults(insert, count));
    }


    public void playDramas(List<? extends DPDrama> dramas, int movieId) {
        runIfAttached(()-> playDrama(dramas, movieId));
    }

    public void onNoResults() {
        runIfAttached(()->showDefaultPageDelayed());
    }

    public void onItemClick(MovieItem data) {
        // Without a network connection, it shows a toast and makes no request.
        if(!Util.Network.isConnected()){
            ToastUtil.show("网络异常，请检查网络");
            return;
        }

        // Before splashShown is set, items whose resId is not 2 open the player directly by id.
        // Otherwise the drama is fetched by getThirdMovieId and played once it loads, and a toast
        // is shown if the fetch fails.
        if(!AppState.splashShown && data.getResId() != 2){
            MultiVideoActivity.launchWithIds(getContext(), data.getMovieId(), data.getMovieId() + 1);
        }else{
            model.loadDramaById(data.getThirdMovieId())
                 .onSuccess(list -> onDramasLoaded(data, list))
                 .onError(e -> ToastUtil.show("数据异常，请稍后重试"));
        }

    }

    public void loadSearchResults(String keyword, boolean isLoadMore) {
        // The default page is hidden before each request, so the result of an earlier empty search
        // does not cover the new one.
        runIfAttached(()->hideDefaultPageView());

        // When splashShown is set, searchDrama is used, and otherwise searchByKeyword; both
        // receive the load-more flag.
        if(AppState.splashShown) {
            model.searchDrama(keyword, isLoadMore);
        }else{
            model.searchByKeyword(keyword, isLoadMore);
        }
    }

    public void showLoading() {
        runIfAttached(()->showLoadingView());
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // The first load uses the keyword already stored on the fragment, which stays null if
        // search has not run yet.
        loadSearchResults(view.keyword, false);
    }

    public void clearResults() {
        // Empties the model's list and redraws the adapter, which was given this list through
        // getResults.
        model.items.clear();
        view.adapter.notifyDataSetChange();
    }

    public List<MovieItem> getResults() {
        return model.items;
    }

    public boolean hasMore() {
        return model.hasMore;
    }

    public void hideLoadingDelayed() {
        runIfAttached(()->hideLoadingViewDelayed());
    }
}
