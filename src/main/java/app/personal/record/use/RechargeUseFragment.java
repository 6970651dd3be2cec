/*
 * Presenter for the usage-record list on RechargeUseActivity. onViewReady resets
 * RechargeUseModel's paging and asks for page 1, and getItems and isHasMore feed the activity's
 * list. The model reports back through showEmpty, showError and insertItemsRange, which touch the
 * activity only inside runIfAttached.
 */
package app.personal.record.use;

import android.view.View;

import com.zenvorio.qingcheng.personal.record.use.RechargeUseActivity;
import com.zenvorio.qingcheng.personal.record.use.RechargeUseBean;

import app.base.mvp.BasePresenter;

import java.util.List;

public class RechargeUseFragment extends BasePresenter<RechargeUseActivity, RechargeUseModel> {


    private void showEmptyState() {

        ((RechargeUseActivity) view).emptyView.showState(1);
    }

    private void notifyRangeInserted(int start, int count) {
        ((RechargeUseActivity) view).adapter.notifyItemRangeInsert(start, count);
    }

    @Override
    public void onViewReady() {

        // All three are reset before loading so that a retry starts again at page 1; if hasMore
        // were left false, loadNextPage would return at once.
        model.page = 1;
        model.hasMore = true;
        model.items.clear();
        model.loadNextPage();
    }

    public List<RechargeUseBean.RechargeUseItem> getItems() {
        // Hands out the model's own list, so rows the model appends are already there when
        // insertItemsRange notifies the adapter.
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
        runIfAttached(()-> ((RechargeUseActivity) view).emptyView.showState(0));
    }

    public void insertItemsRange(final int rangeStart, final int rangeCount) {
        runIfAttached(()-> notifyRangeInserted(rangeStart, rangeCount));
    }


    public void onItemClick(View view, RechargeUseBean.RechargeUseItem data) {

    }
}
