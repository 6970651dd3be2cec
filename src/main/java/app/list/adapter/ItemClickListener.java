package app.list.adapter;

import android.view.View;

/**
 * A click (or long click) on a list row, with its position and item.
 */
public interface ItemClickListener<D> {
    void onClick(View view, int position, D data);
}
