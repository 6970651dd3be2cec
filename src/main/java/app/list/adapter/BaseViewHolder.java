package app.list.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.common.ui.recycle.GestureView;

import java.util.List;

/**
 * Row of a BaseAdapter: made from a layout or a view; initView runs once after it is made (the
 * adapter calls it), onBindViewHolder for each item shown in it.
 */
public abstract class BaseViewHolder<D> extends RecyclerView.ViewHolder {
    public final Context context;
    /** The item last bound, null for a footer. */
    public D data;
    /** The position of the item last bound. */
    public int viewHolderPosition = -1;
    /** The adapter that bound the row last; its listeners get the proxied clicks. */
    BaseAdapter<D> adapter;
    private long lastTimeClick;

    public BaseViewHolder(Context context, ViewGroup parent, @LayoutRes int layoutId) {
        this(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }

    public D getData() {
        return data;
    }

    /** The row's position in its adapter, or -1 while it shows no item. */
    public int getViewHolderPosition() {
        return getBindingAdapterPosition();
    }

    /** Clicks on these views go to the adapter's click listener, with the view clicked. */
    public void proxyClick(View... views) {
        for (View v : views) {
            if (v != null) v.setOnClickListener(c -> dispatch(c, false));
        }
    }

    /** As proxyClick, but a click within 500 ms of the last one is dropped. */
    public void proxyTimeClick(View... views) {
        for (View v : views) {
            if (v == null) continue;
            v.setOnClickListener(c -> {
                long now = SystemClock.elapsedRealtime();
                if (now - lastTimeClick < 500) return;
                lastTimeClick = now;
                dispatch(c, false);
            });
        }
    }

    /** Long clicks on these views go to the adapter's long click listener. */
    public void proxyLongClick(View... views) {
        for (View v : views) {
            if (v != null) v.setOnLongClickListener(c -> dispatch(c, true));
        }
    }

    /** Touches on this view go to the adapter's multi-click listener, as touches on the row do. */
    public void proxyGestureDetector(GestureView view) {
        if (adapter != null && view != null) view.setGestureDetector(adapter.gestureDetector(this, view));
    }

    private boolean dispatch(View view, boolean longClick) {
        if (adapter == null) return false;
        int p = getBindingAdapterPosition();
        D item = adapter.itemAt(p);
        ItemClickListener<D> l = longClick ? adapter.longClickListener : adapter.clickListener;
        if (item == null || l == null) return false;
        l.onClick(view, p, item);
        return true;
    }

    /** Finds the row's views; runs once, before the first bind. */
    public void initView() {
    }

    /** Runs before each bind with the item about to be bound and the one bound before. */
    public void onDataChanged(D desired, D given) {
    }

    public abstract void onBindViewHolder(D data);

    /** A partial rebind with the adapter's payloads; by default a full bind. */
    public void onBindViewHolder(D data, List<Object> payloads) {
        onBindViewHolder(data);
    }
}
