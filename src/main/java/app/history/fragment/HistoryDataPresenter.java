/*
 * Loads watch history from the local database in pages of 20 on the IO dispatcher and appends each
 * page to historyList on the main thread, telling the presenter which range changed; it also
 * deletes rows by id. loadHistory snapshots the page index, and onPageLoaded drops the result if a
 * refresh has reset page in the meantime. isLoading blocks overlapping loads that are not
 * refreshes. The DramaService methods forward to DramaRequests unchanged.
 */
package app.history.fragment;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.lrz.coroutine.Dispatcher;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.history.fragment.HistoryPresenter;

import app.base.mvp.BaseModel;
import app.video.drama.sdk.DramaRequests;
import app.video.drama.sdk.DramaService;
import app.main.AppState;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * 观看历史数据模型
 * <p>负责从数据库分页加载历史记录以及删除历史记录
 */
public class HistoryDataPresenter extends BaseModel<HistoryPresenter> implements DramaService {
    // 是否有更多数据
    public boolean hasMore = true;
    // 已加载的历史列表
    public ArrayList<HistoryBean> historyList = new ArrayList<>();
    /**
     * Index of the next page to query: a refresh resets it to 0, and each non-empty page advances
     * it by one.
     */
    public int page = 0;
    public boolean isLoading = false;
    public boolean isDirty;

    /**
     * Emptied on the main thread once a delete has run.
     */
    public final ArrayList<HistoryBean> displayList = new ArrayList<>();

    @Override
    public AdFlow requestCategoryDramas(String categoryId, int page) {
        return DramaRequests.requestDramaByCategory2(this, categoryId, page);
    }

    @Override
    public AdFlow searchDramas(String categoryId, int page) {
        return DramaRequests.searchDramas(this, categoryId, page);
    }

    @Override
    public AdFlow requestCategoryList() {
        return DramaRequests.requestCategoryList(this);
    }

    @Override
    public AdFlow requestDrawWidget(DPWidgetDrawParams params) {
        return DramaRequests.requestDrawWidget(this, params);
    }

    @Override
    public AdFlow requestDramasByIds(List ids) {
        return DramaRequests.requestDramasByIds(this, ids);
    }

    public void deleteHistory(ArrayList<Integer> ids) {
        // The delete runs on IO, and the clear is chained to run on MAIN after it.
        submitTask(new Task<Void>() {
            @Override
            public Void compute() {
                AppDatabase.getInstance()
                           .historyDao()
                           .deleteByIds(ids);
                return null;
            }
        }).thenOn(Dispatcher.MAIN, this::clearDisplayList)
          .runOn(Dispatcher.IO);
    }

    private void clearDisplayList(Void unused) {
        displayList.clear();
    }

    public void loadHistory(boolean refresh) {
        if (refresh) {
            page = 0;
            presenter.setHasMore(true);
        }
        if (!hasMore) return;
        // A refresh runs even while a load is in flight; that load's late page is dropped.
        if (isLoading && !refresh) return;

        // 标记正在加载
        isLoading = true;
        // from is captured so that the callback can tell whether page moved while the query ran.
        final int from = page;

        // 从数据库分页查询
        submitTask(new Task<List<HistoryBean>>() {
            @Override
            public List<HistoryBean> compute() {
                // Once the splash has been shown, the filtered query is used with the extra
                // argument 2; otherwise the plain page query is used.
                if (AppState.splashShown) {
                    return AppDatabase.getInstance()
                                      .historyDao()
                                      .queryPageFiltered(20, from, 2);
                }
                return AppDatabase.getInstance()
                                  .historyDao()
                                  .queryPage(20, from);
            }
        }).thenOn(Dispatcher.MAIN, list -> onPageLoaded(refresh, from, list))
          .onError(this::onLoadError)
          .runOn(Dispatcher.IO);
    }

    private void onLoadError(Throwable e) {
        isLoading = false;
    }

    private void onPageLoaded(boolean refresh, int from, List<HistoryBean> list) {
        isLoading = false;
        // A stale page is discarded: if a refresh reset page to 0 while an older load for page 2
        // was running, from is 2 and that result is ignored, though isLoading is already cleared.
        if (from != page) return;
        // Null and empty are treated alike and end paging; on a refresh, the list is emptied and
        // an empty range is reported.
        if (list == null || list.isEmpty()) {
            hasMore = false;
            if (refresh) {
                historyList.clear();
                presenter.refreshItemsAsync(0, 0);
            }

            if (historyList.isEmpty()) {
                presenter.hideBottomAsync();
            }

            return;
        }
        // A full page of 20 means more may follow; 7 rows mean this was the last page.
        hasMore = list.size() >= 20;
        presenter.setHasMore(hasMore);
        // Page 0 means a refresh or the first load, so the new rows replace the old ones instead
        // of being appended.
        if (page == 0) {
            historyList.clear();
        }
        // Example: with 40 rows already loaded and 20 arriving, refreshItemsAsync(40, 20) is
        // called and page goes from 2 to 3.
        int start = historyList.size();
        page++;
        int itemCount = list.size();
        historyList.addAll(list);
        presenter.refreshItemsAsync(start, itemCount);
    }
}
