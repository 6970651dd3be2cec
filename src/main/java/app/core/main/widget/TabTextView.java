package app.core.main.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A tab title of the indicator bars: the selected tab shows full size in the selected colour,
 * the others shrink to minScale in the normal colour, scaling along while the pager is dragged.
 */
public class TabTextView extends SimplePagerTitleView {

    private final float minScale;

    public TabTextView(Context context, float minScale) {
        super(context);
        this.minScale = minScale;
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setScale(1.0f + (minScale - 1.0f) * leavePercent);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setScale(minScale + (1.0f - minScale) * enterPercent);
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
