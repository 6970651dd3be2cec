// Stand-in for the Pangle short-drama (DP) SDK's entry point: init/start and a factory that answers
// with dramas made from the ids, categories and keywords asked for.
package com.bytedance.sdk.dp;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DPSdk {

    public interface StartListener {
        void onStartComplete(boolean success, String msg);
    }

    private static DPSdkConfig config;

    private DPSdk() {
    }

    public static void init(Context context, String settingFile, DPSdkConfig sdkConfig) {
        config = sdkConfig;
    }

    public static void start(StartListener listener) {
        if (config == null) {
            listener.onStartComplete(false, "not init");
        } else {
            listener.onStartComplete(true, "");
        }
    }

    public static IDPWidgetFactory factory() {
        return FACTORY;
    }

    private static final List<String> CATEGORIES = Arrays.asList("都市", "古装", "甜宠", "逆袭", "悬疑");

    private static final IDPWidgetFactory FACTORY = new IDPWidgetFactory() {
        @Override
        public void requestDrama(List<Long> ids, DramaCallback callback) {
            List<DPDrama> list = new ArrayList<>();
            for (Object id : ids) {
                list.add(DPDrama.of(((Number) id).longValue(), ""));
            }
            callback.onSuccess(list, null);
        }

        @Override
        public void requestDramaByCategory(String category, int offset, int count, DramaCallback callback) {
            int base = (CATEGORIES.indexOf(category) + 1) * 1000;
            List<DPDrama> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                list.add(DPDrama.of(base + offset + i + 1, category));
            }
            callback.onSuccess(list, null);
        }

        @Override
        public void requestDramaCategoryList(DramaCategoryCallback callback) {
            callback.onSuccess(new ArrayList<>(CATEGORIES));
        }

        @Override
        public void searchDrama(String keyword, boolean fuzzy, int offset, int count, DramaCallback callback) {
            List<DPDrama> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                DPDrama drama = DPDrama.of(9000 + offset + i + 1, "");
                drama.title = keyword + drama.title;
                list.add(drama);
            }
            callback.onSuccess(list, null);
        }

        @Override
        public IDPWidget createDraw(DPWidgetDrawParams params) {
            DPWidgetFragment widget = new DPWidgetFragment();
            widget.drawParams = params;
            widget.drama = DPDrama.of(1, "");
            return widget;
        }

        @Override
        public IDPWidget createDramaDetail(DPWidgetDramaDetailParams params) {
            DPWidgetFragment widget = new DPWidgetFragment();
            widget.detailConfig = params.detailConfig;
            widget.drama = DPDrama.of(params.id, "");
            widget.setCurrentDramaIndex(params.index);
            return widget;
        }
    };
}
