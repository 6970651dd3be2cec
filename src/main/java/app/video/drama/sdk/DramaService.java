/*
 * Declares the drama operations as asynchronous flows: a category page, a draw widget, dramas by
 * id, the category name list and a keyword search. The category page and the search each take an
 * offset for paging.
 */
package app.video.drama.sdk;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;

import app.coroutine.promise.AdFlow;

import java.util.List;

public interface DramaService {

    AdFlow<List<? extends DPDrama>> requestCategoryDramas(String category, int offset);

    AdFlow<IDPWidget> requestDrawWidget(DPWidgetDrawParams widgetDrawParams);

    AdFlow<List<? extends DPDrama>> requestDramasByIds(List<Long> dramaIds);

    AdFlow<List<String>> requestCategoryList();

    AdFlow<List<? extends DPDrama>> searchDramas(String keyword, int offset);
}
