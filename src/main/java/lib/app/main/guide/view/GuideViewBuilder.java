package lib.app.main.guide.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Turns a guide layout into one full-screen guide step that takes every touch while it shows.
 */
public class GuideViewBuilder {
    private final View view;

    private GuideViewBuilder(View view) {
        this.view = view;
    }

    public static GuideViewBuilder of(View view) {
        return new GuideViewBuilder(view);
    }

    public View build() {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setClickable(true);
        return view;
    }
}
