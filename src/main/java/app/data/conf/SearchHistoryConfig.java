/*
 * Holds a list of search history strings under one key in the search_history store table. The
 * getter returns the list held in the field, not a copy.
 */
package app.data.conf;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import store.annotation.StoreGetter;
import store.annotation.StoreSetter;
import store.annotation.StoreTable;

@StoreTable(name = "search_history")
public class SearchHistoryConfig {

    @SerializedName(value = "searchHistoryList")
    public List<String> searchHistoryList;

    @StoreGetter(name = "searchHistoryList")
    public List<String> getSearchHistoryList() {
        return searchHistoryList;
    }

    @StoreSetter(name = "searchHistoryList")
    public void setSearchHistoryList(List<String> searchHistoryList) {
        this.searchHistoryList = searchHistoryList;
    }
}
