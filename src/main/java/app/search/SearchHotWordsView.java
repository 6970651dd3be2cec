/*
 * Contract for a search view that supplies a context and can request the hot-word list as a flow.
 */
package app.search;

import com.zenvorio.qingcheng.search.main.SearchHotWordBean;

import app.base.mvp.ContextProvider;
import app.coroutine.promise.AdFlow;

public interface SearchHotWordsView extends ContextProvider {

    AdFlow<SearchHotWordBean> getHotWords();
}
