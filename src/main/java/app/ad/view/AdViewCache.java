package app.ad.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdViewCache {

    public static final AdViewCache INSTANCE = new AdViewCache();

    private AdViewCache() {}

    public static AdViewCache getInstance() {
        return INSTANCE;
    }

    public final Map<Integer, List<View>> viewsByLayout = new HashMap<>();

    /**
     * A cached view is returned and removed from its list, so later calls for that layout do not
     * return the same instance.
     */
    public View obtainView(Context context, int layout) {
        List<View> viewList = viewsByLayout.get(layout);
        if (viewList != null && viewList.size() > 0) {
            return viewList.remove(0);
        }
        if (viewList == null) {
            viewsByLayout.put(layout, new ArrayList<>());
        }
        return LayoutInflater.from(context).inflate(layout, null, false);
    }

    public void recycleView(int layout, View view) {
        // Throws NullPointerException unless obtainView has first been called for this layout.
        viewsByLayout.get(layout).add(view);
    }
}
