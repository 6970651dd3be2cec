/*
 * Pages through feedback history. loadHistory requests the current page, and the main-thread
 * callbacks append results to the shared items list. They then report the inserted range, an empty
 * result or a failure to the presenter. The public page, hasMore, items and loading fields are
 * reset directly by FeedHistoryPresenter before the first load.
 */
package app.personal.feedback.history;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.qingcheng.personal.feedback.history.FeedHistoryBean;

import java.util.ArrayList;

import app.coroutine.promise.request.RequestBuilder2;
import app.coroutine.promise.net.RequestFactory;
import app.base.mvp.BaseModel;

public class FeedHistoryHost extends BaseModel<FeedHistoryPresenter> {
    public boolean hasMore = true;
    public ArrayList<FeedHistoryBean.FeedHistoryItem> items = new ArrayList<>();
    public int page = 1;
    public int pageSize = 20;
    public boolean loading = false;

    private void onHistoryLoaded(FeedHistoryBean bean) {
        loading = false;
        // A null bean, missing data or an empty list all stop paging; the empty view appears only
        // when nothing was loaded before.
        if (bean == null || bean.getData() == null || (bean.getData().list == null || bean.getData().list.size() == 0)) {
            hasMore = false;

            if (items.isEmpty()) {
                presenter.onLoadEmpty();
            }
            return;
        }
        page++;
        // a full page of 20 entries means more may follow
        hasMore = bean.getData().list.size() >= 20;
        // start is the index of the first new entry, e.g. 20 after one full page, so the presenter
        // can notify just that range.
        int start = items.size();
        items.addAll(bean.getData().list);
        presenter.onItemsLoaded(start, bean.getData().list.size());
    }

    /**
     * A failure after some pages keeps the loaded list; page and hasMore stay unchanged, so a
     * later call retries the same page.
     */
    private void onHistoryError(RequestException e) {
        loading = false;
        if (items.isEmpty()) {
            presenter.onLoadFailed();
        }
    }

    public void loadHistory() {
        if (!hasMore) {
            return;
        }
        if (loading) {
            return;
        }
        loading = true;


        RequestFactory.launch(new RequestBuilder2<FeedHistoryBean>() {
            {
                url("https://service.example/api/app/feedback/query");
                param("page", page + "");
                param("psize", pageSize + "");
            }
        }).subscribe(Dispatcher.MAIN, (FeedHistoryBean bean) -> {
            onHistoryLoaded(bean);
        }).error((e) -> {
            onHistoryError(e);
        }).execute();
    }
}
