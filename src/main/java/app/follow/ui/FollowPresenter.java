/*
 * Drives the followed-dramas screen: it turns FollowModel loads and follow events into updates of
 * FollowFragment's list, empty view and refresh layout, and handles taps, edit-mode selection and
 * deletion. The model holds items (every adapter row, with appended recommendations after the
 * followed entries), movieList (the followed entries), recommendItems and pendingItems (the
 * current selection). The code treats a followed entry as sitting at the same index in items and
 * movieList. Several public callbacks hand their UI work to runIfAttached, while the private
 * helpers touch the view directly. The interface overrides at the end delegate to static helpers,
 * passing this presenter along.
 */
package app.follow.ui;

import android.view.View;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.zenvorio.qingcheng.R;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.main.MoviePlaySupper;
import com.zenvorio.qingcheng.main.follow.FollowModel;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.main.video.MovieItem;

import app.base.ToastUtil;
import app.base.mvp.BasePresenter;
import app.base.mvp.NamedTask;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.request.AdRequestFlow;
import app.drama.video.FollowActions;
import app.event.IdleEvent;
import app.event.MovieAddEvent;
import app.event.MovieUpdateEvent;
import org.greenrobot.eventbus.EventBus;
import app.movie.ui.ShelfApi;
import app.movie.ui.ShelfContract;
import app.video.drama.sdk.DramaRequests;

import java.util.ArrayList;
import java.util.List;

public class FollowPresenter extends BasePresenter<FollowFragment, FollowModel> implements MoviePlaySupper, ShelfContract {

    /**
     * Used after a load ends, through loadFinished: hides the empty view when items is empty, and
     * stops the refresh layout's load indicator in every case.
     */
    private void updateEmptyState() {
        if (model.items.isEmpty()) {
            view.emptyView.hide();
        }
        view.refreshLayout.finishLoad();
    }

    /**
     * Renders the list after a change: data decides only the empty view (state 1 when empty,
     * hidden otherwise). The adapter is then refreshed as a whole, and the fragment recomputes its
     * visible state.
     */
    private void showList(ArrayList<MovieItem> data) {
        if (data.isEmpty()) {
            view.emptyView.showState(1);
        } else {
            view.emptyView.hide();
        }
        view.refreshLayout.finishLoad();
        view.adapter.notifyDataSetChange();
        view.updateVisibleState();
    }

    /**
     * Re-renders from model.items. updateList goes through runIfAttached again, so when called
     * from notifyListChanged this step is wrapped twice.
     */
    private void refreshList() {
        updateList(model.items);
    }

    /**
     * With nothing on screen, the empty view switches to state 0, the state onViewReady uses when
     * offline. Once rows exist they stay, and only a network-error toast appears.
     */
    private void showLoadError() {
        if (model.items.isEmpty()) {
            view.emptyView.showState(0);
        } else {
            ToastUtil.show("网络异常，请检查网络");
        }
        view.refreshLayout.finishLoad();
    }

    private void scrollToTop() {
        view.recyclerView.scrollToPosition(0);
    }

    /**
     * Applies a MovieUpdateEvent. An event carrying a movie is applied locally to both lists. An
     * event carrying only ids triggers a full reload, deferred until the fragment is shown.
     */
    private void handleFollowEvent(MovieUpdateEvent event) {
        if (event.movie != null) {
            // The index is found in movieList but also used on items, relying on followed entries
            // having the same positions in both lists.
            int index = model.movieList.indexOf(event.movie);
            if (event.isAdd) {
                // Already followed: the stored instance is taken out and reused, but it keeps the
                // event's episode id. The row therefore moves to the top with the new progress
                // instead of appearing twice.
                if (index >= 0) {
                    int lastNum = event.movie.getEpisodeId();
                    event.movie = model.movieList.remove(index);
                    model.items.remove(index);
                    event.movie.setEpisodeId(lastNum);
                }
                // A holder-type-51 entry at the head is dropped before a real follow is inserted,
                // so the two never sit together at index 0.
                if (!model.movieList.isEmpty() && model.movieList.get(0).getHolderType() == 51) {
                    model.items.remove(0);
                    model.movieList.remove(0);
                }
                model.items.add(0, event.movie);
                model.movieList.add(0, event.movie);
                updateList(model.items);
                // Posted so the scroll runs on a later pass of the UI thread instead of inside
                // this update.
                view.recyclerView.post(() -> scrollToTop());
            } else {
                // Removing a movie that is not in the list changes nothing. Otherwise one row is
                // removed with a range notification rather than a full refresh.
                if (index >= 0) {
                    model.items.remove(index);
                    model.movieList.remove(index);
                    view.adapter.notifyItemRangeRemove(index, 1);
                    // When the last follow is gone, a type-51 item is put at index 0 of both
                    // lists; adding to the now empty movieList also lands at index 0.
                    if (model.movieList.isEmpty()) {
                        MovieItem item = MovieItem.getItem(51);
                        model.movieList.add(item);
                        model.items.add(0, item);
                        view.adapter.notifyItemInsert(0);
                    }
                }
            }
            // Both branches end here, so the empty view matches the final size of items.
            if (model.items.isEmpty()) {
                view.emptyView.showState(1);
            } else {
                view.emptyView.hide();
            }
        } else if (event.ids != null) {
            runWhenShown(new NamedTask("onRefresh") {
                @Override
                public void run() {
                    reloadFromServer();
                }
            });
        }
    }

    /**
     * Opens only the first drama of a non-empty result. The start index is episodeId minus
     * movieId, the same difference FollowViewHolder shows as the watched episode: movie 1000 with
     * episode 1004 starts at index 4.
     */
    private void openDrama(List<DPDrama> dramas, MovieItem movieItem) {
        if (dramas != null && dramas.size() > 0) {
            DPDrama drama = dramas.get(0);
            drama.index = movieItem.getEpisodeId() - movieItem.getMovieId();
            MultiVideoActivity.launchWithDrama(view.getContext(), drama, movieItem.getMovieId());
        }
    }

    /**
     * Success callback of loadDramasById; the player is opened through runIfAttached.
     */
    private void openDramaAsync(MovieItem item, List<DPDrama> list) {
        runIfAttached(() -> openDrama(list, item));
    }

    /**
     * The error itself is ignored; only a network-error toast is shown, through runIfAttached.
     */
    private void showRequestError(Throwable e) {
        runIfAttached(() -> ToastUtil.show("网络异常，请检查网络"));
    }

    /**
     * Appends a page to items and recommendItems but not to movieList, so appended rows count as
     * recommendations. With 6 rows and 4 new ones, rows 6 to 9 are announced as inserted.
     */
    private void appendMovies(ArrayList<MovieItem> movies) {
        int itemStart = model.items.size();
        model.items.addAll(movies);
        model.recommendItems.addAll(movies);
        view.adapter.notifyItemRangeInsert(itemStart, movies.size());
    }

    /**
     * Load-more stays enabled while pages remain. The footer from createFootView is shown only
     * once hasMore is false.
     */
    private void setLoadMoreState(boolean hasMore) {
        view.refreshLayout.setLoadMoreEnabled(hasMore);
        view.createFootView(getContext()).setVisibility(hasMore ? View.GONE : View.VISIBLE);
    }

    private void refreshSelectCount() {
        view.notifySize(model.pendingItems.size());
    }

    /**
     * Requests the next page; reloadFromServer is the one that starts again from the first page.
     */
    public void reload() {
        model.loadNextPage();
    }

    /**
     * The argument only decides the empty state; the adapter always redraws everything.
     */
    public void updateList(ArrayList<MovieItem> dataList) {
        runIfAttached(() -> showList(dataList));
    }

    public void notifyListChanged() {
        runIfAttached(() -> refreshList());
    }

    public void showNetworkError() {
        runIfAttached(() -> showLoadError());
    }

    /**
     * Entry for MovieUpdateEvent; the work runs through runIfAttached.
     */
    public void onFollowEvent(MovieUpdateEvent event) {
        runIfAttached(() -> handleFollowEvent(event));
    }

    /**
     * An offline start shows state 0 and issues no request. Otherwise state 2 is shown before the
     * first page is requested.
     */
    @Override
    public void onViewReady() {
        if (!Util.Network.isConnected()) {  //没网直接显示异常状态
            view.emptyView.showState(0);
            return;
        }
        view.emptyView.showState(2);
        model.loadFirstPage();
    }

    /**
     * Rows with movie id 0 are ignored. The recommendation check comes before the edit check, so
     * recommendations open a player even in edit mode.
     */
    public void onItemClick(View view, int position, MovieItem item) {
        if (item.getMovieId() == 0) {
            return;
        }

        // Items past the followed list belong to the recommendations
        if (position > getDisplayList().size()) {
            if (!Util.Network.isConnected()) {
                ToastUtil.show("网络异常，请检查网络");
                return;
            }
            // With 4 followed entries, a tap at position 5 or later lands here and opens the
            // player by movie, episode and third-party id.
            openPlayer(item.getMovieId(), item.getEpisodeId(), item.getThirdMovieId());
            return;
        }

        // In edit mode a tap flips the selection and mirrors it into pendingItems. The change
        // carries the R.id.item_choose payload, which makes FollowViewHolder redraw only its check
        // icon.
        if (isEditing()) {
            item.isSelected = !item.isSelected;
            this.view.adapter.notifyItemChange(position, R.id.item_choose);
            if (item.isSelected) {
                model.pendingItems.add(item);
            } else {
                model.pendingItems.remove(item);
            }
            refreshSelectCount();
        } else {
            if (!Util.Network.isConnected()) {
                ToastUtil.show("网络异常，请检查网络");
                return;
            }
            // resId 1 launches MultiVideoActivity straight from the ids. Any other value first
            // looks up the drama by third-party id and opens it only when the request succeeds.
            if (item.getResId() == 1) {
                MultiVideoActivity.launchWithIds(view.getContext(), item.getMovieId(), item.getEpisodeId());
            } else {
                model.loadDramasById(item.getThirdMovieId())
                        .onSuccess(dramas -> openDramaAsync(item, (List<DPDrama>) dramas))
                        .onError(e -> showRequestError(e));
            }
        }
    }

    public void toastNetworkError() {
        ToastUtil.show("网络异常，请检查网络");
    }

    /**
     * Needs network. Selected entries leave items and movieList, a type-51 item is added if no
     * follow remains, and the list is redrawn before the event is posted.
     */
    public void delete() {
        if (!Util.Network.isConnected()) {
            ToastUtil.show("网络异常，请检查网络");
            return;
        }
        if (!model.pendingItems.isEmpty()) {
            model.items.removeAll(model.pendingItems);
            model.movieList.removeAll(model.pendingItems);
            if (model.movieList.isEmpty()) {
                MovieItem item = MovieItem.getItem(51);  //显示空说明
                model.movieList.add(item);
                model.items.add(0, item);
            }
            updateList(model.items);
            // The posted event carries only the removed movie ids, plus false and the view's hash
            // code (0 without a view).
            ArrayList<Integer> ids = new ArrayList<>();
            for (MovieItem movieItem : model.pendingItems) {
                ids.add(movieItem.getMovieId());
            }
            EventBus.getDefault().post(new MovieUpdateEvent(ids, false, view == null ? 0 : view.hashCode()));
            // finishEdit leaves pendingItems untouched, so the selection is still there for the
            // shelf removal that follows.
            finishEdit();
            removeItemsFromShelf(model.pendingItems);
        }
    }

    /**
     * Entry for a loaded recommendation page, applied through runIfAttached.
     */
    public void addMovies(ArrayList<MovieItem> movieLists) {
        runIfAttached(() -> appendMovies(movieLists));
    }

    public void reloadFromServer() {
        model.loadFirstPage();
    }

    /**
     * Unselects every followed entry and empties pendingItems. needRefresh, which holds the
     * select-all toggle state, goes back to false before the view resets.
     */
    public void clearSelection() {
        model.pendingItems.clear();
        if (!model.movieList.isEmpty()) {
            for (int i = 0; i < model.movieList.size(); i++) {
                model.movieList.get(i).isSelected = false;
            }
        }
        view.needRefresh = false;
        view.reset();
    }

    /**
     * view.needRefresh records whether everything is selected. From false, every followed entry is
     * selected and added to pendingItems. From true, all are unselected and pendingItems stays
     * empty.
     */
    public void toggleSelectAll() {
        model.pendingItems.clear();
        if (!view.needRefresh) {
            if (!model.movieList.isEmpty()) {
                for (int i = 0; i < model.movieList.size(); i++) {
                    model.movieList.get(i).isSelected = true;
                    model.pendingItems.add(model.movieList.get(i));
                }
                view.notifyTitle(view.recyclerView.getResources().getString(R.string.follow_bottom_select_no));
            }
        } else {
            for (int i = 0; i < model.movieList.size(); i++) {
                model.movieList.get(i).isSelected = false;
            }
            view.notifyTitle(view.recyclerView.getResources().getString(R.string.follow_bottom_select));
        }

        // The flag flips after either branch. Then only the check icons of rows 0 to
        // movieList.size()-1 are redrawn, through the R.id.item_choose payload.
        view.needRefresh = !view.needRefresh;
        refreshSelectCount();
        view.adapter.notifyItemRangeChange(0, model.movieList.size(), R.id.item_choose);
    }

    public int getSelectedCount() {
        return model.pendingItems.size();
    }

    /**
     * The model flag is set at once; the load-more UI is updated through runIfAttached.
     */
    public void setHasMore(boolean hasMore) {
        model.hasMore = hasMore;
        runIfAttached(() -> setLoadMoreState(hasMore));
    }

    /**
     * Moves an already followed movie to the top and copies the event's episode id, resId and
     * fullFlag onto the stored instance. A movie not in the list leaves everything unchanged.
     */
    public void onMovieUpdated(MovieAddEvent event) {
        if (event != null) {
            int index = model.movieList.indexOf(event.movie);
            if (index >= 0) {
                int lastNum = event.movie.getEpisodeId();
                int resId = event.movie.getResId();
                int fullFlag = event.movie.getFullFlag();
                event.movie = model.movieList.remove(index);
                model.items.remove(index);
                event.movie.setEpisodeId(lastNum);
                event.movie.setResId(resId);
                event.movie.setFullFlag(fullFlag);
                view.adapter.notifyItemRemove(index);
                model.items.add(0, event.movie);
                model.movieList.add(0, event.movie);
                updateList(model.items);
            }
        }
    }

    /**
     * Clears items, movieList and recommendItems, sets page back to 1 and hasMore to true, then
     * redraws the empty list.
     */
    public void resetList() {
        model.items.clear();
        model.movieList.clear();
        model.recommendItems.clear();
        model.page = 1;
        model.hasMore = true;
        updateList(model.items);
    }

    public void loadFinished() {
        runIfAttached(() -> updateEmptyState());
    }

    /**
     * Toggles edit mode rather than only entering it. Any earlier selection is cleared first, and
     * an item passed in (null means none) starts out selected. A full redraw lets every row
     * re-read the editing flag. Pull-to-refresh is off while editing, and an IdleEvent is posted.
     */
    public void startEdit(MovieItem item) {
        clearSelection();
        model.editing = !model.editing;
        view.notifyShow(isEditing(), "在追");

        if (item != null) {
            item.isSelected = true;
            model.pendingItems.add(item);
        }

        refreshSelectCount();
        view.adapter.notifyDataSetChange();
        view.refreshLayout.setRefreshEnabled(!model.editing);
        EventBus.getDefault().post(new IdleEvent());
    }

    /**
     * Leaves edit mode and re-enables refresh. notifyHide gets true when no real follow remains,
     * meaning an empty list or a type-51 head.
     */
    public void finishEdit() {
        model.editing = false;
        view.refreshLayout.setRefreshEnabled(true);
        view.notifyHide(model.movieList.isEmpty() || model.movieList.get(0).getHolderType() == 51);
    }

    /**
     * Returns every adapter row, followed and recommended, while getDisplayList returns only the
     * followed entries. Both return the model's lists themselves.
     */
    public List<MovieItem> getMovies() {
        return model.items;
    }

    public ArrayList<MovieItem> getDisplayList() {
        return model.movieList;
    }

    public boolean hasMore() {
        return model.hasMore;
    }

    public boolean isEditing() {
        return model.editing;
    }

    /**
     * True only when movieList has an entry and its head is not a type-51 item.
     */
    public boolean hasFollowItems() {
        return !model.movieList.isEmpty() && model.movieList.get(0).getHolderType() != 51;
    }

    /**
     * This override and those below fulfil MoviePlaySupper and ShelfContract by passing this
     * presenter to static helpers in FollowActions, ShelfApi, DramaRequests or MoviePlaySupper.
     */
    @Override
    public AdRequestFlow fetchMovie(long id, int index) {
        return FollowActions.followWithType(this, id, index);
    }

    @Override
    public AdRequestFlow loadData(long id, int index) {
        return FollowActions.fetchShelfInfo(this, id, index);
    }

    @Override
    public void onPause() {
        MoviePlaySupper.defaultOnPause(this);
    }

    @Override
    public AdRequestFlow fetchDetail(long id) {
        return FollowActions.followDefault(this, id);
    }

    @Override
    public AdRequestFlow loadRecommend(int page, int num) {
        return ShelfApi.loadRecommend(this, page, num);
    }

    @Override
    public AdFlow searchDramas(String keyword, int page) {
        return DramaRequests.searchDramas(this, keyword, page);
    }

    @Override
    public void getAuthToken(long movieId, int episodeId, int index) {
        MoviePlaySupper.defaultGetAuthToken(this, movieId, episodeId, index);
    }

    @Override
    public int findPlayIndex(MovieItem item, ArrayList list) {
        return MoviePlaySupper.defaultFindPlayIndex(this, item, list);
    }

    @Override
    public void openPlayer(int movieId, int episodeId, long thirdMovieId) {
        MoviePlaySupper.defaultOpenPlayer(this, movieId, episodeId, thirdMovieId);
    }

    @Override
    public AdFlow loadDramaCategory(String category, int page) {
        return DramaRequests.requestDramaByCategory2(this, category, page);
    }

    @Override
    public void syncShelfState(List newItems, boolean isCache) {
        ShelfApi.syncShelfState(this, newItems, isCache);
    }

    @Override
    public AdFlow removeItemsFromShelf(List list) {
        return ShelfApi.removeItemsFromShelf(this, list);
    }

    @Override
    public AdFlow loadDramaList() {
        return DramaRequests.requestCategoryList(this);
    }

    @Override
    public AdFlow createDrawWidget(DPWidgetDrawParams params) {
        return DramaRequests.requestDrawWidget(this, params);
    }

    @Override
    public void onDramaMovie(int movieId, int index) {
        MoviePlaySupper.defaultOnDramaMovie(this, movieId, index);
    }

    @Override
    public AdFlow loadDramasByIds(List list) {
        return DramaRequests.requestDramasByIds(this, list);
    }
}
