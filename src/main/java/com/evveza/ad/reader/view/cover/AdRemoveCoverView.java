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

    /** Hears the cover taken on a page ad; the reader insert screen passes its site and no cover. */
    public interface CoverClickListener {
        void onCoverClick(int siteId, AdRemoveCoverView coverView);
    }
}
