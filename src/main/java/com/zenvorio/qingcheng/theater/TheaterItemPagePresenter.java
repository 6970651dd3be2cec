/*
 * Drives one tab of the theater list: it keeps the rows in the model, turns load results into
 * adapter notifications and state-layout changes, and turns row clicks into follow requests or
 * playback launches. Loading goes through the model, and AppState.splashShown picks which loader
 * runs. Public entry points such as notifyRangeInserted, setHasMore and updateEmptyStateAsync
 * apply results to the view through runIfAttached. Playing a row first races a follow-info query
 * against a one-second timer. It then plays the followed episode or, failing that, the episode
 * from local history, and third-party dramas (cpId 2) are fetched again through
 * model.requestDramasByIds before launch. Follow changes arrive as MovieUpdateEvent and are
 * applied to both single-movie rows and nested items.
 */
package com.zenvorio.qingcheng.theater;

import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.dp.DPDrama;
import com.lrz.coroutine.Dispatcher;
import com.zenvorio.common.Util;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.main.tt.bean.TTFollowInfoBean;
import com.zenvorio.qingcheng.main.video.MovieInfo;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.rank.RankActivity;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;
import com.zenvorio.qingcheng.theater.bean.TheaterListTypeBean;

import app.coroutine.Logger;
import app.lib.coroutine.flow.AdFlowFactory;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Aggregate;
import app.coroutine.promise.Box;
import app.coroutine.promise.Task;
import app.coroutine.promise.VoidTask;
import app.ads.config.AdCountRepository;
import app.base.ToastUtil;
import app.cache.LruCacheUtil;
import app.base.mvp.BasePresenter;
import app.main.AppState;
import app.event.MovieUpdateEvent;
import app.movie.ui.ShelfContract;
import app.drama.video.FollowActions;
import app.drama.video.FollowRepository;
import app.coroutine.promise.request.AdRequestFlow;
import app.theater.TheaterItemPageFragment;
import app.theater.bean.TheaterGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps no fields of its own: all state lives in model fields (items, pageIndex, hasMore,
 * pageSize, cacheVersion, tabId, selectedPosition, currentItem), which the getters below read
 * directly.
 */
public class TheaterItemPagePresenter extends BasePresenter<TheaterItemPageFragment, TheaterItemPageModel> implements ShelfContract, FollowRepository {

    /**
     * Launches the first drama the SDK returned, with its index set to the first argument minus
     * the second. openDramaByThirdId passes the movie id as the second, so episode 501 on movie
     * 500 gives index 1. A null or empty result, or no context, ends with a toast instead.
     */
    private void openDramaAt(int episodeId, int episodeId2, List<DPDrama> dPDrama) {
        if (dPDrama == null || dPDrama.size() <= 0 || getContext() == null) {
            ToastUtil.show("该剧已下架");
            return;
        }
        DPDrama ttDrama = dPDrama.get(0);
        ttDrama.index = episodeId - episodeId2;
        MultiVideoActivity.launchWithDrama(getContext(), ttDrama, episodeId2);
    }

    /**
     * Used by refreshEmptyState: shows state 1 when the list is empty and content otherwise, and
     * always finishes the refresh layout's loading so a pending pull or load-more indicator stops.
     */
    private void  updateEmptyState() {
        if (getItems().isEmpty()) {
            view.stateLayout.showState(1);
        } else {
            view.stateLayout.showContent();
        }
        view.refreshLayout.finishLoading();
    }

    /**
     * Keeps the ad count fetched in onViewReady (key 206, default 0) as model.adInterval.
     */
    private void setOffset(Integer integer) {
        model.adInterval = integer;
    }

    /**
     * The bounds check makes a stale position from a late caller a no-op. intValue() is needed
     * because passing the Integer itself would pick List.remove(Object), which looks for an equal
     * element instead of removing by index.
     */
    private void removeItem(Integer position) {
        if (position < 0 || position >= model.items.size()) return;
        model.items.remove(position.intValue());
        view.adapter.notifyItemRemove(position);
    }

    /**
     * Only selects row 0 through removeItemAt, which calls model.onItemSelected(0); no row is
     * removed.
     */
    private void scrollToTop() {
        removeItemAt(0);
    }
    /**
     * A range starting at 0 means the list was replaced, so the whole adapter is refreshed and
     * selecting row 0 is posted to run later on the UI thread. Otherwise only the appended rows
     * are announced: start 20 and end 30 inserts 10.
     */
    private void onItemsRangeChanged(int start, int end) {
        if (start == 0) {
            view.adapter.notifyDataSetChange();
            view.recyclerView.post(this::scrollToTop);
        } else {
            view.adapter.notifyItemRangeInsert(start, end - start);
        }
        // An empty result also turns off refresh and load-more, leaving only the empty state.
        if (model.items.isEmpty()) {
            view.stateLayout.showState(1);
            view.refreshLayout.setEnableRefresh(false);
            view.refreshLayout.setEnableLoadMore(false);
        } else {
            view.stateLayout.showContent();
        }
    }
    /**
     * Same as updateEmptyState but shows state 0, the one onViewReady shows when offline.
     */
    private void updateEmptyStateLoaded() {
        if (getItems().isEmpty()) {
            view.stateLayout.showState(0);
        } else {
            view.stateLayout.showContent();
        }
        view.refreshLayout.finishLoading();
    }
    /**
     * Posts a MovieUpdateEvent marked as added, carrying the view's hash code, or 0 when view is
     * null.
     */
    private void onAddedToFollow(MovieInfo movieInfo) {
        ToastUtil.show("已添加到在追中");
        EventBus.getDefault().post(new MovieUpdateEvent(movieInfo.getData(), true, view == null ? 0 : view.hashCode()));
    }
    /**
     * Rolls back the optimistic follow from onItemClick: the row returns to not-in-shelf (2), its
     * watch button is redrawn and the error message is shown.
     */
    private void onWatchFailed(TheaterGroup movie, int position, Throwable e) {
        movie.setIsInShelf2(2);
        view.refreshItemView(position, R.id.tv_watch);
        ToastUtil.show(e.getMessage());
    }
    private void onWatchError(TheaterGroup movie, int position, Throwable e) {
        runIfAttached(() -> onWatchFailed(movie, position, e));
    }
    private void refreshItem(TheaterGroup newItem, TheaterGroup bean, int position) {
        view.playItem(newItem, bean, position);
    }
    private void setLoadMoreEnabled(boolean enable) {
        view.refreshLayout.setEnableLoadMore(enable);
    }
    /**
     * An episode below the movie id, including the -1 returned when no history exists, becomes
     * movieId + 1, so movie 500 with no history starts at 501. Category 1 rows already on that
     * episode reuse the MovieItem, cpId 2 goes through the SDK lookup, and anything else launches
     * by ids.
     */
    private void playEpisode(MovieItem bean, int category, TheaterBaseItemBean data, Integer episodeId) {
        if (episodeId < bean.getMovieId()) {
            episodeId = bean.getMovieId() + 1;
        }
        if (category == 1 && episodeId == bean.getEpisodeId()) {
            MultiVideoActivity.launchWithItem(view.getContext(), bean);
        } else if (data.getCpId() == 2) {
            // 第三方短剧，需要穿山甲SDK再次获取播放数据
            long ttDramaId = bean.getThirdMovieId();
            openDramaByThirdId(ttDramaId, bean.getMovieId(), episodeId);
        } else {
            MultiVideoActivity.launchWithIds(view.getContext(), bean.getMovieId(), episodeId);
        }
    }
    /**
     * Runs on MAIN after the race. It reads the follow query's own results rather than the race
     * result, so when the timer wins and the query holds nothing yet, it falls back to history.
     */
    private void onHistoryLoaded(AdFlow task, MovieItem item, int category, TheaterBaseItemBean data, Integer history) {

        TTFollowInfoBean.FollowInfo response = null;
        // Only the first Box is used, and only when its FollowInfo state is 1; any other state
        // also falls back to history.
        if (task.getResults() != null && !task.getResults().isEmpty() && ((TTFollowInfoBean.FollowInfo) ((Box) task.getResults().getFirst()).value).getState() == 1) {
            response = (TTFollowInfoBean.FollowInfo) ((Box) task.getResults().getFirst()).value;
        }
        if (response != null) {
            int episodeId = response.getEpisode();
            if (episodeId < item.getMovieId()) {
                episodeId = item.getMovieId() + 1;
            }
            if (episodeId == item.getEpisodeId() && category == 1) {
                MultiVideoActivity.launchWithItem(view.getContext(), item);
            } else if (data.getCpId() == 2) {
                // 第三方短剧，需要穿山甲SDK再次获取播放数据
                long ttDramaId = item.getThirdMovieId();
                openDramaByThirdId(ttDramaId, item.getMovieId(), episodeId);
            } else {
                MultiVideoActivity.launchWithIds(view.getContext(), item.getMovieId(), episodeId);
            }
        } else {
            // 没有追剧记录时，从本地观看历史读取
            executeTask(new Task<Integer>() {
                @Override
                public Integer compute() {
                    HistoryBean historyBean = AppDatabase.getInstance().historyDao().findByMovieId(item.getMovieId());
                    return historyBean == null ? -1 : historyBean.getCurrent();
                }
            }).onSuccessOn(Dispatcher.MAIN, id -> playEpisode(item, category, data, id)).startOn(Dispatcher.IO);
        }
    }

    /**
     * Keeps only type-3 entries, removing the rest in place through the iterator, which avoids the
     * ConcurrentModificationException that removing inside a for-each loop would throw.
     */
    private void filterType3(List<TheaterListTypeBean> banners) {
        Iterator<TheaterListTypeBean> iterator = banners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getType() != 3) iterator.remove();
        }
    }
    public void refreshEmptyState() {
        runIfAttached(this::updateEmptyState);
    }
    /**
     * Asks the model for the drama by its third-party id, wrapped in a one-element list. On
     * success openDramaAt computes the index from episodeId and firstSid; a failure is only
     * logged, so the user sees nothing.
     */
    public void openDramaByThirdId(long dramaId, int firstSid, int episodeId) {//第三方短剧，需要三方部分SDK再次获取播放数据
        model.requestDramasByIds(new ArrayList<Long>(){{add(dramaId);}}).onSuccess( dramas -> openDramaAt(episodeId, firstSid, (List<DPDrama>) dramas)).onError(e->
                Logger.log("Theater", "穿山甲查找失败 ："+e.getMessage()));
    }

    /**
     * This and the similar public methods below only hand their view work to runIfAttached.
     */
    public void removeItemAsync(Integer position) {
        runIfAttached(() -> removeItem(position));
    }

    /**
     * begin and end bound a half-open range of model.items positions, and a begin of 0 means the
     * whole list was replaced.
     */
    public void notifyRangeInserted(int begin, int end) {
        runIfAttached(() -> onItemsRangeChanged(begin, end));
    }

    public void updateEmptyStateAsync( ) {
        runIfAttached(this::updateEmptyStateLoaded);
    }
    /**
     * The ad-count fetch runs alongside loading. With network it shows state 2 and loads with the
     * cache allowed; offline it shows state 0 when the layout exists.
     */
    @Override
    public void onViewReady() {
        AdCountRepository.getAdCountWithDefault(206, 0).onSuccess(this::setOffset);
        if (Util.Network.isAvailable()) {
            view.stateLayout.showState(2);
            loadData(true);
        } else if (view.stateLayout != null) {
            view.stateLayout.showState(0);
        }
    }
    /**
     * Only loaded rows can change, so an empty list returns before the event is touched.
     */
    public void onFollowChanged(MovieUpdateEvent event) {
        if (model.items.isEmpty()) {
            return;
        }
        // This mutates the shared event, adding the single movie's id to its id list once, so the
        // subscribers after this one do not count it again.
        if (event.movie != null) {
            if (event.ids == null) event.ids = new ArrayList<>();
            if (!event.ids.contains(event.movie.getMovieId())) event.ids.add(event.movie.getMovieId());
        }
        // An event with neither a movie nor ids has nothing to match.
        if (event.ids == null) return;
        for (Integer id : event.ids) {
            for (int i = 0; i < model.items.size(); i++) {
                final TheaterGroup movie = model.items.get(i);
                // Type 1 rows carry their own follow fields (getMovieId2, setIsInShelf2) and get a
                // partial redraw of the watch button. Other rows update their nested items' fields
                // without any adapter notification.
                if (movie.getType() == 1) {
                    if (movie.getMovieId2() == id) {
                        movie.setIsInShelf2(event.isAdd ? 1 : 2);
                        // Each matching event moves the count by one: 10 followers becomes 11 on
                        // add or 9 on remove.
                        movie.setFollowNum2(event.isAdd ? movie.getFollowNum2() + 1 : movie.getFollowNum2() - 1);
                        view.adapter.notifyItemChange(i, R.id.tv_watch);
                    }
                } else {
                    if (movie.getItems() != null && movie.getItems().size() > 0) {
                        for (TheaterBaseItemBean item : movie.getItems()) {
                            if (item.getMovieId() == id) {
                                item.setIsInShelf(event.isAdd ? 1 : 2);
                                item.setFollowNum(event.isAdd? item.getFollowNum() + 1 : item.getFollowNum() - 1);
                            }
                        }
                    }
                }
            }
        }
    }
    @Override
    public void onArgumentsReady(Bundle arguments, Bundle savedInstanceState) {
        // Saved state is restored first and arguments are applied after it, so a pageType argument
        // (default 2) overrides the saved one. tabId comes only from arguments, as the channel_id
        // int turned into a string ("0" when the key is missing).
        if (savedInstanceState != null) {
            model.pageIndex = savedInstanceState.getInt("curPage", 1);
            model.hasMore = savedInstanceState.getBoolean("hasMore", true);
            model.pageSize = savedInstanceState.getInt("size", model.pageSize);
            model.cacheVersion = savedInstanceState.getInt("pageType", model.cacheVersion);
        }
        if (arguments != null) {
            model.tabId ="" +arguments.getInt("channel_id");
            model.cacheVersion = arguments.getInt("pageType", 2);
        }
        if (LruCacheUtil.getByKey(model.tabId) == null)  model.pageIndex = 1; // 如果没存上次的缓存，那么当前页就要重置为第一页
    }
    /**
     * The view parameter is the clicked child and shadows the presenter's view field, hence the
     * later this.view.
     */
    public void onItemClick(View view, int position, TheaterGroup item) {
        if (!Util.Network.isAvailable()) {
            ToastUtil.show("网络异常，请检查网络");
            return;
        }
        int id = view.getId();
        if (id == R.id.item_rank_more) {
            RankActivity.launch(view.getContext(), item.getRankType(), item.getRankId());
        } else if (item.getItems() != null && !item.getItems().isEmpty()) {
            TheaterBaseItemBean movieItem;
            // Types 1, 11 and 2 use their first item. Other types find the clicked item through
            // the rank_item_index tag and stop if it is missing.
            if (item.getType() == 1 || item.getType() == 11||item.getType() == 2) {
                movieItem = item.getItems().get(0);
            } else {
                Integer index;
                index = (Integer) view.getTag(R.id.rank_item_index);
                if (index == null) return;
                movieItem = item.getItems().get(index);
            }
            // Following is optimistic: the row is marked in shelf (1) and redrawn before
            // addToShelf completes, and onWatchError resets it to 2 on failure. A row already at 1
            // ignores repeat clicks.
            if (id == R.id.ll_watch_container) {
                if (item.getIsInShelf2() == 1) {
                    return;
                }
                MovieItem mi=new MovieItem();
                mi.setMovieId(movieItem.getMovieId());
                mi.setThirdMovieId(movieItem.getThirdMovieId());
                mi.setFirstSid(movieItem.getFirstSid());
                // The episode is set to the first sid as well.
                mi.setEpisodeId(movieItem.getFirstSid());
                mi.setTotalCnt(movieItem.getTotalCnt());
                mi.setResId(movieItem.getCpId());
                item.setIsInShelf2(1);
                // The nested item's count is set from the group's count plus one, so 10 becomes
                // 11.
                movieItem.setFollowNum(item.getFollowNum2()+1);
                this.view.refreshItemView(position, R.id.tv_watch);
                addToShelf(mi).onSuccess(this::onAddedToFollow).onError(e -> onWatchError(item, position, e));
            } else {

                openMovie(movieItem, item.getType());
            }
        }
    }

    public void notifyItemChanged(TheaterGroup newItem, TheaterGroup bean, int position) {
        runIfAttached(() -> refreshItem(newItem, bean, position));
    }

    /** Before the rows are replaced or extended: the previewed row stops and none stays selected. */
    public void prepareListUpdate() {
        model.onItemSelected(-1);
    }

    public void setLastBean(TheaterGroup item) {
        model.currentItem = item;
    }

    /**
     * The flag is stored at once; the load-more switch is handed to runIfAttached.
     */
    public void setHasMore(boolean hasMore) {
        model.hasMore = hasMore;
        runIfAttached(() -> setLoadMoreEnabled(hasMore));
    }

    /**
     * Under AppState.splashShown, the item's prefetched SDK drama plays from episode 1 straight
     * away. Otherwise follow info is fetched, keyed by movie id for cpId 1 and by third-party id
     * for other cpIds, and retried once.
     */
    public void openMovie(TheaterBaseItemBean bean, int category) {
        if (!Util.Network.isAvailable()) {
            ToastUtil.show("网络异常，请检查网络");
            return;
        }

        if (AppState.splashShown) {
            if (bean.getTtBean() == null) {
                ToastUtil.show("数据异常，请刷新");
                return;
            }
            bean.getTtBean().index = 1;//从第1集开始播放
            MultiVideoActivity.launchWithDrama(getContext(), bean.getTtBean(), bean.getMovieId());
            return;
        }
        MovieItem movieItem = new MovieItem().copyFromTheater(bean);
        AdFlow loading = fetchFollowInfo(bean.getCpId() == 1 ? movieItem.getMovieId() : movieItem.getThirdMovieId(), bean.getCpId()).retry(1);
        // A no-op task delayed 1000 ms on MAIN acts as the timer. Whichever flow finishes first
        // triggers onHistoryLoaded, which receives loading itself so it can check whether the
        // query produced a result.
        final AdFlow<Void> timeoutTask = AdFlowFactory.create(new VoidTask());
        // 追剧信息查询最多等待1秒
        Aggregate.race(loading,timeoutTask.runOn(Dispatcher.MAIN).delay(1000)).onSuccessOn(Dispatcher.MAIN, result -> onHistoryLoaded(loading, movieItem, category, bean, result)).start();
    }

    /**
     * Only updates the model's selection through model.onItemSelected; prepareListUpdate passes -1
     * and scrollToTop passes 0.
     */
    public void removeItemAt(int position) {
        model.onItemSelected(position);
    }

    public String getChannelId() {
        return model.tabId;
    }

    public int getCurPage() {
        return model.pageIndex;
    }
    public int getCurrentIndex() {
        return model.selectedPosition;
    }
    public TheaterGroup getLastBean() {
        return model.currentItem;
    }
    /**
     * Returns the model's own list, so any removal or insert through it needs an adapter
     * notification, as removeItem sends.
     */
    public List<TheaterGroup> getItems() {
        return model.items;
    }
    /**
     * splashShown selects loadItems(true, fromCache); otherwise loadTabInfo runs. fromCache is
     * passed through on both paths.
     */
    public void loadData(boolean fromCache) {
        if (AppState.splashShown) model.loadItems(true, fromCache);
        else model.loadTabInfo(fromCache);
    }
    /**
     * Calls loadItems(false, false) under splashShown and loadMore otherwise.
     */
    public void reload() {
        if (AppState.splashShown) {
            model.loadItems(false, false);
        } else {
            model.loadMore();
        }
    }

    public int getPageType() {
        return model.cacheVersion;
    }
    public int getPageSize() {
        return model.pageSize;
    }
    public boolean hasMore() {
        return model.hasMore;
    }

    /**
     * callbacks of interface FollowRepository, each through its shared helper
     */

    @Override
    public AdRequestFlow<TTFollowInfoBean.FollowInfo> queryFollowInfo(long movieId, int cpId) {
        return FollowActions.followWithType(this, movieId, cpId);
    }

    @Override
    public AdRequestFlow<TTFollowInfoBean.FollowInfo> fetchFollowInfo(long movieId, int cpId) {
        // openMovie uses this query and adds retry(1) to it.
        return FollowActions.fetchShelfInfo(this, movieId, cpId);
    }

    @Override
    public AdRequestFlow<TTFollowInfoBean.FollowInfo> fetchDefaultFollowInfo(long ttMovieId) {
        return FollowActions.followDefault(this, ttMovieId);
    }
}
