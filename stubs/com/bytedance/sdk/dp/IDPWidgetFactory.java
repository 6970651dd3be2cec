// Stand-in for the Pangle short-drama (DP) SDK's IDPWidgetFactory: drama queries and widget creation.
package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

public interface IDPWidgetFactory {

    interface DramaCallback {
        void onError(int code, String msg);

        void onSuccess(List<? extends DPDrama> list, Map<String, Object> map);
    }

    interface DramaCategoryCallback {
        void onError(int code, String msg);

        void onSuccess(List<String> list);
    }

    void requestDrama(List<Long> ids, DramaCallback callback);

    void requestDramaByCategory(String category, int offset, int count, DramaCallback callback);

    void requestDramaCategoryList(DramaCategoryCallback callback);

    void searchDrama(String keyword, boolean fuzzy, int offset, int count, DramaCallback callback);

    IDPWidget createDraw(DPWidgetDrawParams params);

    IDPWidget createDramaDetail(DPWidgetDramaDetailParams params);
}
