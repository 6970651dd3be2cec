/*
 * Holds the search home page's lists: history entries, the full hot word list, its rotated display
 * copy, and the running rotation offset.
 */
package app.search.ui;

import com.zenvorio.qingcheng.search.main.SearchHotWordBean;

import app.base.mvp.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索首页State
 *
 */

public class SearchState extends BaseModel<SearchPresenter> {
    public List<String> historyList;
    public List<SearchHotWordBean.HotWord> hotWords;
    public List<SearchHotWordBean.HotWord> displayWords;
    /**
     * Grows by the visible count on each rotation. It is only taken modulo the list size when
     * used, and is reset to 0 when new hot words arrive.
     */
    public int index;

    public SearchState() {
        historyList = new ArrayList<>();
        hotWords = new ArrayList<>();
        displayWords = new ArrayList<>();
    }

    public void clearHistoryList() {
        historyList.clear();
    }
}
