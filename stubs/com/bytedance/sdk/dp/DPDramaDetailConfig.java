// Stand-in for the Pangle short-drama (DP) SDK's DPDramaDetailConfig: settings of the drama detail widget.
package com.bytedance.sdk.dp;

import android.content.Context;
import android.view.View;

public class DPDramaDetailConfig {

    /** Called when the user opens a drama from a draw (feed) widget. */
    public interface IDramaDetailEnterDelegate {
        void onEnter(Context context, DPDrama drama, int index);
    }

    IDramaDetailEnterDelegate enterDelegate;
    IDPDramaListener listener;

    public static DPDramaDetailConfig obtain(String mode) {
        return new DPDramaDetailConfig();
    }

    public DPDramaDetailConfig setEnterDelegate(IDramaDetailEnterDelegate delegate) {
        enterDelegate = delegate;
        return this;
    }

    public DPDramaDetailConfig listener(IDPDramaListener listener) {
        this.listener = listener;
        return this;
    }

    // Layout and scrolling settings: the stand-in's widget draws no SDK chrome and shows one drama, so
    // they are only accepted.
    public DPDramaDetailConfig infiniteScrollEnabled(boolean enabled) {
        return this;
    }

    public DPDramaDetailConfig bottomOffset(int offset) {
        return this;
    }

    public DPDramaDetailConfig hideLeftTopTips(boolean hide, View.OnClickListener listener) {
        return this;
    }

    public DPDramaDetailConfig scriptTipsTopMargin(int margin) {
        return this;
    }

    public DPDramaDetailConfig showCellularToast(boolean show) {
        return this;
    }

    public DPDramaDetailConfig hideMore(boolean hide) {
        return this;
    }
}
