/*
 * Prepares the search screen from its launch intent and keeps the search history list. A non-empty
 * word extra either fills the input and searches at once, when isSearch is true, or only becomes
 * the input hint.
 */
package app.search;

import android.text.TextUtils;

import com.zenvorio.qingcheng.search.SearchActivity;

import app.base.mvp.BasePresenter;
import app.data.conf.SearchHistoryConfig;
import app.service.ServiceLocator;

import java.util.List;

public class SearchPresenter extends BasePresenter<SearchActivity, SearchModel> {

    @Override
    public void onViewReady() {
        if(view.getIntent() != null && !TextUtils.isEmpty(view.getIntent().getStringExtra("word"))){
            model.keyword = view.getIntent().getStringExtra("word");
            if(view.getIntent().getBooleanExtra("isSearch", false)){
                view.searchInput.setText(model.keyword);
                view.searchInput.setSelection(model.keyword.length());
                view.doSearch();
            }else {
                view.searchInput.setHint(model.keyword);
            }
        }
    }

    public void saveSearchHistory(String searchContent) {
        SearchHistoryConfig config = ServiceLocator.INSTANCE.get(SearchHistoryConfig.class);
        List<String> historyDataList = config.getSearchHistoryList();

        // Removing the term first keeps it unique, so a repeated search moves it to the front
        // instead of adding a duplicate.
        historyDataList.remove(searchContent);
        limitList(historyDataList);

        // Newest terms go to index 0; once there are more than 15 entries, the last and oldest one
        // is dropped.
        historyDataList.add(0, searchContent);
        //限制搜索词条个数
        if (historyDataList.size() > 15) {
            //删除多余项（最老的一个）
            historyDataList.remove(historyDataList.size() - 1);
        }
    }

    public <T> List<T> limitList(List<T> list){
        // Returns a view of at most the first 10 elements, backed by the given list; a list of 4
        // yields all 4, and a list of 12 yields the first 10.
        return list.subList(0, Math.min(list.size(), 10));
    }

    public String getKeyword(){
        return model.keyword;
    }

    public void setKeyword(String keyword){
        model.keyword = keyword;
    }
}
