/*
 * Builds a request for the search hot-word list, parsed as SearchHotWordBean, and returns the flow
 * produced by executing it.
 */
package app.search;

import com.zenvorio.qingcheng.search.main.SearchHotWordBean;

import app.coroutine.promise.AdFlow;
import app.coroutine.promise.request.RequestBuilder2;
import app.coroutine.promise.net.RequestFactory;

public final class SearchHotWordsApi {

    public static AdFlow fetchHotWords(SearchHotWordsView view){
        return RequestFactory.create(new RequestBuilder2<SearchHotWordBean>() {
            {
                this.url("https://api.example/api/gozili/app/search/getHotWords");
            }
        }).execute();
    }

}
