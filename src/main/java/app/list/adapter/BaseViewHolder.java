package app.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Row of a BaseAdapter: made from a layout or a view; initView runs once after it is made (the
 * adapter calls it), onBindViewHolder for each item shown in it.
 */
public abstract class BaseViewHolder<D> extends RecyclerView.ViewHolder {
    public final Context context;
    /** The item last bound, null for a footer. */
    public D data;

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

    /** Finds the row's views; runs once, before the first bind. */
    public void initView() {
    }

    public abstract void onBindViewHolder(D data);

    /** A partial rebind with the adapter's payloads; by default a full bind. */
    public void onBindViewHolder(D data, List<Object> payloads) {
        onBindViewHolder(data);
    }
}
