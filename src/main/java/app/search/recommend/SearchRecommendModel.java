/*
 * Builds the request for the search landing recommendations and returns it as an AdFlow, to which
 * the presenter attaches its success handler.
 */
package app.search.recommend;

import com.zenvorio.qingcheng.search.recommend.SearchRecommendEntity;

import app.base.mvp.BaseModel;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.request.RequestBuilder2;
import app.coroutine.promise.net.RequestFactory;

public class SearchRecommendModel extends BaseModel<SearchRecommendPresenter> {


    public AdFlow<SearchRecommendEntity> requestRecommend() {
        return RequestFactory.create(new RequestBuilder2<SearchRecommendEntity>() {
            {
                url("https://api.example/app/rec/searchLand");
            }
        }).build();
    }

}
