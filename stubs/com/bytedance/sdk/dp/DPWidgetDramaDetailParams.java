// Stand-in for the Pangle short-drama (DP) SDK's DPWidgetDramaDetailParams: which drama and episode to open.
package com.bytedance.sdk.dp;

public class DPWidgetDramaDetailParams {

    public enum DPDramaEnterFrom {
        DEFAULT
    }

    long id;
    int index = 1;
    DPDramaDetailConfig detailConfig;

    public static DPWidgetDramaDetailParams obtain() {
        return new DPWidgetDramaDetailParams();
    }

    public DPWidgetDramaDetailParams id(long id) {
        this.id = id;
        return this;
    }

    public DPWidgetDramaDetailParams index(int index) {
        this.index = index;
        return this;
    }

    public DPWidgetDramaDetailParams detailConfig(DPDramaDetailConfig config) {
        detailConfig = config;
        return this;
    }

    /** Where the user came from, for the SDK's own statistics. */
    public DPWidgetDramaDetailParams from(DPDramaEnterFrom from) {
        return this;
    }
}
