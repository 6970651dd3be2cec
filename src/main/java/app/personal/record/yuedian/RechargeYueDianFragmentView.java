/*
 * Drives RechargeYueDianFragment from RechargeYueDianModel: onViewReady restarts paging from page
 * 1, getItems and isHasMore back the fragment's adapter and its pre-load, and loadMore forwards
 * pre-load requests. Each view update runs inside runIfAttached.
 */
package app.personal.record.yuedian;

import android.view.View;

import com.zenvorio.qingcheng.personal.record.yuedian.RechargeYueDianBean;

import app.base.mvp.BasePresenter;

import java.util.List;

/**
 * Presenter between RechargeYueDianFragment and RechargeYueDianModel. Model results reach the view
 * only through showEmpty, showError and insertItemsRange.
 */
public class RechargeYueDianFragmentView extends BasePresenter<RechargeYueDianFragment, RechargeYueDianModel> {


    private void showEmptyState() {
        view.pageView.showState(1);
    }

    private void notifyRangeInserted(int start, int count) {
        view.adapter.notifyItemRangeInsert(start, count);
    }

    @Override
    public void onViewReady() {
        // Page, hasMore and items are all reset so a refresh starts over; a leftover false hasMore
        // would make loadNextPage return at once.
        model.page = 1;
        model.hasMore = true;
        model.items.clear();
        model.loadNextPage();
    }

    public List<RechargeYueDianBean.RechargeYueDianItem> getItems() {
        // The model's own list goes out, shared by the adapter and holders, so appends need only a
        // range notice.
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
     * Called by the model after it appends; 40 records held and 8 new give the range (40, 8).
     */
    public void insertItemsRange(final int rangeStart, final int rangeCount) {
        runIfAttached(()-> notifyRangeInserted(rangeStart, rangeCount));
    }


    public void onItemClick(View view, RechargeYueDianBean.RechargeYueDianItem data) {

    }
}
