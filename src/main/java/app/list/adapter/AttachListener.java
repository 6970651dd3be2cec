/*
 * Callbacks that tell a listener when a view holder is attached or detached.
 */
package app.list.adapter;

public interface AttachListener<D> {
    void attach(BaseViewHolder<D> holder);

    void detach(BaseViewHolder<D> holder);
}
