/*
 * Maps an item together with its view type to an integer index.
 */
package app.list.adapter;

public interface PositionResolver<D> {
    int indexOf(D item, int itemViewType);
}
