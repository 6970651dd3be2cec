package com.evveza.ad.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of withdraw items of the reward panel. A tap on an item still in its original state
 * tells the row's listeners, which then start the reward for it.
 */
public class RewardWithdrawView extends LinearLayout {
    private final List<Runnable> originalStateClickListeners = new ArrayList<>();

    public RewardWithdrawView(Context context) {
        this(context, null);
    }

    public RewardWithdrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOriginalStateClickListener(Runnable listener) {
        originalStateClickListeners.add(listener);
    }

    /** An item in its original state was tapped. */
    public void onOriginalStateClick() {
        for (Runnable listener : new ArrayList<>(originalStateClickListeners)) {
            listener.run();
        }
    }
}
