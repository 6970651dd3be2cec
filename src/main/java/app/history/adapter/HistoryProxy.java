/*
 * Model for the history activity that implements DramaService by forwarding each request unchanged
 * to the matching static DramaRequests call. It passes itself as the first argument and returns
 * the AdFlow it gets back. No state is kept here, so results reach callers only through the
 * returned flows.
 */
package app.history.adapter;

import com.bytedance.sdk.dp.DPWidgetDrawParams;

import app.base.mvp.BaseModel;
import app.video.drama.sdk.DramaRequests;
import app.video.drama.sdk.DramaService;
import app.coroutine.promise.AdFlow;

import java.util.List;

/**
 * 观看历史页面的数据模型
 * <p>DramaService 的各请求均委托给 DramaRequests 执行
 */
public class HistoryProxy extends BaseModel<HistoryActivityProxy> implements DramaService {

    @Override
    public AdFlow requestCategoryDramas(String categoryId, int page) {
        // The category request goes to requestDramaByCategory2, with categoryId and page passed
        // through as given.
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
}
