/*
 * Presenter listener plus an item event carrying a wall row's holder, presenter and position.
 */
package app.zenraria;

import androidx.recyclerview.widget.RecyclerView;

import ad.core.state.AdPresenterListener;
import ad.core.state.impl.AdViewPresenter;

public interface WallAdEventListener extends AdPresenterListener {
    void onAdItemEvent(RecyclerView.ViewHolder holder, AdViewPresenter resp, int position);
}
