package com.zenvorio.qingcheng.search;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.widget.flex.FlexRow;

/**
 * Lays the chips of the search page out left to right, wrapping into rows, and shows at most
 * maxLine rows; items that do not fit are not laid out. The rows of the last layout tell how many
 * items are visible (getFlexLinesInternal).
 */
public class FlexBoxLayoutMaxLinesManager extends RecyclerView.LayoutManager {

    private int maxLine = Integer.MAX_VALUE;
    private final List<FlexRow> rows = new ArrayList<>();

    public FlexBoxLayoutMaxLinesManager(Context context) {
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        requestLayout();
    }

    public List<FlexRow> getFlexLinesInternal() {
        return rows;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        rows.clear();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int rowHeight = 0;
        int inRow = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            if (inRow > 0 && left + w > getPaddingLeft() + width) {
                rows.add(new FlexRow(inRow));
                if (rows.size() >= maxLine) {
                    recycler.recycleView(child);
                    return;
                }
                left = getPaddingLeft();
                top += rowHeight;
                rowHeight = 0;
                inRow = 0;
            }
            addView(child);
            layoutDecoratedWithMargins(child, left, top, left + w, top + h);
            left += w;
            rowHeight = Math.max(rowHeight, h);
            inRow++;
        }
        if (inRow > 0) rows.add(new FlexRow(inRow));
    }
}
