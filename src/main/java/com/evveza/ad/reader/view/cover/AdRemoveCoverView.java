package com.evveza.ad.reader.view.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The layer over a full-screen ad that takes the touch which opens it. */
public class AdRemoveCoverView extends FrameLayout {

    public AdRemoveCoverView(Context context) {
        this(context, null);
    }

    public AdRemoveCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
