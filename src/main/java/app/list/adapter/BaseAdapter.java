package app.list.adapter;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import lib.app.base.ui.adapter.listener.MultiClickListener;

/**
 * RecyclerView adapter set up in a chain: itemCreator makes the rows, itemType picks a row's view
 * type, the listeners get clicks and gestures, preLoadListener is asked for more when the last
 * item is shown, footCreator adds one row after a non-empty list. setDataList keeps the list given,
 * so callers change it in place and then call notifyDataSetChange.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class BaseAdapter<D> extends RecyclerView.Adapter<BaseViewHolder> {
    /** View type of the footer row. */
    public static final int TYPE_FOOT = Integer.MIN_VALUE;

    List<D> dataList = new ArrayList<>();
    ViewHolderFactory<D> itemCreator;
    private ViewHolderFactory footCreator;
    PositionResolver<D> itemType;
    ItemClickListener<D> clickListener;
    ItemClickListener<D> longClickListener;
    private MultiClickListener<D> multiClickListener;
    LoadController loadController;
    AttachListener<D> attachListener;
    /** Binding the item this far from the end asks for more. */
    int preloadCount = 1;
    /** The MultiTypeAdapter whose list this adapter's rows show, if any. */
    BaseAdapter<Object> host;
    /** The rows made, so a removal can move the rows below up without binding them again. */
    private final Set<BaseViewHolder> holders = Collections.newSetFromMap(new WeakHashMap<>());

    public BaseAdapter<D> itemCreator(ViewHolderFactory<D> creator) {
        this.itemCreator = creator;
        return this;
    }

    public BaseAdapter<D> footCreator(ViewHolderFactory creator) {
        this.footCreator = creator;
        return this;
    }

    /** Resolves (item, position) to the row's view type; every row is type 0 without it. */
    public BaseAdapter<D> itemType(PositionResolver<D> resolver) {
        this.itemType = resolver;
        return this;
    }

    public BaseAdapter<D> clickListener(ItemClickListener<D> listener) {
        this.clickListener = listener;
        return this;
    }

    public BaseAdapter<D> longClickListener(ItemClickListener<D> listener) {
        this.longClickListener = listener;
        return this;
    }

    public BaseAdapter<D> multiClickListener(MultiClickListener<D> listener) {
        this.multiClickListener = listener;
        return this;
    }

    public BaseAdapter<D> preLoadListener(LoadController controller) {
        this.loadController = controller;
        return this;
    }

    public BaseAdapter<D> viewAttachListener(AttachListener<D> listener) {
        this.attachListener = listener;
        return this;
    }

    public BaseAdapter<D> setDataList(List<D> list) {
        this.dataList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
        return this;
    }

    public List<D> getDataList() {
        return dataList;
    }

    public void notifyDataSetChange() {
        notifyDataSetChanged();
    }

    public void notifyItemChange(int position) {
        notifyItemChanged(position);
    }

    public void notifyItemChange(int position, Object payload) {
        notifyItemChanged(position, payload);
    }

    public void notifyItemInsert(int position) {
        notifyItemInserted(position);
    }

    public void notifyItemRemove(int position) {
        notifyItemRemoved(position);
        for (BaseViewHolder holder : holders) {
            if (holder.viewHolderPosition > position) holder.viewHolderPosition--;
        }
    }

    public void notifyItemRangeInsert(int start, int count) {
        notifyItemRangeInserted(start, count);
    }

    public void notifyItemRangeRemove(int start, int count) {
        notifyItemRangeRemoved(start, count);
    }

    public void notifyItemRangeChange(int start, int count, Object payload) {
        notifyItemRangeChanged(start, count, payload);
    }

    private boolean hasFoot() {
        return footCreator != null && !dataList.isEmpty();
    }

    @Override
    public int getItemCount() {
        return dataList.size() + (hasFoot() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= dataList.size()) return TYPE_FOOT;
        return itemType == null ? 0 : itemType.indexOf(dataList.get(position), position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder = viewType == TYPE_FOOT
                ? footCreator.createViewHolder(parent.getContext(), parent, viewType)
                : itemCreator.createViewHolder(parent.getContext(), parent, viewType);
        // Set before initView, which may proxy the row's views to this adapter's listeners.
        holder.adapter = this;
        holders.add(holder);
        holder.initView();
        if (viewType != TYPE_FOOT) {
            bindListeners(holder);
        }
        return holder;
    }

    /** The item under a row's current position, or null when the row no longer shows one. */
    D itemAt(int position) {
        List<?> list = host != null ? host.dataList : dataList;
        return position >= 0 && position < list.size() ? (D) list.get(position) : null;
    }

    /** The item type, from the type argument of the `new BaseAdapter<X>() {}` subclass. */
    Class<?> itemClass() {
        Type t = getClass().getGenericSuperclass();
        if (t instanceof ParameterizedType) {
            Type a = ((ParameterizedType) t).getActualTypeArguments()[0];
            if (a instanceof ParameterizedType) a = ((ParameterizedType) a).getRawType();
            if (a instanceof Class) return (Class<?>) a;
        }
        return Object.class;
    }

    @SuppressLint("ClickableViewAccessibility")
    void bindListeners(BaseViewHolder holder) {
        View view = holder.itemView;
        if (clickListener != null) {
            view.setOnClickListener(v -> {
                int p = holder.getBindingAdapterPosition();
                if (itemAt(p) != null) clickListener.onClick(v, p, itemAt(p));
            });
        }
        if (longClickListener != null) {
            view.setOnLongClickListener(v -> {
                int p = holder.getBindingAdapterPosition();
                if (itemAt(p) == null) return false;
                longClickListener.onClick(v, p, itemAt(p));
                return true;
            });
        }
        GestureDetector detector = gestureDetector(holder, view);
        if (detector != null) {
            view.setOnTouchListener((v, e) -> detector.onTouchEvent(e));
        }
    }

    /**
     * A detector that turns touches on a view of the row into multiClickListener calls; null
     * without that listener. The row's itemView gets one; a holder can hand one to its own view
     * (BaseViewHolder.proxyGestureDetector).
     */
    GestureDetector gestureDetector(BaseViewHolder holder, View view) {
        if (multiClickListener == null) return null;
        boolean[] longPressed = new boolean[1];
        return new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(@NonNull MotionEvent e) {
                longPressed[0] = false;
                int p = holder.getBindingAdapterPosition();
                if (itemAt(p) != null) multiClickListener.onDown(view, p, itemAt(p), e);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
                int p = holder.getBindingAdapterPosition();
                if (itemAt(p) != null) multiClickListener.onSingleTap(view, p, itemAt(p), e);
                return true;
            }

            @Override
            public boolean onDoubleTap(@NonNull MotionEvent e) {
                int p = holder.getBindingAdapterPosition();
                if (itemAt(p) != null) multiClickListener.onDoubleTap(view, p, itemAt(p), e);
                return true;
            }

            @Override
            public void onLongPress(@NonNull MotionEvent e) {
                longPressed[0] = true;
                int p = holder.getBindingAdapterPosition();
                if (itemAt(p) != null) multiClickListener.onLongPress(view, p, itemAt(p), e);
            }
        }) {
            // The end of a long press is not a gesture of its own, so it is picked out here.
            @Override
            public boolean onTouchEvent(@NonNull MotionEvent e) {
                boolean handled = super.onTouchEvent(e);
                int action = e.getActionMasked();
                if (longPressed[0] && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                    longPressed[0] = false;
                    int p = holder.getBindingAdapterPosition();
                    if (itemAt(p) == null) return handled;
                    if (action == MotionEvent.ACTION_UP) {
                        multiClickListener.onLongPressUp(view, p, itemAt(p), e);
                    } else {
                        multiClickListener.onLongPressCancel(view, p, itemAt(p), e);
                    }
                }
                return handled;
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        D item = itemAt(position);
        holder.onDataChanged(item, holder.data);
        holder.data = item;
        holder.viewHolderPosition = position;
        holder.adapter = this;
        if (payloads.isEmpty()) {
            holder.onBindViewHolder(item);
        } else {
            holder.onBindViewHolder(item, payloads);
        }
        // Binding the item preloadCount from the end (the last by default) asks for more; posted so a synchronous load does not change the
        // list in the middle of a layout pass.
        if (loadController != null && position == Math.max(0, dataList.size() - preloadCount)
                && loadController.hasMore()) {
            holder.itemView.post(loadController::prepare);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (attachListener != null && holder.getItemViewType() != TYPE_FOOT) attachListener.attach(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (attachListener != null && holder.getItemViewType() != TYPE_FOOT) attachListener.detach(holder);
    }
}
