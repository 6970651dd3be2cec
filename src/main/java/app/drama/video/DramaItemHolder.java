/*
 * Base for a clickable drama list item: setters store the item, its position and an SDK callback,
 * and each click hands the clicked view and that callback to the subclass's bindView.
 */
package app.drama.video;

import android.view.View;

import com.bytedance.sdk.dp.IDPDramaListener;
import com.zenvorio.qingcheng.main.video.MovieItem;

import app.list.adapter.listener.ClickListener;

public abstract class DramaItemHolder extends ClickListener {

    public MovieItem item;
    public int position;

    public IDPDramaListener.Callback callback;

    @Override
    public void onViewClick(View view) {
        // Passes whichever callback setCallback stored last; it stays null if none was set.
        bindView(view, callback);
    }

    public abstract void bindView(View view, IDPDramaListener.Callback callback);

    public void setCallback(IDPDramaListener.Callback callback) {
        this.callback = callback;
    }

    public void setItem(MovieItem item) {
        this.item = item;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
