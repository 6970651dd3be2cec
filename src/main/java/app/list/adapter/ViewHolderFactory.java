package app.list.adapter;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 用户只管创建View、ViewHolder即可
 * */
public interface ViewHolderFactory<D>{
    /**
     * Gets the view type so each type can build its own holder.
     * Raw, as factories that pick among several holder classes return a plain BaseViewHolder.
     */
    @SuppressWarnings("rawtypes")
    BaseViewHolder createViewHolder(Context context, ViewGroup parent, int itemViewType);
}
