/*
 * A FrameLayout subclass exposing the three standard View constructors, so it can be created in
 * code or inflated from an XML layout with attributes and a default style attribute.
 */
package ad.core.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.util.VisibilityFragment;

public class AdContainerView extends FrameLayout {
    public AdContainerView(@NonNull Context context) {
        super(context);
    }

    public AdContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public AdContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void init(Context context) {
        new VisibilityFragment();
    }
}
