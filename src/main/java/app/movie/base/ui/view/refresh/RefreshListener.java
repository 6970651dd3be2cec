package app.movie.base.ui.view.refresh;

/**
 * Callbacks of a pull-to-refresh list: pulled down to reload, or scrolled to the end for more.
 */
public interface RefreshListener {
    void onRefresh();

    void onLoadMore();
}
