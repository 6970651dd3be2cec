/*
 * Drives the search home screen by reading and writing SearchState and toggling views exposed as
 * fields of SearchMainFragment. onViewReady starts the flow: it loads history from
 * SearchHistoryConfig, and if the device is online it requests hot words and adds the
 * recommendation fragment. Most UI changes go through runIfAttached. Hot words are stored once in
 * full, and a rotated copy in displayWords feeds the adapter. Item clicks post a
 * SearchHistoryEvent on the default EventBus.
 */
package app.search.ui;

import android.view.View;

import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.search.main.SearchHotWordBean;

import app.base.mvp.BasePresenter;
import app.coroutine.promise.AdFlow;
import app.service.ServiceLocator;
import app.data.conf.SearchHistoryConfig;
import app.event.SearchHistoryEvent;
import app.search.SearchHotWordsApi;
import app.search.SearchHotWordsView;
import app.widget.flex.FlexRow;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 搜索首页Presenter
 *
 */

public class SearchPresenter extends BasePresenter<SearchMainFragment, SearchState>
        implements SearchHotWordsView {

    private void showHistory() {
        view.defaultPageView.hide();
        view.historyContainer.setVisibility(View.VISIBLE);
        view.historyAdapter.notifyDataSetChange();
    }

    private void hideHistory() {
        view.historyContainer.setVisibility(View.GONE);
    }

    private void showHotWords() {
        view.defaultPageView.hide();
        view.hotWordTitleContainer.setVisibility(View.VISIBLE);
        view.hotWordAdapter.notifyDataSetChange();
    }

    private void hideHotWords() {
        view.hotWordTitleContainer.setVisibility(View.GONE);
    }

    /**
     * A fresh result resets the rotation offset to 0 and refills both lists. displayWords
     * therefore starts in the server's order.
     */
    private void applyHotWords(SearchHotWordBean bean) {
        view.hotWordTitleContainer.setVisibility(View.VISIBLE);
        model.index = 0;
        model.hotWords.clear();
        model.hotWords.addAll(bean.getData());
        model.displayWords.clear();
        model.displayWords.addAll(model.hotWords);
        postShowHotWords();
    }

    private void handleHotWordsResult(SearchHotWordBean bean) {
        // A null data list is treated the same as an empty one: the hot word section is hidden.
        if (bean.getData() != null && bean.getData().size() > 0) {
            runIfAttached(() -> applyHotWords(bean));
        } else {
            postHideHotWords();
        }
    }

    public void postShowHistory() {
        runIfAttached(()-> showHistory());
    }

    public void postHideHistory() {
        runIfAttached(() -> hideHistory());
    }

    public void onHistoryItemClick(View v, String item) {
        EventBus.getDefault().post(new SearchHistoryEvent(item));
    }

    public void postShowHotWords() {
        runIfAttached(() -> showHotWords());
    }

    public void postHideHotWords() {
        runIfAttached(() -> hideHotWords());
    }

    public void onHotWordItemClick(View v, SearchHotWordBean.HotWord hotWord) {
        EventBus.getDefault().post(new SearchHistoryEvent(hotWord.getWord()));
    }

    public void rotateHotWords() {
        int count = 0;
        // Sums the items across the laid-out flex lines to get how many words are currently
        // visible. With no lines the count stays 0.
        List<FlexRow> lines = view.flexLayoutManager.getFlexLinesInternal();
        if (lines != null && !lines.isEmpty()) {
            for (FlexRow line : lines) {
                count += line.getItemCount();
            }
        }
        // Skips rotation when every word already fits on screen. This also covers an empty list,
        // which keeps the modulo below from dividing by zero.
        if (model.hotWords.size() <= count) {
            return;
        }
        model.index += count;
        // Example with 10 words and 6 visible: the first tap gives index 6, so the display order
        // is 6..9 then 0..5. The next tap gives index 12 and n 2, so the order is 2..9 then 0..1.
        int n = model.index % model.hotWords.size();
        model.displayWords.clear();
        if (n == 0) {
            model.displayWords.addAll(model.hotWords);
        } else {
            model.displayWords.addAll(model.hotWords.subList(n, model.hotWords.size()));
            model.displayWords.addAll(model.hotWords.subList(0, n));
        }
        view.hotWordAdapter.notifyDataSetChange();
    }

    /**
     * 首页初始化
     */
    @Override
    public void onViewReady() {
        // History is loaded first so that the offline branch can check whether the history
        // container is hidden. The empty default page is shown only when neither section has
        // content.
        loadHistory();
        if (Util.Network.isConnected()) {
            requestHotWords();
            view.showRecommendFragment();
        } else {
            view.hotWordTitleContainer.setVisibility(View.GONE);
            if (view.historyContainer.getVisibility() == View.GONE) {
                view.defaultPageView.show(0);
            }
        }
    }

    public void clearAllHistory() {
        model.clearHistoryList();
    }

    public void loadHistory() {
        List<String> historyList = ServiceLocator.INSTANCE.get(SearchHistoryConfig.class).getSearchHistoryList();
        // Non-empty history is copied into the model list the adapter was given, then shown. An
        // empty list only hides the container.
        if (historyList.size() != 0) {
            model.historyList.clear();
            model.historyList.addAll(historyList);
            postShowHistory();
        } else {
            postHideHistory();
        }
    }

    /**
     * 请求热搜词
     */
    public void requestHotWords() {
        // Errors are swallowed, so a failed request leaves the hot word section as it was.
        getHotWords().onSuccess(s -> handleHotWordsResult(s)).onError(e -> {});
    }

    public List<String> getHistoryList() {
        return model.historyList;
    }

    public List<SearchHotWordBean.HotWord> getDisplayHotWords() {
        return model.displayWords;
    }

    @Override
    public AdFlow<SearchHotWordBean> getHotWords() {
        return SearchHotWordsApi.fetchHotWords(this);
    }
}
