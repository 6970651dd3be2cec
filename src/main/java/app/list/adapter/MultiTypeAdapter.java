package app.list.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * One list of mixed items shown through several BaseAdapters: each item goes to the first
 * registered adapter whose item type (its `new BaseAdapter<X>() {}` argument) it is, which then
 * makes, binds and listens to its row as usual.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class MultiTypeAdapter extends BaseAdapter<Object> {
    /** A row's view type is the adapter's index times this, plus the adapter's own view type. */
    private static final int TYPE_STRIDE = 1000;

    private final List<BaseAdapter> adapters = new ArrayList<>();

    public MultiTypeAdapter register(BaseAdapter... children) {
        for (BaseAdapter child : children) {
            child.host = this;
            adapters.add(child);
        }
        return this;
    }

    public MultiTypeAdapter setPreloadCount(int count) {
        this.preloadCount = Math.max(1, count);
        return this;
    }

    public MultiTypeAdapter setLoadController(LoadController controller) {
        preLoadListener(controller);
        return this;
    }

    public MultiTypeAdapter setAttachListener(AttachListener listener) {
        viewAttachListener(listener);
        return this;
    }

    public MultiTypeAdapter setData(List<?> list) {
        setDataList((List<Object>) list);
        return this;
    }

    private int adapterIndex(Object item) {
        for (int i = 0; i < adapters.size(); i++) {
            if (adapters.get(i).itemClass().isInstance(item)) return i;
        }
        throw new IllegalStateException("no adapter registered for " + item);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = dataList.get(position);
        int index = adapterIndex(item);
        BaseAdapter child = adapters.get(index);
        int childType = child.itemType == null ? 0 : child.itemType.indexOf(item, position);
        return index * TYPE_STRIDE + childType;
    }

    private BaseAdapter childOf(int viewType) {
        return adapters.get(viewType / TYPE_STRIDE);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return childOf(viewType).onCreateViewHolder(parent, viewType % TYPE_STRIDE);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The child binds the row; the load-more check stays here, on the whole list.
        childOf(holder.getItemViewType()).onBindViewHolder(holder, position, payloads);
        if (loadController != null && position == Math.max(0, dataList.size() - preloadCount)
                && loadController.hasMore()) {
            holder.itemView.post(loadController::prepare);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        childOf(holder.getItemViewType()).onViewAttachedToWindow(holder);
        if (attachListener != null) attachListener.attach(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        childOf(holder.getItemViewType()).onViewDetachedFromWindow(holder);
        if (attachListener != null) attachListener.detach(holder);
    }
}
