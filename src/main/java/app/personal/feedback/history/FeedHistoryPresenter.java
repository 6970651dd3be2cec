/*
 * Connects the history screen to FeedHistoryHost. onViewReady resets paging to page 1 and starts a
 * load, and reload asks for the next page. The host's callbacks switch between the list, an empty
 * page and an error page. Empty and error pages use the same default page view with indexes 1 and
 * 0 and the first-feedback label. A successful load sets the continue label instead.
 */
package app.personal.feedback.history;

import android.view.View;

import com.zenvorio.qingcheng.personal.feedback.history.FeedBackHistoryActivity;
import com.zenvorio.qingcheng.personal.feedback.history.FeedHistoryBean;
import com.zenvorio.qingcheng.personal.feedback.historydetail.FeedBackHistoryDetailActivity;

import java.util.List;

import app.base.mvp.BasePresenter;

public class FeedHistoryPresenter extends BasePresenter<FeedBackHistoryActivity, FeedHistoryHost> {

    @Override
    public void onViewReady() {
        view.loadingView.setVisibility(View.VISIBLE);
        model.page = 1;
        model.hasMore = true;
        model.items.clear();
        model.loadHistory();
    }

    private void showEmptyView() {
        view.loadingView.setVisibility(View.GONE);
        view.defaultPageView.show(1);
        view.historyText.setText("我要反馈");
    }

    private void showErrorView() {
        view.loadingView.setVisibility(View.GONE);
        view.defaultPageView.show(0);
        view.historyText.setText("我要反馈");
    }

    private void updateListItems(int start, int count) {
        view.loadingView.setVisibility(View.GONE);
        // start 0 means the list was empty before, so the whole adapter refreshes; otherwise only
        // the appended range, e.g. start 20 and count 20, is inserted.
        if (start == 0) {
            view.adapter.notifyDataSetChange();
        } else {
            view.adapter.notifyItemRangeInsert(start, count);
        }
        view.historyText.setText("继续反馈");
    }

    public void onLoadFailed() {
        runIfAttached(() -> {
            showErrorView();
        });
    }

    public void onItemsLoaded(int start, int count) {
        runIfAttached(() -> {
            updateListItems(start, count);
        });
    }

    public void onItemClick(View v, FeedHistoryBean.FeedHistoryItem item, int position) {
        // a position past the loaded entries has no detail to open
        if (position != model.items.size()) {
            FeedBackHistoryDetailActivity.start(getContext(), item.problem, item.reply);
        }
    }

    public List<FeedHistoryBean.FeedHistoryItem> getItems() {
        return model.items;
    }

    public boolean hasMore() {
        return model.hasMore;
    }

    public void reload() {
        model.loadHistory();
    }

    public void onLoadEmpty() {
        runIfAttached(() -> {
            showEmptyView();
        });
    }
}
