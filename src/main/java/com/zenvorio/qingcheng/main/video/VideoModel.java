/*
 * Model for the episode player page. It keeps the rows the presenter renders (`dataList`), the
 * loaded episodes (`movieItems`), paging flags and the playback cursor (`playingItem`,
 * `selectedPosition`), all as public mutable fields that the presenter reads. `loadMovieDetail`
 * puts the current episode on screen at once, then fetches the full list and merges it around that
 * row on the main thread before scrolling to the target episode. `selectEpisode` runs on each
 * position change: it picks the playable row and asks the presenter to prepare playback. The lock
 * helpers scan `dataList` for the first paid episode, and the request methods pay for episodes or
 * record ad rewards as `AdFlow` results.
 */
package com.zenvorio.qingcheng.main.video;

import androidx.annotation.Nullable;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.common.BaseEntity;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.main.MoviePlaySupper;

import app.cache.LruCacheUtil;
import app.base.mvp.BaseModel;
import app.data.conf.UnlockHelper;
import app.data.conf.UserInfo2;
import app.config.AppCoinConfig;
import app.main.ChannelUtil;
import app.event.MovieAddEvent;
import app.event.PageRefreshEvent;
import app.movie.select.MovieService;
import app.movie.select.ReadConfigService;
import app.movie.select.VideoPresenter;
import app.bi.event.BiEvent;
import app.bi.event.BiManager;
import app.coroutine.Logger;
import app.lib.coroutine.flow.AdFlowFactory;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Resolver;
import app.coroutine.promise.Task;
import app.coroutine.promise.request.RequestBuilder2;
import app.service.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import com.zenvorio.qingcheng.main.video.MovieItem;
import app.movie.select.ReadConfigLoader;
import com.zenvorio.qingcheng.conf.UserReadConfBean;

public class VideoModel extends BaseModel<VideoPresenter> implements MovieService, ReadConfigService, MoviePlaySupper {
    public int movieId;
    public MovieItem currentMovie;
    public String title;
    /** 需要定位到的集 id；-1 表示不指定 */
    public int initialEpisodeId = -1;

    /**
     * 展示模式：2 为书架模式，默认 1。
     */
    public int displayMode = 1;
    /** BI 上报开关：为 true 时成功拉取全集后上报 72-1-4，code 0。 */
    public boolean statsEnabled = false;

    /**
     * Holds episode rows and other, non-`MovieItem` rows. In display mode 2, `indexOf` matches a
     * `MovieItem` by `movieId` plus `episodeId`, so a different instance of the same episode is
     * still found. For example, a fresh object for movie 7, episode 9 finds the stored row. In
     * other modes, or for non-`MovieItem` arguments, the default `ArrayList` lookup applies.
     */
    public ArrayList<Object> dataList = new ArrayList<Object>() {
        @Override
        public int indexOf(@Nullable Object o) {
            // 书架模式下按 movieId + episodeId 匹配
            if (VideoModel.this.displayMode == 2 && o instanceof MovieItem) {
                int notFound = -1;
                for (int index = 0; index < size(); index++) {
                    Object element = get(index);
                    if (element == o) {
                        return index;
                    }
                    if (element instanceof MovieItem) {
                        MovieItem item = (MovieItem) element;
                        int elementMovieId = item.getMovieId();
                        MovieItem target = (MovieItem) o;
                        if (elementMovieId == target.getMovieId() && target.getEpisodeId() == item.getEpisodeId()) {
                            return index;
                        }
                    }
                }
                return notFound;
            }
            return super.indexOf(o);
        }
    };
    public ArrayList<MovieItem> movieItems = new ArrayList<>();
    public int pageNo = 1;
    public int pageSize = 10;
    public boolean hasMore = true;
    /**
     * Set true just before a paged range request, and cleared by both the success and the error
     * callbacks.
     */
    public boolean isLoading;
    /**
     * Only incremented in this class, once each time `selectEpisode` switches `playingItem` to a
     * different episode; at 5 or more it triggers the continuous-play callback.
     */
    public int playCount = 0;
    /**
     * The last position passed to `selectEpisode`, compared with the next one to tell scroll
     * direction.
     */
    public int previousPosition;

    // 当前播放的剧集
    public MovieItem playingItem;
    public int pendingPosition = -1;
    public int pageIndex = 0;
    public int lastRequestId = -1;
    public int retryCount = 0;

    /** The row of the current episode (the presenter's getCurPosition). */
    public int selectedPosition = 0;

    /**
     * Page 1 replaces `movieItems` and later pages append to it; `dataList` is not touched here.
     * `hasMore` stays true only for a full page: with `pageSize` 10, a reply of 7 items sets it
     * false.
     */
    private void onMoviesLoaded(ArrayList<MovieItem> moviesLoaded) {
        isLoading = false;
        if (pageNo == 1){
            // 第一页，清空之前的数据
            movieItems.clear();
        }
        movieItems.addAll(moviesLoaded);

        pageNo++;
        // 判断是否还有更多数据
        hasMore = moviesLoaded.size() >= pageSize;

    }

    /**
     * Clears the loading flag so a later page request can start, then lets the presenter reload
     * from its source.
     */
    private void onLoadError(RequestException requestException) {
        isLoading = false;
        Logger.d("VIDEO_MODEL", "", requestException);
        presenter.refreshFromSource();
    }

    private void syncShelfState(MovieItem item) {
        // On success the returned data is cast to `MovieInfo` and broadcast as a `MovieAddEvent`,
        // so other screens learn that the shelf changed.
        presenter.addToShelf(item).onSuccess(movieInfo -> {
            EventBus.getDefault().post(new MovieAddEvent(((MovieInfo) movieInfo).getData(),true,0));
        });
    }

    /**
     * 首次进入页面 / 刷新时调用：先展示当前集，再拉取全集。
     */
    public void loadMovieDetail() {
        // A `movieId` of 0 means there is nothing to fetch: status 1 is set and no request is
        // made.
        if (movieId == 0) {
            presenter.setStatus(1);
            return;
        }
        // 立即把当前集加入 dataList 并通知插入
        if (currentMovie != null) {
            presenter.onItemPlayed(currentMovie);
            // The episode is shown early only when its list has entries; it becomes row 0 of
            // `dataList`, the only entry of `movieItems`, and the playing item.
            if (!currentMovie.getList().isEmpty()) {
                dataList.add(currentMovie);
                movieItems.clear();
                movieItems.add(currentMovie);
                playingItem = currentMovie;
                presenter.notifyInserted(0,1);
            }
        }
        // 拉取全集 → 主线程追加剩余集 + 跳到目标集
        getMovieItems(movieId)
                .onSuccessOn(Dispatcher.MAIN, this::handleMovieList)
                .onError(this::handleMovieListError);
    }

    /**
     * @param isFirst 为 true 时优先使用缓存数据
     * */
    public AdFlow<ArrayList<MovieItem>> loadRecommendList(boolean isFirst){
        // A cached list under this key is used once and then removed, so the next first load goes
        // to the network. The resolver completes at once with the cached list, and paging state is
        // left unchanged.
        if (isFirst) {
            Object byKey = LruCacheUtil.getByKey("recommend?source=1");
            if (byKey!= null) {
                LruCacheUtil.removeByKey("recommend?source=1");
                Resolver<ArrayList<MovieItem>> arrayListResolver = new Resolver<ArrayList<MovieItem>>() {
                };
                AdFlow<ArrayList<MovieItem>> flow = AdFlowFactory.create(arrayListResolver);
                ArrayList<MovieItem> movieItems1 = (ArrayList<MovieItem>) byKey;
                // 有缓存，直接返回缓存数据
                arrayListResolver.complete(movieItems1);
                movieItems.clear();
                movieItems.addAll(movieItems1);
                return flow;
            }
        }
        // Without a usable cache, the page at `pageNo` is requested and the callbacks update
        // paging state.
        isLoading = true;
        return getMovieItemsRange(pageNo, pageSize)
                .onSuccess(this::onMoviesLoaded)
                .onError(this::onLoadError);
    }

    private void handleMovieList(ArrayList<MovieItem> moviesLoaded) {
        // An empty or null reply is turned into a `RequestException`.
        if (moviesLoaded == null || moviesLoaded.isEmpty()) {
            throw new RequestException("movie list is empty", -1);
        }
        // 检查是否下架
        if (moviesLoaded.get(0).getStatus() == 3 ) {
            // 下架状态
            presenter.showOffShelf();
            return;
        }
        movieItems.clear();
        movieItems.addAll(moviesLoaded);
        presenter.onItemPlayed(moviesLoaded.get(0));
        // 接口拿到全集 → 上报 72-1-4 code=0
        if (statsEnabled) {
            BiManager.sendImmediately(new BiEvent("72-1-4") {{
                putArg("code", "0");
                putArg("movieId", movieId + "");
                putArg("channelId", ChannelUtil.getChannelId());
            }});
        }
        int findIndex = -1;
        // 用已有的当前集对象替换接口返回的同一集，并同步其数据
        if (currentMovie != null && !currentMovie.getList().isEmpty()) {
            // Treats `episodeId` as `movieId` plus a 1-based episode number. For example, movie
            // 1000 with episode 1003 gives index 2. The server's copy at that index is swapped for
            // the on-screen object, after copying its counts and like state across.
            findIndex = currentMovie.getEpisodeId() - currentMovie.getMovieId() - 1;
            MovieItem oldMovie = movieItems.remove(findIndex);
            currentMovie.setTotalCnt(oldMovie.getTotalCnt());
            currentMovie.setFullFlag(oldMovie.getFullFlag());
            currentMovie.setLikeNum(oldMovie.getLikeNum());
            currentMovie.setIsLike(oldMovie.getIsLike());
            movieItems.add(findIndex,currentMovie);
            // Row 0 is refreshed only if it still holds that same object, so the copied like state
            // shows.
            if (!dataList.isEmpty() && dataList.get(0) == currentMovie) {
                presenter.notifyLikeAt(0);
            }
        }
        // Any negative index is normalised to -1, meaning no row is already on screen.
        if (findIndex < -1) {
            findIndex = -1;
        }
        // 插入部分
        int insertEnd = findIndex;
        // Episodes before the current one go in front of it; with `findIndex` 2, two rows are
        // inserted at 0 and the current episode moves to row 2.
        if (findIndex > 0) {
            List<MovieItem> subList = new ArrayList<>(moviesLoaded.subList(0, findIndex));
            dataList.addAll(0,subList);
            presenter.notifyRangeInserted(0,subList.size());
            insertEnd = subList.size();
        }
        // Episodes after the current one are appended. With 5 episodes and `findIndex` 2, rows 3
        // and 4 are added and the presenter is notified from position 3. With -1, the whole list
        // is appended and notified from 0. The slot at `findIndex` is skipped because that episode
        // is already in `dataList`.
        if (findIndex + 1 < moviesLoaded.size()) {
            List<Object> subList = new ArrayList<>(moviesLoaded.subList(findIndex + 1, moviesLoaded.size()));
            dataList.addAll(subList);
            presenter.notifyRangeInserted(insertEnd + 1,subList.size());
        }
        // 滚动到目标集：currentMovie 的 episodeId 优先，否则用 initialEpisodeId
        int targetEpisodeId = initialEpisodeId;
        // The on-screen episode wins over the requested `initialEpisodeId`. If the scan finds no
        // row, `findIndex` keeps its earlier value.
        if (currentMovie != null) {
            targetEpisodeId = currentMovie.getEpisodeId();
        }
        if (targetEpisodeId >= 0) {
            for (int index = 0; index < dataList.size(); index++) {
                Object item = dataList.get(index);
                if (item instanceof MovieItem && ((MovieItem) item).getEpisodeId() == targetEpisodeId) {
                    findIndex = index;
                    break;
                }
            }
        }
        if (moviesLoaded.size() > 0) {
            presenter.scrollToPosition(Math.max(findIndex, 0));
        }
        // The full list has arrived, so paging stops.
        hasMore = false;
    }
    /**
     * Unlike success, the failure report is sent whether or not `statsEnabled` is set; the cause's
     * message is preferred over the wrapper's.
     */
    private void handleMovieListError(RequestException requestException) {
        // 拉取失败 → 72-1-4 code=-1
        BiManager.sendImmediately(new BiEvent("72-1-4") {{
            putArg("code", "-1");
            putArg("movieId", movieId + "");
            putArg("channelId", ChannelUtil.getChannelId());
            putArg("msg", requestException.getCause() != null
                    ? requestException.getCause().getMessage()
                    : requestException.getMessage());
        }});
        // Code 30001 is shown as off shelf; any other error triggers a reload.
        if (requestException.getCode() == 30001) {
            presenter.showOffShelf();
        } else {
            presenter.refreshFromSource();
        }
    }

    public void saveHistory(MovieItem item) {
        // Runs on the IO dispatcher: it writes a history row stamped in epoch seconds, then posts
        // `PageRefreshEvent` so history views reload.
        submitTask(new Task<Boolean>() {
            @Override
            public Boolean compute() {
                HistoryBean historyBean = new HistoryBean();
                historyBean.setImage(item.getImgUrl());
                historyBean.setMovieId(item.getMovieId());
                historyBean.setLastTime(System.currentTimeMillis() / 1000);
                historyBean.setMovieName(item.getName());
                historyBean.setCurrent(item.getEpisodeId());
                historyBean.setCpId(1);
                historyBean.setCompleteAll(0);
                AppDatabase.getInstance().historyDao().insert(historyBean);
                EventBus.getDefault().post(new PageRefreshEvent(0));
                return true;
            }
        }).execute(Dispatcher.IO);

    }

    public void selectEpisode(int newPosition){
        // Out-of-range positions are ignored and leave `previousPosition` unchanged.
        if (newPosition >= dataList.size() || newPosition < 0) {
            return;
        }
        int oldPosition = previousPosition;
        previousPosition = newPosition;
        Object item = dataList.get(newPosition);
        final boolean isLayer = item instanceof MovieItem;
        if (isLayer) {
            selectedPosition = newPosition;
        } else {
            // A non-episode row hands selection to its neighbour in the scroll direction. For
            // example, moving from 4 to 3 selects 2, while moving from 2 to 3 selects 4.
            if (oldPosition > newPosition) {
                // 向上
                selectedPosition = newPosition - 1;
            } else {
                selectedPosition = newPosition + 1;
            }
        }
        // Playback is prepared here only for an episode row for which `isLocked` returns true.
        // Re-selecting the episode already playing skips the prepare but still runs the
        // continuous-play check.
        if (isLayer && presenter.isLocked(newPosition)) {
            MovieItem item1 = (MovieItem) item;
            if (playingItem != item1) {
                // 播放下一集的逻辑放到这里了
                playCount += 1;
                MovieItem old = playingItem;
                playingItem = item1;
                presenter.schedulePrepare(item1, old, newPosition);
                // 书架模式：切换到新的剧集时同步收藏状态
                if (item1.isInShelf() && displayMode == 2) {
                    syncShelfState(item1);
                }
            }

            // Posted to the main dispatcher so the continuous-play callback runs after this
            // selection finishes.
            submitTask(new Task<Void>() {
                @Override
                public Void compute() {
                    if (playCount >= 5 && playingItem != null) {
                        presenter.onContinuousPlay(newPosition, playingItem);
                    }
                    return null;
                }
            }).execute(Dispatcher.MAIN);

        } else {
            // Any other row clears the playing item, and the presenter is told to prepare nothing
            // while releasing the old one.
            MovieItem old = playingItem;
            playingItem = null;
            presenter.schedulePrepare(null, old, newPosition);
        }
    }

    public AdFlow<Boolean> payMovie(MovieItem movieItem) {
        return submitRequest(new RequestBuilder2<PayResult>() {
            {
                url("https://api.example/goway/gozili/app/user/asset/payMovie");
                param("movieId", String.valueOf(movieItem.getMovieId()));
                param("cpId", "1");
                param("episodeId", String.valueOf(movieItem.getEpisodeId()));
            }
        }).onSuccess(moviePayInfo -> {
            // The balance in `UserInfo2` is updated from the response whenever data is present,
            // even if the purchase did not succeed.
            if (moviePayInfo.getData() != null) {
                ServiceLocator.registry.get(UserInfo2.class).setAmount(moviePayInfo.getData().getAmount());
            }
        }).map(moviePayInfo -> {
            // The result is the server's success flag, or false when the reply has no data.
            if (moviePayInfo.getData() == null) {
                return false;
            } else {
                return moviePayInfo.getData().isSuccess();
            }
        }).start();
    }

    /**
     * Reports one ad-unlocked episode along with its ad status and `ecpm`; the result is true when
     * the reply carries data.
     */
    public AdFlow<Boolean> saveAdReward(int adStatus,float ecpm,MovieItem movieItem) {
        return submitRequest(new RequestBuilder2<BaseEntity<String>>() {
            {
                url("https://api.example/goway/gozili/app/user/asset/saveMovie");
                param("movieId", String.valueOf(movieItem.getMovieId()));
                param("adStatus", adStatus+"");
                param("ecpm", ecpm+"");
                param("episodeId", String.valueOf(movieItem.getEpisodeId()));
            }
        }).map(baseEntity -> baseEntity.getData() != null)
        .start();
    }

    public void saveAdRewardMulti(int adStatus,float ecpm,MovieItem... movieItem) {
        // Needs at least one item. The movie id comes from the first item, and episode ids are
        // joined with commas, e.g. "11,12,13".
        String movieId = String.valueOf(movieItem[0].getMovieId());
        StringBuilder episodeIds = new StringBuilder();
        for (int i = 0; i < movieItem.length; i++) {
            episodeIds.append(movieItem[i].getEpisodeId());
            if (i < movieItem.length - 1) {
                episodeIds.append(',');
            }
        }
        submitRequest(new RequestBuilder2<BaseEntity<String>>() {
            {
                url("https://api.example/goway/gozili/app/user/asset/saveMovieMulti");
                param("movieId", movieId);
                param("adStatus", adStatus+"");
                param("ecpm", ecpm+"");
                param("episodeIds", episodeIds.toString());
            }
        })
                                                 .map(baseEntity -> {
            // A reply without data becomes an error, which is only logged; callers get no result
            // from this method.
            if (baseEntity.getData() == null) {
                throw new RequestException("unlock error,data is null", 0);
            }
            return movieItem;
        }).onError(requestException -> {
            Logger.d("VIDEO_PRESENTER",requestException.getMessage(),requestException);
        }).start();
    }

    public MovieItem getFirstLockedItem() {
        // Returns null when no unlock path exists (no VIP unlock, switch status 2, no ad unlock)
        // or when the user's VIP is still valid.
        if (!UnlockHelper.isVipUnlockAllowed() && ServiceLocator.registry.get(AppCoinConfig.class).getSwitchStatus() == 2
                && !UnlockHelper.isAdUnlockAllowed()) {
           return  null;
        } else {
            // VIP状态检测，且没过期
            if (ServiceLocator.registry.get(UserInfo2.class).isVipValid()) {
                return null;
            }
        }
        for (Object item : dataList) {
            if (item instanceof MovieItem) {
                // 找到第一条被锁定的
                MovieItem movie = (MovieItem) item;
                // list 为空或首集免费 → 继续扫下一个
                if (!movie.getList().isEmpty() && !movie.getList().get(0).isFree()) {
                    return movie;
                }
            }
        }
        return null;
    }

    /**
     * 决定可以滑到的最后位置
     */
    public int getLastFreeIndex() {
        // 列表正序遍历, 第一个锁定视频，前面的是可以滚动的
        // 如果是会员提供全部视频的滚动权限
        if (!UnlockHelper.isVipUnlockAllowed() && ServiceLocator.registry.get(AppCoinConfig.class).getSwitchStatus() == 2
                && !UnlockHelper.isAdUnlockAllowed()) {
            // Both gates give full scroll access, i.e. the last row; an empty list yields -1.
            return dataList.size() - 1;
        } else {
            // VIP状态检测，且没过期
            if (ServiceLocator.registry.get(UserInfo2.class).isVipValid()) {
                return dataList.size() - 1;
            }
        }
        int findIndex = 0;
        for (Object item : dataList) {
            if (item instanceof MovieItem) {
                MovieItem movie = (MovieItem) item;
                // 找到第一条被锁定的
                // list 空或首集免费 → 继续扫下一个
                if (!movie.getList().isEmpty() && !movie.getList().get(0).isFree()) {
                    break;
                }
            }
            // Counts every row, episode or not, before the first locked episode, so the result is
            // that episode's own row. For example, with [free, ad, free, locked] the result is 3.
            // With nothing locked the count reaches size and is clamped to the last index.
            findIndex += 1;
        }
        if (findIndex  > dataList.size()-1) {
            findIndex = dataList.size()-1;
        }
        return findIndex;
    }

    public int findNearestMovieIndex(int pos) {
        if (pos < 0 || pos >= dataList.size()) {
            return 0;
        }
        if (dataList.get(pos) instanceof MovieItem) {
            return pos;
        }
        // Searches outward one step at a time, checking the left side first, so ties go to the
        // earlier row. It returns 0 when no episode row exists or `pos` is out of range.
        int left = pos - 1;
        int right = pos + 1;
        while(true) {
            if (left >= 0 && dataList.get(left) instanceof MovieItem) {
                return left;
            }
            if (right < dataList.size() && dataList.get(right) instanceof MovieItem) {
                return right;
            }
            left -= 1;
            right += 1;
            if (!(left >= 0 || right < dataList.size())) {
                break;
            }
        }
        return 0;
    }

    public MovieItem findNextMovieItem(int pos) {
        // Walks forward recursively over non-episode rows, and returns null past the end.
        if (pos >= dataList.size()) {
            return null;
        }
        Object item = dataList.get(pos);
        if (item instanceof MovieItem) {
            return (MovieItem) item;
        }
        return findNextMovieItem(pos + 1);
    }

    public MovieItem findPrevMovieItem(int pos) {
        // Walks backward recursively, and returns null once `pos` drops below 0.
        if (pos < 0 || pos >= dataList.size()) {
            return null;
        }
        Object item = dataList.get(pos);
        if (item instanceof MovieItem) {
            return (MovieItem) item;
        }
        return findPrevMovieItem(pos - 1);
    }

    /**
     * callbacks of interface MovieService, each through its shared helper
     */

    @Override
    public AdFlow<UserReadConfBean> loadConfig() {
        // Passes this model to the shared loader, which produces the reading config flow.
        return ReadConfigLoader.loadReadConfig(this);
    }

    /** Entering the episode page (display mode 2): the episode list result is reported (72-1-4). */
    public void onPlayEnter() {
        statsEnabled = true;
    }
}
