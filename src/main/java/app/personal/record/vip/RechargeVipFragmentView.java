/*
 * Drives RechargeVipFragment from RechargeVipModel: onViewReady restarts paging, getItems and
 * isHasMore back the fragment's adapter and pre-load, and loadMore passes pre-load requests on to
 * the model. Every update of the fragment goes through runIfAttached.
 */
package app.personal.record.vip;

import android.view.View;

import com.zenvorio.qingcheng.personal.record.vip.RechargeVipBean;

import app.base.mvp.BasePresenter;

import java.util.List;

/**
 * Presenter between RechargeVipFragment and RechargeVipModel. Model results reach the view only
 * through showEmpty, showError and insertItemsRange.
 */
public class RechargeVipFragmentView extends BasePresenter<RechargeVipFragment, RechargeVipModel> {


    private void showEmptyState() {
        view.pageView.showState(1);
    }

    private void notifyRangeInserted(int start, int count) {
        view.adapter.notifyItemRangeInsert(start, count);
    }

    @Override
    public void onViewReady() {
        // Resetting all three lets a refresh start over at page 1; if hasMore stayed false,
        // loadNextPage would return without sending a request.
        model.page = 1;
        model.hasMore = true;
        model.items.clear();
        model.loadNextPage();
    }

    public List<RechargeVipBean.VipRecordItem> getItems() {
        // Returns the model's own list, the one the adapter and the holders share.
        return model.items;
    }

    public boolean isHasMore() {
        return model.hasMore;
    }

    public void loadMore() {
        model.loadNextPage();
    }

    public void showEmpty() {
        runIfAttached(()-> showEmptyState());
    }

    public void showError() {
        runIfAttached(()-> view.pageView.showState(0));
    }

    /**
     * The model calls this after appending: with 20 records held and 5 new, the range is (20, 5).
     */
    public void insertItemsRange(final int rangeStart, final int rangeCount) {
        runIfAttached(()-> notifyRangeInserted(rangeStart, rangeCount));
    }


    public void onItemClick(View view, RechargeVipBean.VipRecordItem data) {

    }
}
