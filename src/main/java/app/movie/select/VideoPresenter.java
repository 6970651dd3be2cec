/*
 * Drives a vertical feed of drama episodes and feed ads inside VideoPlayFragment, choosing how to
 * load the list from model.displayMode: 2 loads one series by model.movieId, 3 takes the rank list
 * from a parent HotRankFragment, and other values page through a recommend list. Whenever an item
 * becomes current, onPositionChanged updates the row, reports progress and either starts a
 * five-step countdown or cancels it; an expired countdown leads to unlockByAd, and reward ad
 * results flow through handleAdState into unlockItems. Like and follow taps change the MovieItem
 * and the adapter at once, roll back in error callbacks, and post EventBus events tagged with the
 * view's hashCode so that other screens can sync. State is shared through the model (dataList
 * mixing MovieItem and AdRequester entries, selectedPosition, pendingPosition, pageIndex) and
 * through the request fields below, and onArgumentsReady has to fill the model before onViewReady
 * picks a loading path.
 */
package app.movie.select;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.qingcheng.R;
import com.zenvorio.common.Util;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.TaskInfo;
import com.zenvorio.qingcheng.hotlist.HotListActivity;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.main.tt.bean.TTFollowInfoBean;
import com.zenvorio.qingcheng.main.video.MovieInfo;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.MovieList;
import com.zenvorio.qingcheng.main.video.VideoItem;
import com.zenvorio.qingcheng.main.video.VideoModel;
import com.zenvorio.qingcheng.user.recharge.RechargeActivity;
import com.zenvorio.qingcheng.user.recharge.RechargeVIPActivity;

import ad.core.model.AdRequest;
import ad.core.model.AdRequester;
import ad.core.model.AdResult;
import app.ads.config.AdCountRepository;
import app.base.ToastUtil;
import app.cache.ConcurrentCache;
import app.util.crypto.DesUtil;
import app.base.mvp.BasePresenter;
import app.base.mvp.NamedTask;
import app.task.chain.ChainedTask;
import app.data.conf.GuideConfig;
import app.data.conf.UnlockConf;
import app.data.conf.UnlockData;
import app.data.conf.UnlockHelper;
import app.data.conf.UserInfo2;
import app.data.conf.UserSetting;
import app.config.AppAdsConfig;
import app.config.AppCoinConfig;
import app.main.ChannelUtil;
import app.video.drama.sdk.DramaService;
import app.video.drama.sdk.DramaRequests;
import app.event.ItemIdEvent;
import app.event.MovieSelectEvent;
import app.event.MovieUpdateEvent;
import app.pay.SourceKey;
import app.bi.event.BiEvent;
import app.bi.event.BiManager;
import app.bi.event.BiReporter;
import app.report.time.TimestampHolder;
import app.movie.ui.LikeApi;
import app.movie.ui.LikeContract;
import app.movie.ui.ShelfApi;
import app.movie.ui.ShelfContract;
import app.movie.ui.UnlockAgainDialog;
import app.drama.video.FollowActions;
import app.drama.video.FollowRepository;
import app.drama.video.DramaEpisodePresenter;
import app.video.multi.MultiVideoFragment;
import movie.hotrank.HotRankFragment;
import app.coroutine.Logger;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Resolver;
import app.coroutine.promise.Task;
import app.coroutine.promise.VoidTask;
import app.coroutine.promise.request.AdRequestFlow;
import app.lib.coroutine.flow.AdFlowFactory;
import app.service.ServiceLocator;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter bound to a VideoPlayFragment view and a VideoModel. The shelf, drama, follow and like
 * contract methods at the end hand this presenter to static helpers, so those requests run under
 * its task handling.
 */
public class VideoPresenter extends BasePresenter<VideoPlayFragment, VideoModel>
        implements ShelfContract, DramaService, FollowRepository, LikeContract {

    /**
     * Set to true in preloadAd when a reward ad preload starts and reset only by onRewardAdState
     * on code 1 or 6; while it is true, preloadAd returns without requesting.
     */
    public boolean adPreloading = false;

    /**
     * Counts how many times in a row the unlock-again dialog has been offered; showUnlockDialog
     * stops at 2, and resetUnlock puts it back to 0.
     */
    public int unlockRetryCount = 0;

    /**
     * Delayed task that prepares the next episode in the player; prepareNextPlay cancels and
     * replaces it on each call, and onDestroy cancels it.
     */
    public AdFlow<Void> prePlayRequest;
    /**
     * Pending timer that calls autoPlayNext(true) after the card ad's auto-play seconds; cancelled
     * by scheduleAutoPlay, cancelAutoPlay and onLoadEnd.
     */
    public AdFlow<Void> autoPlayRequest;
    /**
     * Feed ad being loaded for the stream; once loaded, insertAdAt places it into dataList and
     * sets this to null so that the same requester is not inserted twice.
     */
    public AdRequester adRequester;
    /**
     * Repeating task that decrements MovieViewHolder.countdownSeconds; cancelCountdown stops it.
     */
    public AdFlow<Integer> countdownRequest;
    /**
     * 500 ms delayed task that shows the loading view only if the coin payment has not answered by
     * then; each result path cancels it.
     */
    public AdFlow<Void> unlockRequest;
    /**
     * Uptime in ms of the last video ad shown by checkAutoPlay; 0 lets the next non-posted
     * autoPlayNext through the throttle.
     */
    public long lastAutoPlayMillis = 0L;

    public int getCurPosition() {
        return model.selectedPosition;
    }

    public int getStartPage() {
        return model.pageNo;
    }

    /**
     * Returns the constant 1 regardless of model.pageNo, unlike getStartPage.
     */
    public int getCurPage() {
        return 1;
    }

    /**
     * Goes through runIfAttached so that status changes from async callbacks don't touch a
     * detached view.
     */
    public void setStatus(int status) {
        runIfAttached(() -> {
            setEmptyStatus(status);
        });
    }

    private void setEmptyStatus(int status) {
        view.defaultPageView.showStatus(status);
    }

    public boolean hasMore() {
        return model.hasMore;
    }

    /**
     * Central handler for an item becoming current. It shows or hides speed controls by item type,
     * then either treats the position as locked (cancel countdown, maybe drop playingItem) or
     * reports progress, restarts the countdown, tries a coin unlock and records selectedPosition.
     * After either branch the model's episode selection and the parent paging check are updated.
     */
    public void onPositionChanged(int position) {
        if (view == null) {
            return;
        }

        // Out-of-range positions skip the label update but still reach the lock branch; isLocked
        // returns true for negative positions.
        if (position >= 0 && position < model.dataList.size()) {
            Object object = model.dataList.get(position);
            if (object instanceof MovieItem) {
                view.showSpeedControls();
                MovieItem movieItem = (MovieItem) object;
                // Shows the first video's name, or an empty label when the item has no videos.
                view.videoNumText.setText(movieItem.getList().isEmpty() ? "" : movieItem.getList().get(0).name);
            } else {
                view.hideSpeedControls();
            }
        }
        if (isLocked(position)) {
            cancelCountdown();
            // playingItem is cleared only when the player is not between PREPARING and COMPLETE,
            // so an item still preparing or playing stays the current movie.
            if (view.player != null &&
                    (view.player.getPlayerState().value >= PlayerState.COMPLETE.value ||
                            view.player.getPlayerState().value < PlayerState.PREPARING.value)) {
                model.playingItem = null;
            }
        } else {
            if (position >= 0 && position < model.dataList.size() && model.dataList.get(position) instanceof MovieItem
                    && !((MovieItem) model.dataList.get(position)).getList().isEmpty()) {
                MovieItem movieItem = (MovieItem) model.dataList.get(position);
                // Episode ids here are offset by the movie id, so the difference is the episode
                // number: movie 1000 with episode 1003 reports 3.
                int endId = movieItem.getEpisodeId() - movieItem.getMovieId();
                BiReporter.reportProgress(movieItem.getMovieId(), endId, 1);
            }
            // Reset to 5 before startCountdown, because startCountdown returns early while the
            // count is 0, as it is after notifyTimerItem.
            MovieViewHolder.countdownSeconds = 5;
            startCountdown(position);
            // May start a coin unlock of this item when the balance covers its price and the
            // auto-unlock setting is on.
            markPlaying(position);
            // selectedPosition only moves on the unlocked branch; locked positions leave the
            // previous selection in place.
            model.selectedPosition = position;
        }
        model.selectEpisode(position);
        checkParentPanel();
    }

    /**
     * Inserts the loaded feed ad right after position once enough items have passed since the last
     * ad. With pendingPosition -1 and pageIndex 3, position 2 gives 2 - (-1) = 3 and inserts at 3,
     * setting pendingPosition to 3, so the next insert needs position 6 or more. The guards skip
     * ads for closed feeds, VIP users, feed switch 2, page type 3 and an interval that is not yet
     * known.
     */
    public void insertAdAt(int position) {
        if (view.getFeedAdManager().isClosed()) {
            return;
        }
        if (ServiceLocator.INSTANCE.get(UserInfo2.class).isVipValid()) {
            return;
        }
        if (ServiceLocator.INSTANCE.get(AppAdsConfig.class).getVideoFeedSwitch() == 2) {
            return;
        }
        if (getPageType() == 3) {
            return;
        }
        // pageIndex stays 0 until onAdIntervalLoaded sets it, with a floor of 2.
        if (model.pageIndex <= 0) {
            return;
        }
        // Only a requester that has finished loading is inserted; otherwise this visit is skipped
        // and later visits retry.
        if (adRequester == null || !adRequester.isLoaded()) {
            return;
        }
        if (position - model.pendingPosition >= model.pageIndex) {
            model.dataList.add(position + 1, adRequester);
            view.adapter.notifyItemInsert(position + 1);
            model.pendingPosition = position + 1;
            // A fresh requester is built later by onAdIntervalLoaded or updateAdRequester.
            adRequester = null;
        }
    }

    /**
     * Handles ad result code 7: a toast if the user is still on the same item, and an unlock reset
     * when the item now on screen counts as locked.
     */
    private void checkPlayAfterAd(int position) {
        int currentPos = view.layoutManager.findFirstVisibleItemPosition();
        if (currentPos == position) {
            runWhenShown(() -> {
                ToastUtil.show("");
            });
        }
        if (isLocked(currentPos)) {
            resetUnlock();
        }
    }

    /**
     * Clears the throttle and after 5 s calls autoPlayNext(true), which skips the interval check,
     * so the first auto-play ad can come without waiting a full interval.
     */
    public void startAutoPlayTimer() {
        lastAutoPlayMillis = 0;
        executeTask(new Task<Void>() {
            void prepare() {
                autoPlayNext(true);
            }

            @Override
            public Void compute() {
                // runIfAttached guards the view access, because the delayed task may fire after
                // the fragment has gone.
                runIfAttached(() -> {
                    prepare();
                });
                return null;
            }
        }).executeDelayed(Dispatcher.MAIN, 5000L);
    }

    /**
     * Order matters: onPositionChanged updates selectedPosition first, and checkAutoPlay compares
     * getCurPosition against the ads start position.
     */
    public void onItemVisible(int position) {
        onPositionChanged(position);
        insertAdAt(position);
        autoPlayNext(false);
    }

    /**
     * Entry point for the auto-play video ad. Posted calls (fromPost true) skip the throttle;
     * visibility calls need the card ad's auto-play seconds to have passed since
     * lastAutoPlayMillis. With 10 s configured, a visit 7000 ms after the last ad returns early.
     */
    public void autoPlayNext(boolean fromPost) {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        if (locator.get(UserInfo2.class).isVipValid()) {
            return;
        }
        if (locator.get(AppAdsConfig.class).getBannerSwitch() == 2) {
            return;
        }
        int autoPlay = view.getCardAdManager().getAutoPlaySeconds();
        if (!fromPost && (SystemClock.uptimeMillis() - lastAutoPlayMillis < autoPlay * 1000L)) {
            return;
        }
        checkAutoPlay();
    }

    /**
     * Applies a follow change made elsewhere. A lone movie is added to the id list so both event
     * forms share one loop. The count comes from the event's movie when present, otherwise it
     * moves by one.
     */
    public void onFollowEvent(MovieUpdateEvent item) {
        if (model.dataList.isEmpty()) {
            return;
        }
        if (item.movie != null) {
            if (item.ids == null) {
                item.ids = new ArrayList<>();
            }
            item.ids.add(item.movie.getMovieId());
        }
        if (item.ids == null) {
            return;
        }
        MovieItem movieItem = new MovieItem();
        // One probe MovieItem is reused with each id, and indexOf finds the first element equal to
        // it under MovieItem.equals; only that first match is updated.
        for (Integer movieId : item.ids) {
            movieItem.setMovieId(movieId);
            int index = model.dataList.indexOf(movieItem);
            if (index >= 0) {
                MovieItem target = (MovieItem) model.dataList.get(index);
                target.setInShelf(item.isAdd);
                target.setFollowNum(item.isAdd ? (item.movie == null ? target.getFollowNum() + 1 : item.movie.getFollowNum()) :
                        (item.movie == null ? target.getFollowNum() - 1 : item.movie.getFollowNum()));
                view.adapter.notifyItemChange(index, R.id.image_follow);
            }
        }
    }

    /**
     * Syncs like state from another screen for items with the same movie and episode id. isLike 1
     * means liked and 2 means not liked.
     */
    public void onLikeEvent(MovieSelectEvent item) {
        if (model.dataList.isEmpty()) {
            return;
        }
        if (item.movie == null) {
            return;
        }

        int movideId = item.movie.getMovieId();
        int episodeId = item.movie.getEpisodeId();
        for (int i = 0; i < model.dataList.size(); ++i) {
            Object object = model.dataList.get(i);
            if (!(object instanceof MovieItem)) {
                continue;
            }
            MovieItem mi = (MovieItem) object;
            if (mi.getMovieId() == movideId && mi.getEpisodeId() == episodeId) {
                // Items already in the target state are only redrawn, so the like count is not
                // moved twice for a change this presenter made itself.
                if ((item.isAdd && mi.getIsLike() == 1) || (!item.isAdd && mi.getIsLike() != 1)) {
                    view.adapter.notifyItemChange(i, R.id.image_like);
                    continue;
                }
                mi.setIsLike(item.isAdd ? 1 : 2);
                mi.setLikeNum(mi.getLikeNum() + (item.isAdd ? 1 : -1));
                view.adapter.notifyItemChange(i, R.id.image_like);
            }
        }
    }

    /**
     * Dispatches row taps by view id after a network check, so none of these actions start
     * offline.
     */
    @SuppressLint("NonConstantResourceId")
    public void onItemClick(View v, int position, MovieItem data) {
        if (!Util.Network.isConnected()) {
            ToastUtil.show("");
            return;
        }
        switch (v.getId()) {
            case R.id.fl_rank_container:
                view.startActivity(new Intent(getContext(), HotListActivity.class));
                break;
            case R.id.fl_title_container:
            case R.id.text_movie_title:
            case R.id.text_next:
                // Title taps open the multi-video page only on page types 1 and 3; on type 2 they
                // do nothing.
                if (getPageType() == 1 || getPageType() == 3) {
                    openMultiVideo(v.getContext(), data);
                }
                break;
            case R.id.image_like:
            case R.id.text_like_num:
                toggleLike(position, data);
                break;
            case R.id.image_select:
            case R.id.text_movie_select:
                view.showEpisodeSelector();
                break;
            case R.id.image_follow:
            case R.id.text_follow_num:
                toggleFollow(position, data);
                break;
            case R.id.ll_movie_num:
                if (getPageType() == 2) {
                    view.showEpisodeSelector();
                } else if (getPageType() == 1 || getPageType() == 3) {
                    openMultiVideo(v.getContext(), data);
                }
                break;
            case R.id.ll_unlock_ad:
                unlockByAd(data, position);
                break;
            case R.id.ll_unlock_money:
                // return rather than break: an item without videos has no price to compare.
                if (data.getList().isEmpty()) {
                    return;
                }
                // Coins cover the first video's price: pay now; otherwise open recharge with type
                // 1.
                if (ServiceLocator.INSTANCE.get(UserInfo2.class).getAmount() >= data.getList().get(0).getPrice()) {
                    unlockMovie(data, position);
                } else {
                    openRecharge(v.getContext(), 1);
                }
                break;
            case R.id.ll_unlock_vip:
                openRecharge(v.getContext(), 0);
                break;
            // Other taps toggle playback. If the player is in neither a paused nor a playing state
            // and the item counts as locked, the position is processed again.
            default:
                if (view.player != null) {
                    if (view.player.getPlayerState() == PlayerState.PAUSE || view.player.getPlayerState() == PlayerState.PREPARED) {
                        view.player.resume();
                    } else if (view.player.getPlayerState() == PlayerState.START || view.player.getPlayerState() == PlayerState.RESUME) {
                        view.player.pause();
                    } else if (isLocked(position)) {
                        onPositionChanged(position);
                    }
                }
                break;
        }
    }

    /**
     * Cancels any pending preload, schedules an 800 ms task that prepares the next MovieItem after
     * position, and starts the current video at once. The preload is delayed, so it always runs
     * after playVideo has begun.
     */
    private void prepareNextPlay(int position, MovieItem currentData, MovieItem previousData) {
        if (prePlayRequest != null) {
            prePlayRequest.cancel();
            prePlayRequest = null;
        }
        prePlayRequest = executeTask(new Task<Void>() {
            @Override
            public Void compute() {
                MovieItem item = model.findNextMovieItem(position + 1);
                if (item != null) {
                    String url = item.getUrl();
                    // No URL means nothing to prepare, so the preload stops without touching the
                    // player.
                    if (TextUtils.isEmpty(url)) {
                        return null;
                    }

                    if (!url.startsWith("http://")) {
                        url = DesUtil.decrypt(url, "");
                    }

                    TaskInfo taskInfo = new TaskInfo.Builder()
                            .videoID(item.getVideoId())
                            .url(url)
                            .build();

                    // The player is touched on the attached view, and the TaskInfo built off the
                    // view is handed across.
                    runIfAttached(() -> {
                        prepare(taskInfo, item);
                    });
                }
                return null;
            }

            void prepare(TaskInfo taskInfo, MovieItem item) {
                taskInfo.setCusInt1(item.getMovieId());
                taskInfo.setCusInt2(item.getEpisodeId());
                taskInfo.setCustomize1(item.getName());
                // Flags the last episode: movie 1000, episode 1020 and total 20 give 20 == 20, so
                // true.
                taskInfo.setCusBool1(item.getEpisodeId() - item.getMovieId() == item.getTotalCnt());
                taskInfo.setCusInt4(getPageType());
                view.player.prePlay(taskInfo);
            }
        }).executeDelayed(Dispatcher.MAIN, 800L);

        view.playVideo(currentData, previousData, position);
    }

    /**
     * Public entry that runs prepareNextPlay only while the view is attached.
     */
    public void schedulePrepare(MovieItem currentData, MovieItem previousData, int position) {
        runIfAttached(() -> {
            prepareNextPlay(position, currentData, previousData);
        });
    }

    /**
     * Callers use true to skip the countdown and ad unlock. It returns true for negative
     * positions, when coin switch status is 2 and neither VIP nor ad unlock is allowed, for valid
     * VIP users and for non-MovieItem entries. It returns false for items without videos and for
     * positions past the list; otherwise it returns the first video's free flag.
     */
    public boolean isLocked(int position) {
        if (position < 0) {
            return true;
        }
        if (!UnlockHelper.isVipUnlockAllowed()) {
            if (ServiceLocator.INSTANCE.get(AppCoinConfig.class).getSwitchStatus() == 2) {
                if (!UnlockHelper.isAdUnlockAllowed()) {
                    return true;
                }
            }
        }
        if (ServiceLocator.INSTANCE.get(UserInfo2.class).isVipValid()) {
            return true;
        }
        if (position < getItems().size()) {
            Object object = getItems().get(position);
            if (!(object instanceof MovieItem)) {
                return true;
            }
            MovieItem movieItem = (MovieItem) object;
            if (movieItem.getList().isEmpty()) {
                return false;
            }
            VideoItem next = movieItem.getList().get(0);
            return next.isFree();
        }
        return false;
    }

    /**
     * Shows the auto-play video ad only in series mode for non-VIP users once the position is far
     * enough in. With ads start position 3, positions 0 and 1 return and position 2 shows. It then
     * records the time and schedules the next round, which forms the loop autoPlayNext ->
     * checkAutoPlay -> scheduleAutoPlay.
     */
    public void checkAutoPlay() {
        if (model.displayMode != 2) {
            return;
        }
        ServiceLocator locator = ServiceLocator.INSTANCE;
        if (locator.get(UserInfo2.class).isVipValid()) {
            return;
        }
        if (getCurPosition() + 1 < locator.get(AppAdsConfig.class).getAdsStartPosition()) {
            return;
        }
        view.showVideoAd();
        lastAutoPlayMillis = SystemClock.uptimeMillis();
        scheduleAutoPlay();
    }

    /**
     * The delay is read from the card ad manager each time, so a config change applies from the
     * next round.
     */
    public void scheduleAutoPlay() {
        if (autoPlayRequest != null) {
            autoPlayRequest.cancel();
            autoPlayRequest = null;
        }
        int time = view.getCardAdManager().getAutoPlaySeconds();
        autoPlayRequest = executeTask(new Task<Void>() {
            void prepare() {
                autoPlayNext(true);
            }

            @Override
            public Void compute() {
                // A hidden view ends the loop here; runPending calls checkAutoPlay again when the
                // page comes back.
                if (!view.isShow()) {
                    return null;
                }
                runIfAttached(() -> {
                    prepare();
                });
                return null;
            }
        }).executeDelayed(Dispatcher.MAIN, time * 1000L);
    }

    public void cancelAutoPlay() {
        if (autoPlayRequest != null) {
            autoPlayRequest.cancel();
            autoPlayRequest = null;
        }
    }

    /**
     * Called after a payment return or for VIP users. In series mode it redraws every unlock
     * panel, stops the auto-play ad and releases its container, hides the ad container, and asks a
     * MultiVideoFragment parent for the next page when the selection has fallen off the list.
     */
    public void onLoadEnd() {
        if (getPageType() == 2 && model.dataList.size() > 0) {
            view.adapter.notifyItemRangeChange(0, model.dataList.size(), R.id.ll_unlock);
        }
        if (autoPlayRequest != null) {
            autoPlayRequest.cancel();
            autoPlayRequest = null;
            view.getCardAdManager().release(view.getCurrentAdContainer());
        }
        if (view.getCurrentAdContainer() != null) {
            view.getCurrentAdContainer().setVisibility(View.GONE);
        }
        if (model.selectedPosition > model.dataList.size() - 1) {
            Fragment parent = view.getParentFragment();
            if (parent instanceof MultiVideoFragment) {
                ((MultiVideoFragment) parent).scrollToNextPage();
            }
        }
        // jumpToCurrent strips inserted ads and scrolls back to the current episode, so the list
        // matches the new unlock state.
        jumpToCurrent();
    }

    /**
     * Records one ad unlock and tracks how many in a row paid less than the ecpm limit; a price at
     * or above the limit resets that run to 0. When both thresholds are met, it takes the VIP and
     * ad actions from UnlockData and redraws panels from position on. Example: unlockTimes 3 and
     * reachTimes 2, earlier counts 2 and 1, low price: counts become 3 and 2, so true.
     */
    public boolean checkUnlockProgress(float unlockPrice, int position) {
        int preUnlockCount = UnlockHelper.getUnlockCount();
        int currentUnlockCount = preUnlockCount + 1;
        int preUnlockMaxPriceCount = UnlockHelper.getAdLowCount();
        ServiceLocator locator = ServiceLocator.INSTANCE;
        UnlockConf conf = locator.get(UnlockConf.class);
        conf.setUnlockCount(currentUnlockCount);
        int currentUnlockMaxPriceCount = preUnlockMaxPriceCount;
        if (unlockPrice < locator.get(UnlockData.class).getEcpmLimit()) {
            currentUnlockMaxPriceCount++;
            conf.setAdLowCount(currentUnlockMaxPriceCount);
        } else {
            conf.setAdLowCount(0);
        }
        if (currentUnlockCount >= locator.get(UnlockData.class).getUnlockTimes()
                && currentUnlockMaxPriceCount >= locator.get(UnlockData.class).getReachTimes()) {
            int newInterval = locator.get(UnlockData.class).getVipSwitch();
            int newStartNumber = locator.get(UnlockData.class).getAdSwitch();
            // Panels are redrawn only when an action actually changes, but true is returned
            // whenever the thresholds are met.
            if (UnlockHelper.getVipAction() != newInterval || UnlockHelper.getAdAction() != newStartNumber) {
                conf.setAdAction(newStartNumber);
                conf.setVipAction(newInterval);
                view.adapter.notifyItemRangeChange(position, model.dataList.size() - position, R.id.ll_unlock);
            }
            return true;
        }
        return false;
    }

    /**
     * A failed series load only ends the refresh state and shows the empty status or a toast.
     */
    private void onRequestError(RequestException e) {
        refreshFromSource();
    }

    /**
     * Marks items as unlocked (fee 3 plus the unlock type) only when the first one is still at
     * startIndex, so a list that changed since the ad started is left alone. Type 2 stops after
     * the first item with videos and returns 1; otherwise it returns the array length, and 1 for a
     * null or empty array.
     */
    public int unlockApply(MovieItem[] unlockItems, int startIndex, int unlockType) {
        if (unlockItems == null || unlockItems.length < 1) {
            return 1;
        }
        int count = unlockItems.length;
        if (startIndex >= 0 && startIndex < getItems().size()) {
            if (unlockItems[0].equals(getItems().get(startIndex))) {
                for (MovieItem unlockItem : unlockItems) {
                    if (unlockItem.getList().isEmpty()) {
                        continue;
                    }
                    unlockItem.getList().get(0).setFee(3);
                    unlockItem.getList().get(0).setUnlockType(unlockType);
                    if (unlockType == 2) {
                        count = 1;
                        break;
                    }
                }
                // Redraws the unlock panel of every row from startIndex to the end, because later
                // rows can be affected too.
                view.adapter.notifyItemRangeChange(startIndex, getItems().size() - startIndex, R.id.ll_unlock);
            }
        }
        return count;
    }

    /**
     * Zeroing the count makes startCountdown refuse until onPositionChanged sets it back to 5.
     */
    private void notifyTimerItem(int position) {
        MovieViewHolder.countdownSeconds = 0;
        view.adapter.notifyItemChange(position, R.id.text_timer);
    }

    /**
     * Delegates to the model's findPrevMovieItem, so the result may come from an earlier position
     * than the one given.
     */
    public MovieItem getItemAt(int position) {
        return model.findPrevMovieItem(position);
    }

    /**
     * Gathers the episodes a reward ad unlocks. With a configured count of 1 or less, only the
     * item at startPosition is taken. Otherwise the scan collects non-free items until the count
     * runs out. Count 3 from position 4, with 4, 5 and 7 non-free and 6 free, collects 4, 5 and 7
     * and ends at 8, the position after the scan.
     */
    public void unlockItems(int startPosition, float unlockPrice, int unlockType) {
        int count = AppAdsConfig.getUnlockCountOrOne();
        int position = startPosition;
        ArrayList<MovieItem> unlockItems = new ArrayList<>();
        if (count <= 1) {
            // This branch casts the entry at startPosition directly to MovieItem.
            unlockItems.add((MovieItem) model.dataList.get(startPosition));
            position = startPosition + 1;
        } else {
            for (; count > 0 && position < model.dataList.size(); ++position) {
                Object object = model.dataList.get(position);
                if (object instanceof MovieItem) {
                    MovieItem item = (MovieItem) object;
                    if (item.getVideoItem() != null && !item.getVideoItem().isFree()) {
                        unlockItems.add(item);
                        --count;
                    }
                }
            }
        }

        MovieItem[] items = unlockItems.toArray(new MovieItem[0]);
        int nextPos = position;
        // UI work waits in runWhenShown until the page is visible, so the unlock dialog never
        // opens over a hidden fragment.
        runWhenShown(new NamedTask("Unlocked") {
            @Override
            public void run() {
                unlockApply(items, startPosition, unlockType);
                // Short-circuit order: once the thresholds are met no dialog is offered, and with
                // no items get(0) is never reached. preStart is the episode number of the first
                // unlocked item.
                if (checkUnlockProgress(unlockPrice, startPosition) || unlockItems.size() <= 0
                        || !showUnlockDialog(unlockType, model.findNextMovieItem(nextPos), nextPos,
                        unlockItems.get(0).getEpisodeId() - unlockItems.get(0).getMovieId())) {
                    resetUnlock();
                }
                view.loadingContainer.setVisibility(View.GONE);
            }
        });
        // Type 2 saves only the first item, matching unlockApply, which marks one item for that
        // type.
        MovieItem[] unlockApply;
        if (unlockType == 2 && items.length > 1) {
            unlockApply = new MovieItem[1];
            unlockApply[0] = items[0];
        } else {
            unlockApply = items;
        }

        // The reward is saved right away, while the list update above may still be waiting for the
        // page to show.
        model.saveAdRewardMulti(unlockType, unlockPrice, unlockApply);
    }

    /**
     * Shows the off-shelf page only while the view is attached.
     */
    public void showOffShelf() {
        runIfAttached(this::onAlbumOffShelf);
    }

    /**
     * Falls back to playingItem when selectedPosition is outside the list, as happens after the
     * list is cleared.
     */
    public Object getCurrentItem() {
        if (model.selectedPosition >= 0 && model.selectedPosition < model.dataList.size()) {
            return model.dataList.get(model.selectedPosition);
        }
        return model.playingItem;
    }

    /**
     * Empties the list, stops playback and shows the empty page with an off-shelf message, then
     * posts ItemIdEvent with the view hash and movie id so that other screens can drop this album.
     */
    private void onAlbumOffShelf() {
        model.dataList.clear();
        view.adapter.notifyDataSetChange();
        view.player.stop();
        view.defaultPageView.setTextEmpty("此专辑已下架");
        view.defaultPageView.setDrawableEmpty(ContextCompat.getDrawable(view.defaultPageView.getContext(), R.mipmap.default_error_status));
        view.defaultPageView.showStatus(1);

        EventBus.getDefault().post(new ItemIdEvent(view.hashCode(), model.movieId));
    }

    /**
     * Fills the recommend list at first view. The scroll is posted so that it runs after the
     * adapter has laid out the new rows, and the guide may show afterward.
     */
    private void refreshList(ArrayList dataList) {
        model.dataList.clear();
        model.dataList.addAll(dataList);
        view.adapter.notifyDataSetChange();
        // Posting scrollToCurrent lets onPositionChanged see the new rows rather than the old
        // ones.
        view.recyclerView.post(this::scrollToCurrent);
        view.refreshLayout.setLoadMoreEnabled(hasMore());
        if (model.dataList.isEmpty()) {
            view.defaultPageView.showStatus(1);
        } else {
            view.defaultPageView.hideStatus();
        }
        markFirstTipShown();
    }

    private void onRecommendLoaded(ArrayList dataList) {
        runIfAttached(() -> {
            refreshList(dataList);
        });
    }

    /**
     * Shows the main guide once; the GuideConfig flag is set before showing, so later calls skip
     * it.
     */
    public void markFirstTipShown() {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        if (!locator.get(GuideConfig.class).isMainShow()) {
            locator.get(GuideConfig.class).setMainShow(true);
            view.showGuide();
        }
    }

    /**
     * Receives the rank list in mode 3. pendingPosition -1 restarts the feed ad spacing from the
     * top of the new list.
     */
    private void onSeriesLoaded(ArrayList dataList) {
        if (view == null) {
            return;
        }
        getItems().clear();
        getItems().addAll(dataList);
        view.refreshLayout.finishRefresh();
        model.pendingPosition = -1;
        view.adapter.notifyDataSetChange();
        scrollToPosition(getCurPosition());
        view.defaultPageView.hideStatus();
    }

    /**
     * Starts an automatic coin unlock when the balance covers the first video's price and the
     * auto-unlock setting is on. The last index is skipped as well as anything past it.
     */
    private void markPlaying(int position) {
        if (position >= getItems().size() - 1) {
            return;
        }
        Object object = getItems().get(position);
        if (!(object instanceof MovieItem)) {
            return;
        }
        MovieItem movieItem = (MovieItem) object;
        if (movieItem.getList().isEmpty()) {
            return;
        }
        ServiceLocator locator = ServiceLocator.INSTANCE;
        if (locator.get(UserInfo2.class).getAmount() >= movieItem.getList().get(0).getPrice()) {
            if (locator.get(UserSetting.class).isUnlockSwitch()) {
                unlockMovie(movieItem, position);
            }
        }
    }

    /**
     * Reward ad unlock: stops and zeroes the countdown, then shows the loading views. A pooled ad
     * is shown when the pool has enough; otherwise one is requested for this movie and episode.
     * Returns right after the timer reset when ad unlock is not allowed.
     */
    public void unlockByAd(MovieItem data, int position) {
        cancelCountdown();
        runIfAttached(() -> {
            // Timer redraw goes through runIfAttached, while the checks below assume an attached
            // view.
            notifyTimerItem(position);
        });
        if (!UnlockHelper.isAdUnlockAllowed()) {
            return;
        }
        view.loadingContainer.setVisibility(View.VISIBLE);
        view.loadingOverlay.setVisibility(View.VISIBLE);
        if (view.getBannerAdManager().hasEnoughAds()) {
            Logger.log("video_ad_reward", "广告池有广告，且达到下限，激励视频展示");
            view.getBannerAdManager().showAd(view.loadingOverlay)
                    .onSuccess(result -> {
                        onRewardAdResult(data, position, result);
                    });
        } else {
            Logger.log("video_ad_reward", "广告池未达到下限，发起请求并展示");
            AdRequest request = new AdRequest(data.getMovieId(), data.getEpisodeId());
            view.getBannerAdManager().requestAd(view.loadingOverlay, request)
                    .onSuccess(result -> {
                        onRequestedAdResult(position, result);
                    });
        }
    }

    /**
     * For a pooled ad, code 6 starts a fresh request whose result goes to handleAdState; other
     * codes are handled directly. Codes 5 and 6 also queue a preload for the next position after
     * 300 ms.
     */
    private void onRewardAdResult(MovieItem data, int position, AdResult result) {
        if (result.code == 6) {
            AdRequest request = new AdRequest(data.getMovieId(), data.getEpisodeId());
            view.getBannerAdManager().requestAd(view.loadingOverlay, request).onSuccess(r -> {
                onAdRetryState(position, r);
            });
        } else {
            handleAdState(result, position);
        }
        if (result.code == 6 || result.code == 5) {
            //预加载广告 延迟300毫秒
            AdFlowFactory.postDelayed(Dispatcher.MAIN, () -> {
                prefetchNextAd(position);
            }, 300L);
        }
    }

    /**
     * Result of the retry request from onRewardAdResult, handled like any other ad state.
     */
    private void onAdRetryState(int position, AdResult r) {
        handleAdState(r, position);
    }

    /**
     * Result of a direct request: handled, then the next position is preloaded after 300 ms on
     * codes 5 and 6.
     */
    private void onRequestedAdResult(int position, AdResult result) {
        handleAdState(result, position);
        if (result.code == 6 || result.code == 5) {
            AdFlowFactory.postDelayed(Dispatcher.MAIN, () -> {
                preloadAfterRequest(position);
            }, 300L);
        }
    }

    /**
     * Hides the loading view for every code. Code 5 unlocks with type 1, code 6 with type 2 and
     * also hides the overlay, and code 7 rechecks the visible item; other codes do nothing more.
     */
    public void handleAdState(AdResult adResponse, int position) {
        runIfAttached(this::hideAdLoading);
        Logger.log("AD_MANAGER", "video,state=" + adResponse.code);
        int code = adResponse.code;
        if (code != 5 && code != 6) {
            if (code == 7) {
                runIfAttached(() -> {
                    checkPlayAfterAd(position);
                });
            }
        } else {
            // code 5 unlocks with type 1, code 6 with type 2
            unlockItems(position, adResponse.successPrice, code == 5 ? 1 : 2);
            runIfAttached(this::hideAdPanel);
        }
    }

    private void hideAdLoading() {
        view.loadingContainer.setVisibility(View.GONE);
    }

    private void hideAdPanel() {
        view.loadingOverlay.setVisibility(View.GONE);
    }

    /**
     * Both prefetch helpers preload the position after the one just unlocked.
     */
    private void prefetchNextAd(int startPosition) {
        int index = startPosition + 1;
        preloadAd(index);
    }

    private void preloadAfterRequest(int startPosition) {
        preloadAd(startPosition + 1);
    }

    /**
     * Type 0 opens the VIP page when VIP pay is enabled; every other case opens the recharge page
     * with the given type. The view hash is passed so that onPlayerEvent can match
     * SourceKey.fromHash on return.
     */
    public void openRecharge(Context context, int type) {
        if (Util.Pay.isVipEnabled() && type == 0) {
            RechargeVIPActivity.start(context, view.hashCode(), true);
        } else {
            RechargeActivity.startForPayment(context, type, view.hashCode(), true);
        }
    }

    /**
     * A null result returns before the resolver completes, so the task from addToFollow stays
     * open. In series mode every episode in the list is marked followed and counted up by one.
     */
    private void onFollowSuccess(Resolver<Boolean> chain, MovieInfo data) {
        if (data.getData() == null) {
            return;
        }
        ToastUtil.show("已添加到在追中");
        chain.complete(Boolean.TRUE);
        if (model.displayMode == 2) {
            for (Object object : model.dataList) {
                if (!(object instanceof MovieItem)) {
                    continue;
                }
                MovieItem item = (MovieItem) object;
                // Items already in the shelf are skipped, so the tapped item, counted up in
                // addToFollow, is not counted twice.
                if (!item.isInShelf()) {
                    item.setInShelf(true);
                    item.setFollowNum(item.getFollowNum() + 1);
                }
            }
            runIfAttached(this::notifyFollowRange);
        }
        // The event uses the view hash, or 0 once the view is gone.
        EventBus.getDefault().post(new MovieUpdateEvent(data.getData(), true, view != null ? view.hashCode() : 0));
    }

    /**
     * Undoes the change addToFollow made and completes the resolver with false.
     */
    private void rollbackFollow(MovieItem item, int position, Resolver<Boolean> resolver) {
        ToastUtil.show("");
        item.setInShelf(false);
        item.setFollowNum(item.getFollowNum() - 1);
        view.adapter.notifyItemChange(position, R.id.image_follow);
        resolver.complete(Boolean.FALSE);
    }

    private void onFollowAddError(MovieItem item, int position, Resolver<Boolean> resolver, Throwable e) {
        runIfAttached(() -> rollbackFollow(item, position, resolver));
    }

    /**
     * Marks the item followed and redraws it before the request returns, then completes the
     * returned task with true on success or false after a rollback.
     */
    public AdFlow<Boolean> addToFollow(MovieItem data, int position) {
        Resolver<Boolean> resolver = new Resolver<Boolean>() {};
        ChainedTask<Boolean> task = executeTask(resolver);
        data.setInShelf(true);
        data.setFollowNum(data.getFollowNum() + 1);
        view.adapter.notifyItemChange(position, R.id.image_follow);
        addToShelf(data).onSuccess(info -> onFollowSuccess(resolver, (MovieInfo) info))
                .onError(e -> onFollowAddError(data, position, resolver, (Throwable) e));
        return task;
    }

    /**
     * Unfollow is applied to the row before the request; onFollowError restores it on failure.
     * Followed items go this way, others go through addToFollow.
     */
    public void toggleFollow(int position, MovieItem data) {
        if (data.isInShelf()) {
            data.setInShelf(false);
            data.setFollowNum(data.getFollowNum() - 1);
            view.adapter.notifyItemChange(position, R.id.image_follow);
            removeIdsFromShelf(data.getMovieId()).onSuccess(s -> onUnfollowSuccess(data, (String) s))
                    .onError(e -> onFollowError(data, position, (Throwable) e));
        } else {
            addToFollow(data, position);
        }
    }

    /**
     * Clears model.playCount and, in series mode, unfollows the remaining episodes. The tapped
     * item is already out of the shelf, so it is skipped and not counted down twice.
     */
    private void onUnfollowSuccess(MovieItem item, String result) {
        model.playCount = 0;
        EventBus.getDefault().post(new MovieUpdateEvent(item, false, view == null ? 0 : view.hashCode()));
        if (model.displayMode == 2) {
            for (Object object : model.dataList) {
                if (object instanceof MovieItem) {
                    MovieItem movieItem = (MovieItem) object;
                    if (!movieItem.isInShelf()) {
                        continue;
                    }
                    movieItem.setInShelf(false);
                    movieItem.setFollowNum(movieItem.getFollowNum() - 1);
                }
            }
            runIfAttached(this::notifyUnfollowRange);
        }
    }

    /**
     * Auto-follows during continuous play only in series mode, only for an item not yet followed,
     * not while an unlock is pending and only when online.
     */
    private void tryFollow(MovieItem item, int position) {
        if (view.unlockPending) {
            return;
        }
        if (model.displayMode != 2) {
            return;
        }
        if (item != null && !item.isInShelf()) {
            if (!Util.Network.isConnected()) {
                return;
            }
            toggleFollow(position, item);
        }
    }

    /**
     * Mode 3 asks the parent rank fragment to refresh, mode 2 reloads the series, and other modes
     * reset paging and load the first recommend page.
     */
    public void loadFirstPage() {
        if (model.displayMode == 3) {
            runIfAttached(this::notifyParentDone);
        } else if (model.displayMode != 2) {
            model.pageNo = 1;
            model.hasMore = true;

            model.loadRecommendList(false)
                    .onSuccess(this::onSetListResult);
        } else {
            model.getMovieItems(model.movieId)
                    .onSuccess(this::onApplyListResult)
                    .onRequestError(this::onRequestError);
        }
    }

    /**
     * Both result handlers go through runIfAttached because the load may return after the fragment
     * detaches.
     */
    private void onSetListResult(ArrayList dataList) {
        runIfAttached(() -> {
            setListData(dataList);
        });
    }

    private void onApplyListResult(ArrayList dataList) {
        runIfAttached(() -> {
            applyList(dataList);
        });
    }

    /**
     * Replaces the recommend list. The empty status is shown when the new list is empty, while the
     * adapter refresh and scroll to 0 happen only when rows arrived. pendingPosition -1 restarts
     * the ad spacing.
     */
    private void setListData(ArrayList dataList) {

        view.refreshLayout.finishRefresh();
        model.dataList.clear();
        int s = dataList.size();
        model.dataList.addAll(dataList);
        if (model.dataList.size() <= 0) {
            view.defaultPageView.showStatus(1);
        }
        if (s > 0) {
            view.defaultPageView.hideStatus();
            view.adapter.notifyDataSetChange();
            scrollToPosition(0);
        }
        model.pendingPosition = -1;
        view.refreshLayout.setLoadMoreEnabled(hasMore());
    }

    /**
     * Series reload that keeps the first visible position; the movieItems cache is refilled
     * together with dataList. An empty result shows status 0 and keeps the old rows.
     */
    private void applyList(ArrayList dataList) {
        if (dataList == null || dataList.isEmpty()) {
            view.defaultPageView.showStatus(0);
            return;
        }
        // Read before clearing, because the layout still reflects the old list at this point.
        int pagePosition = view.layoutManager.findFirstVisibleItemPosition();
        model.dataList.clear();
        model.movieItems.clear();
        model.dataList.addAll(dataList);
        model.movieItems.addAll(dataList);
        model.pendingPosition = -1;
        view.adapter.notifyDataSetChange();
        view.defaultPageView.hideStatus();
        scrollToPosition(pagePosition >= 0 ? pagePosition : 0);
    }

    /**
     * Rollback redraw after a failed unlike; the toast precedes the redraw.
     */
    private void refreshLikeItem(int position) {
        ToastUtil.show("");
        view.adapter.notifyItemChange(position, R.id.image_like);
    }

    /**
     * Rollback redraw after a failed like.
     */
    private void notifyLikeItem(int position) {
        ToastUtil.show("");
        view.adapter.notifyItemChange(position, R.id.image_like);
    }

    /**
     * Redraws the like icon of the selected row, used after likeCurrent fails.
     */
    private void notifyLikeChanged() {
        view.adapter.notifyItemChange(model.selectedPosition, R.id.image_like);
    }

    /**
     * Both range helpers redraw the follow icon on every row after a series-wide change.
     */
    private void notifyFollowRange() {
        view.adapter.notifyItemRangeChange(0, model.dataList.size(), R.id.image_follow);
    }

    private void notifyUnfollowRange() {
        view.adapter.notifyItemRangeChange(0, model.dataList.size(), R.id.image_follow);
    }

    /**
     * Rollback redraw after a failed unfollow.
     */
    private void notifyFollowItem(int position) {
        ToastUtil.show("");
        view.adapter.notifyItemChange(position, R.id.image_follow);
    }

    /**
     * isLike 1 means liked and 2 means not liked; the state flips and the count moves by one
     * before the request, and the error callbacks on the main dispatcher undo both.
     */
    public void toggleLike(int position, MovieItem data) {
        int isLike = data.getIsLike();
        Integer likeId = R.id.image_like;
        if (isLike == 1) {
            data.setIsLike(2);
            data.setLikeNum(data.getLikeNum() - 1);
            view.adapter.notifyItemChange(position, likeId);
            cancelLike(data.getMovieId(), data.getEpisodeId()).onSuccess(s -> onUnlikeSuccess(data, (String) s))
                    .onError(Dispatcher.MAIN, e -> onUnlikeError(data, position, (Throwable) e));
        } else {
            data.setIsLike(1);
            data.setLikeNum(data.getLikeNum() + 1);
            view.adapter.notifyItemChange(position, likeId);
            likeMovie(data.getMovieId(), data.getEpisodeId()).onSuccess(s -> onLikeSuccess(data, (String) s))
                    .onError(Dispatcher.MAIN, e -> onLikeError(data, position, (Throwable) e));
        }
    }

    private void onLikeSuccess(MovieItem item, String result) {
        EventBus.getDefault().post(new MovieSelectEvent(item, true, view == null ? 0 : view.hashCode()));
    }

    private void onUnlikeSuccess(MovieItem item, String result) {
        EventBus.getDefault().post(new MovieSelectEvent(item, false, view == null ? 0 : view.hashCode()));
    }

    /**
     * Restores the like removed in toggleLike.
     */
    private void onUnlikeError(MovieItem item, int position, Throwable e) {
        item.setIsLike(1);
        item.setLikeNum(item.getLikeNum() + 1);
        runIfAttached(() -> refreshLikeItem(position));
    }

    /**
     * Restores the unlike undone in toggleLike.
     */
    private void onLikeError(MovieItem item, int position, Throwable e) {
        item.setIsLike(2);
        item.setLikeNum(item.getLikeNum() - 1);
        runIfAttached(() -> notifyLikeItem(position));
    }

    /**
     * Only likes, never unlikes, and targets playingItem while redrawing the row at
     * selectedPosition, so the two should point at the same item.
     */
    public void likeCurrent() {
        if (!Util.Network.isConnected()) {
            return;
        }
        MovieItem item = getCurrentMovie();
        if (item != null && item.getIsLike() != 1) {
            item.setIsLike(1);
            item.setLikeNum(item.getLikeNum() + 1);
            view.adapter.notifyItemChange(model.selectedPosition, R.id.image_like);
            likeMovie(item.getMovieId(), item.getEpisodeId()).onSuccess(s -> onQuickLikeSuccess(item, (String) s))
                    .onError(Dispatcher.MAIN, e -> onLikeFailed(item, (Throwable) e));
        }
    }

    private void onQuickLikeSuccess(MovieItem item, String result) {
        EventBus.getDefault().post(new MovieSelectEvent(item, true, view == null ? 0 : view.hashCode()));
    }

    public void notifyLikeAt(int position) {
        view.adapter.notifyItemChange(position, R.id.image_like);
    }

    /**
     * Outside series mode, fetches the movie's list and reacts when the movie has been removed.
     */
    public void loadMovieList(int movieId) {
        if (model.displayMode != 2) {
            model.getMovieList(movieId)
                    .onSuccess(Dispatcher.MAIN, dataList -> {
                        onMovieListLoaded(movieId, dataList);
                    });
        }
    }

    private void showLoading() {
        view.loadingContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only with a current movie, because onMovieRemoved compares its movie id.
     */
    private void onMovieListLoaded(int movieId, MovieList dataList) {
        if (dataList.getData() != null && !dataList.getMovieLists().isEmpty()) {
            if (getCurrentMovie() != null) {
                runIfAttached(() -> {
                    onMovieRemoved(dataList, movieId);
                });
            }
        }
    }

    /**
     * Status 3 on the first entry, for the current movie, removes the item at the current
     * position. The same index is then processed again, and it now holds the following item.
     */
    private void onMovieRemoved(MovieList dataList, int movieId) {
        if (((MovieItem) dataList.getMovieLists().get(0)).getStatus() == 3) {
            if (getCurrentMovie().getMovieId() == movieId) {
                if (getCurPosition() >= 0) {
                    getItems().remove(getCurPosition());
                    view.adapter.notifyItemRemove(getCurPosition());
                    onPositionChanged(getCurPosition());
                }
            }
        }
    }

    public MovieItem getCurrentMovie() {
        return model.playingItem;
    }

    /**
     * Mode 3 defers the rank reload to the parent fragment.
     */
    private void notifyParentDone() {
        Fragment parent = view.getParentFragment();
        if (parent instanceof HotRankFragment) {
            ((HotRankFragment) parent).refreshRank();
        }
    }

    /**
     * Asks a MultiVideoFragment parent to load more when the current position is within the last
     * two rows. With 10 rows, positions 8 and 9 trigger and 7 returns, since 10 - 2 = 8 > 7.
     */
    private void checkLoadNextPage() {
        if (model.dataList.size() < 2) {
            return;
        }
        if (model.dataList.size() - 2 > getCurPosition()) {
            return;
        }
        Fragment parent = view.getParentFragment();
        if (parent instanceof MultiVideoFragment) {
            ((MultiVideoFragment) parent).loadMoreIfAtEnd();
        }
    }

    /**
     * Reapplies the selected position after a list change.
     */
    private void scrollToCurrent() {
        onPositionChanged(getCurPosition());
    }

    /**
     * Posted to the RecyclerView so that the scroll runs after pending adapter changes; scrollTo
     * checks the view again, because it may detach before the post runs.
     */
    public void scrollToPosition(int position) {
        if (view == null) {
            return;
        }
        view.recyclerView.post(() -> {
            scrollTo(position);
        });
    }

    private void scrollTo(int position) {
        if (view == null) {
            return;
        }
        view.recyclerView.scrollToPosition(position);
        onPositionChanged(position);
    }

    /**
     * Pull-to-refresh in series mode: finds the current movie and episode in the new list and
     * returns there. No match leaves pos at the list size, and the clamp below turns that into the
     * last index. A selection past the old list asks the parent for the next page and targets the
     * last row.
     */
    private void applyListKeepPosition(ArrayList dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        if (view == null) {
            return;
        }
        view.touchStreamView.setVisibility(View.GONE);
        int pos;
        if (model.selectedPosition <= model.dataList.size() - 1) {
            // findNearestMovieIndex maps a selection that points at an ad to a nearby MovieItem
            // index.
            Object object = model.dataList.get(model.findNearestMovieIndex(model.selectedPosition));
            if (!(object instanceof MovieItem)) {
                return;
            }
            MovieItem item = (MovieItem) object;
            for (pos = 0; pos < dataList.size(); ++pos) {
                // Every entry of the new list is cast to MovieItem here.
                MovieItem t = (MovieItem) dataList.get(pos);
                if (t.getMovieId() == item.getMovieId() && t.getEpisodeId() == item.getEpisodeId()) {
                    break;
                }
            }
        } else {
            Fragment parent = view.getParentFragment();
            if (parent instanceof MultiVideoFragment) {
                ((MultiVideoFragment) parent).scrollToNextPage();
            }
            pos = dataList.size() - 1;
        }

        model.dataList.clear();
        model.movieItems.clear();
        model.dataList.addAll(dataList);
        model.movieItems.addAll(dataList);
        view.adapter.notifyDataSetChange();
        pos = Math.min(model.dataList.size() - 1, pos);
        // pendingPosition one before the target, so feed ad spacing counts from just ahead of the
        // restored row.
        model.pendingPosition = pos - 1;
        scrollToPosition(pos);
    }

    /**
     * Set in onArgumentsReady when pageFrom is 1; onViewReady then sends a stats event.
     */
    public boolean isFromExternal() {
        return model.statsEnabled;
    }

    /**
     * Offers the unlock-again dialog after an ad unlock. Counter 0 shows and becomes 1, 1 shows
     * and becomes 2, and 2 resets to 0 and returns false. Type 2 never shows. The counter rises
     * before the null check, so a missing next item still uses up an offer. Returns true only when
     * the dialog is shown, which makes unlockItems skip resetUnlock.
     */
    public boolean showUnlockDialog(int unlockType, MovieItem nextItem, int nextPosition, int preStart) {
        int retryCount = unlockRetryCount;
        if (retryCount >= 2) {
            unlockRetryCount = 0;//重置并且不在弹
            return false;
        }
        if (unlockType == 2) {
            return false;
        }
        unlockRetryCount = retryCount + 1;
        if (nextItem == null) {
            return false;
        }
        Bundle data = new Bundle();
        data.putSerializable("nextItem", nextItem);
        data.putInt("preStart", preStart);
        new UnlockAgainDialog()
                .setItemGetter(this::indexOfItem)
                .showDialogWithArgs(view.getChildFragmentManager(), data)
                .setDismissListener(result -> {
                    onPrefetchConfirm(nextItem, nextPosition, (Boolean) result);
                });

        return true;
    }

    /**
     * Confirming chains straight into another ad unlock for the next item; dismissing resets the
     * unlock state.
     */
    private void onPrefetchConfirm(MovieItem nextItem, int nextPosition, Boolean o) {
        if (Boolean.TRUE.equals(o)) {
            unlockByAd(nextItem, nextPosition);
        } else {
            resetUnlock();
        }
    }

    /**
     * Clears the dialog counter and processes the visible item again, which restarts its countdown
     * when it is unlocked.
     */
    public void resetUnlock() {
        unlockRetryCount = 0;
        int position = view.layoutManager.findFirstVisibleItemPosition();
        if (position >= 0) {
            onPositionChanged(position);
        }
    }

    /**
     * Looks the item up in the lazily filled movieItems list, not in dataList with its ads.
     */
    public int indexOfItem(MovieItem data) {
        return DramaEpisodePresenter.indexOf(data, getMovieItems());
    }

    /**
     * Preloads a reward ad in series mode when ad unlock is allowed, the pool is not full and no
     * preload is running. The episode id is estimated as movieId + 1 + position: movie 1000 at
     * position 4 gives 1005. The item's own movie id is used when model.movieId is 0.
     */
    public void preloadAd(int position) {
        if (!UnlockHelper.isAdUnlockAllowed()) {
            return;
        }
        if (model.displayMode != 2) {
            return;
        }
        if (position < 0 || position >= model.dataList.size() || view == null || view.getBannerAdManager() == null) {
            return;
        }
        Logger.log("video_ad_reward", "激励视频尝试预加载，广告池是否达到上线:" + view.getBannerAdManager().isPoolFull() + ",是否已经正在预加载:" + adPreloading);
        if (view.getBannerAdManager().isPoolFull()) {
            return;
        }
        if (adPreloading) {
            return;
        }
        Object object = model.dataList.get(position);

        if (!(object instanceof MovieItem)) {
            return;
        }
        MovieItem movieItem = (MovieItem) object;
        int movieId = model.movieId == 0 ? movieItem.getMovieId() : model.movieId;
        int eid = movieId + 1 + position;
        AdRequest request = new AdRequest(movieId, eid);
        adPreloading = true;
        Logger.log("video_ad_reward", "");
        view.getBannerAdManager().preload(request).subscribe(result -> {
            onRewardAdState(result);
        });
    }

    /**
     * Only codes 1 and 6 clear the flag; any other code leaves it set, and further preloads are
     * skipped.
     */
    private void onRewardAdState(AdResult result) {
        Logger.debug("AD_MANAGER", "" + result.code);
        if (result.code == 1 || result.code == 6) {
            adPreloading = false;
        }
    }

    /**
     * Runs after onArgumentsReady has set displayMode. It sends a stats event for external entry,
     * then starts the loading path for the mode.
     */
    @Override
    public void onViewReady() {
        if (isFromExternal()) {
            BiManager.sendImmediately(new BiEvent("72-1-3") {
                {
                    put("code", "0");
                    put("movieId", "" + model.movieId);
                    put("channelId", ChannelUtil.getChannelId());
                }
            });
        }
        if (model.displayMode == 2) {
            // Series mode disables pull refresh and load more on the layout; the model loads the
            // detail and config on its own.
            view.refreshLayout.setRefreshEnabled(false);
            view.refreshLayout.setLoadMoreEnabled(false);
            model.loadMovieDetail();
            model.loadConfig();
            model.onPlayEnter();
            // Stores the ad count for id 205, defaulting to 0, in model.lastRequestId.
            AdCountRepository.getAdCountWithDefault(205, 0)
                    .onSuccess(count -> onPrefetchCount((Integer) count));

        } else if (model.displayMode == 3) {
            view.refreshLayout.setRefreshEnabled(true);
            view.refreshLayout.setLoadMoreEnabled(false);
            // The parent is cast to HotRankFragment directly; a missing parent leaves the page
            // without data.
            HotRankFragment parent = (HotRankFragment) view.getParentFragment();
            if (parent == null) {
                return;
            }
            parent.getRankMovies()
                    .onSuccess(Dispatcher.MAIN, this::onSeriesLoaded);
        } else {
            // Shows status 2 while the first recommend page loads.
            setStatus(2);
            model.loadRecommendList(true)
                    .onSuccess(this::onRecommendLoaded);
        }
    }

    private void onPrefetchCount(Integer count) {
        model.lastRequestId = count;
    }

    /**
     * Same gates as insertAdAt, apart from the loaded check, before fetching the feed interval for
     * id 204 with default 2.
     */
    public void loadFeedAdInterval(int viewHolderPosition) {
        if (!view.getFeedAdManager().isClosed()) {
            ServiceLocator locator = ServiceLocator.INSTANCE;
            if (!locator.get(UserInfo2.class).isVipValid() && locator.get(AppAdsConfig.class).getVideoFeedSwitch() != 2 && getPageType() != 3) {
                view.getFeedAdManager().requestIntConfig(204, 2, false)
                        .onSuccess(interval -> onAdIntervalLoaded(viewHolderPosition, (Integer) interval));
            }
        }
    }

    /**
     * pageIndex gets a floor of 2, but the check below uses the raw interval: interval 1 with
     * pendingPosition 3 builds at position 4, while insertAdAt waits until position 5. A new
     * requester is built only when none exists.
     */
    private void onAdIntervalLoaded(int position, Integer interval) {
        model.pageIndex = interval;
        String intervalText = "" + interval;
        if (model.pageIndex < 2) {
            model.pageIndex = 2;
        }
        if (model.pendingPosition + interval <= position) {
            Logger.log("video_ad_stream", "视频流广告开始预加载:上一个广告的位置：" + model.pendingPosition + "" + interval
                    + ",下一个广告位置：" + position + ",adRequester：" + adRequester);
            if (adRequester != null) {
                return;
            }
            AdRequest request = new AdRequest(model.movieId, 0);
            adRequester = view.getFeedAdManager().buildRequest(request);
            observeAdRequester();
        }
    }

    /**
     * Position update from the model, applied on the attached view.
     */
    public void onModelPosition(Integer position) {
        runIfAttached(() -> {
            updateAdRequester(position);
        });
    }

    /**
     * Without a requester it builds one that, once filled, takes over the slot at position. If the
     * current requester has already loaded, it is swapped for a fresh one watched by
     * observeAdRequester.
     */
    private void updateAdRequester(Integer position) {
        if (position == null || position < 0 || position >= model.dataList.size()) {
            return;
        }
        if (adRequester == null) {
            Logger.debug("AD_MANAGER", "updateAdRequester 没有广告  position=" + position + "   ");
            AdRequest request = new AdRequest(model.movieId, 0);
            adRequester = view.getFeedAdManager().buildRequest(request);
            adRequester.subscribe(result -> {
                onAdFilled(position, result);
            });
        }
        if (adRequester.isLoaded()) {
            AdRequest request = new AdRequest(model.movieId, 0);
            adRequester = view.getFeedAdManager().buildRequest(request);
            observeAdRequester();
        }
    }

    private void observeAdRequester() {
        // Subscribes to the requester current at call time; the field may be replaced before
        // results arrive.
        AdRequester requester = adRequester;
        if (requester == null) {
            return;
        }
        requester.subscribe(result -> {
            onAdRequesterState(result);
        });
    }

    private void onAdRequesterState(AdResult result) {
        String message = "observeAdRequesterState code: " + result.code;
        // Code 6 drops the requester so that the next interval check can build a new one.
        if (result.code == 6) {
            adRequester = null;
        }
    }

    /**
     * On code 1 the entry at position is replaced with the current adRequester field rather than
     * inserted, so the list size does not change.
     */
    private void onAdFilled(Integer position, AdResult result) {
        if (result.code == 1) {
            model.dataList.set(position, adRequester);
            Logger.debug("AD_MANAGER", "" + position + "   ");
            view.adapter.notifyItemChange(position);
        }
    }

    /**
     * Updates follow state from the server. The row is redrawn only if the same object is still at
     * position, because the list may have been rebuilt meanwhile.
     */
    private void syncFollowState(MovieItem data, TTFollowInfoBean.FollowInfo response, int position) {
        if (data.getIsInShelf() != response.getIsInShelf()) {
            data.setIsInShelf(response.getIsInShelf());
            if (position >= getItems().size()) {
                return;
            }
            if (getItems().get(position) != data) {
                return;
            }
            view.adapter.notifyItemChange(position, R.id.image_follow);
        }
    }

    /**
     * Fragment arguments set the mode, movie and start episode; page_type defaults to 1 and playId
     * to -1. A serialized movie overrides movie_id. Saved state then restores paging, position and
     * page_type over the arguments.
     */
    @Override
    public void onArgumentsReady(Bundle bundle, Bundle savedInstanceState) {
        if (bundle != null) {
            model.statsEnabled = bundle.getInt("pageFrom", 0) == 1;
            model.displayMode = bundle.getInt("page_type", 1);
            model.currentMovie = (MovieItem) bundle.getSerializable("movie");
            model.movieId = bundle.getInt("movie_id");
            model.initialEpisodeId = bundle.getInt("playId", -1);
            if (model.currentMovie != null) {
                model.title = model.currentMovie.getVideoId();
                model.movieId = model.currentMovie.getMovieId();
            }
        }
        if (savedInstanceState != null) {
            model.pageNo = savedInstanceState.getInt("curPage", 1);
            model.hasMore = savedInstanceState.getBoolean("hasMore", true);
            model.selectedPosition = savedInstanceState.getInt("position", 0);
            model.displayMode = savedInstanceState.getInt("page_type", 1);
        }
    }

    /**
     * Coin unlock: a 500 ms task shows loading only for slow payments, and each result path
     * cancels it.
     */
    public void unlockMovie(MovieItem item, int position) {
        if (!Util.Network.isConnected()) {
            return;
        }
        unlockRequest = executeTask(new VoidTask())
                .executeDelayed(Dispatcher.MAIN, 500L)
                .onSuccess(this::onLoadingStart);

        model.payMovie(item)
                .onSuccess(result -> {
                    onUnlockResult(item, position, result);
                })
                .onError(this::onUnlockError);
    }

    private void onLoadingStart(Void unused) {
        runIfAttached(this::showLoading);
    }

    /**
     * Cancels the pending loading task and hides the loading view on failure.
     */
    private void onUnlockError(Throwable throwable) {
        Logger.error("VIDEO_PRESENTER", throwable.getMessage(), throwable);
        ToastUtil.show("");
        if (unlockRequest != null) {
            unlockRequest.cancel();
            unlockRequest = null;
        }
        runIfAttached(() -> view.loadingContainer.setVisibility(View.GONE));
    }

    /**
     * The payment result is applied only while the view is attached.
     */
    private void onUnlockResult(MovieItem item, int position, Boolean result) {
        runIfAttached(() -> {
            onUnlockConfirmed(result, item, position);
        });
    }

    private void onUnlockConfirmed(Boolean result, MovieItem item, int position) {
        if (unlockRequest != null) {
            unlockRequest.cancel();
            unlockRequest = null;
        }
        // Only an explicit FALSE counts as failure; TRUE and null both go on to onUnlockSuccess.
        if (Boolean.FALSE.equals(result)) {
            ToastUtil.show("");
            view.loadingContainer.setVisibility(View.GONE);
            return;
        }
        onUnlockSuccess(item, position);
    }

    /**
     * Marks the paid item unlocked (fee 3, type 3) when it is still at position. The unlock
     * snackbar shows once, when auto-unlock is off and the TimestampHolder time is 0. The visible
     * item is processed again, and the next two MovieItem rows redraw their unlock panels.
     */
    public void onUnlockSuccess(MovieItem data, int position) {
        cancelCountdown();
        view.loadingContainer.setVisibility(View.GONE);
        Integer unlockId = R.id.ll_unlock;
        if (position >= 0 && position < getItems().size() && data.equals(getItems().get(position))) {
            if (!data.getList().isEmpty()) {
                data.getList().get(0).setFee(3);
                data.getList().get(0).setUnlockType(3);
                view.adapter.notifyItemChange(position, unlockId);
            }
        }
        if (!ServiceLocator.INSTANCE.get(UserSetting.class).isUnlockSwitch() && ConcurrentCache.getOrCreateByClass(TimestampHolder.class).timestamp == 0L) {
            ConcurrentCache.getOrCreateByClass(TimestampHolder.class).timestamp = SystemClock.uptimeMillis();
            view.showUnlockSnackbar();
        }
        int curPos = view.layoutManager.findFirstVisibleItemPosition();
        if (curPos >= 0 && curPos == position) {
            onPositionChanged(curPos);
        }

        if (position + 1 < model.dataList.size() && model.dataList.get(position + 1) instanceof MovieItem) {
            view.adapter.notifyItemChange(position + 1, unlockId);
        }
        if (position + 2 < model.dataList.size() && model.dataList.get(position + 2) instanceof MovieItem) {
            view.adapter.notifyItemChange(position + 2, unlockId);
        }
    }

    /**
     * VIP users have the ad container hidden first; series mode reloads while keeping position,
     * other modes reload the first page.
     */
    public void onRefresh() {
        if (ServiceLocator.INSTANCE.get(UserInfo2.class).isVipValid() && view.getCurrentAdContainer() != null) {
            view.getCurrentAdContainer().setVisibility(View.GONE);
        }
        if (getPageType() != 2) {
            loadFirstPage();
        } else {
            model.getMovieItems(model.movieId)
                    .onSuccess(this::onRefreshListResult);
        }
    }

    /**
     * Series refresh result, applied with the current episode kept on screen.
     */
    private void onRefreshListResult(ArrayList dataList) {
        runIfAttached(() -> {
            applyListKeepPosition(dataList);
        });
    }

    /**
     * Ends the refresh spinner; an empty list shows status 0, otherwise a toast is shown.
     */
    private void finishRefresh() {
        view.refreshLayout.finishRefresh();
        if (model.dataList.isEmpty()) {
            view.defaultPageView.showStatus(0);
        } else {
            ToastUtil.show("");
        }
    }

    /**
     * Public entry for ending a refresh, used by onRequestError.
     */
    public void refreshFromSource() {
        runIfAttached(this::finishRefresh);
    }

    /**
     * Only the recommend feed pages; modes 2 and 3 load everything at once.
     */
    public void loadMoreData() {
        if (model.displayMode == 2 || model.displayMode == 3) {
            return;
        }
        model.loadRecommendList(false)
                .onSuccess(dataList -> {
                    onAppendResult(dataList);
                });
    }

    private void onAppendResult(ArrayList dataList) {
        runIfAttached(() -> {
            appendList(dataList);
        });
    }

    /**
     * Appends the next page and notifies the inserted range; load more stays enabled only while
     * the model reports more.
     */
    private void appendList(ArrayList dataList) {
        int pos = model.dataList.size();
        int s = dataList.size();
        model.dataList.addAll(dataList);
        notifyRangeInserted(pos, s);

        view.refreshLayout.setLoadMoreEnabled(hasMore());
    }

    @Override
    public void onDestroy() {
        // Cancels the preload and payment loading tasks after the base cleanup.
        super.onDestroy();
        if (prePlayRequest != null) {
            prePlayRequest.cancel();
            prePlayRequest = null;
        }
        if (unlockRequest != null) {
            unlockRequest.cancel();
            unlockRequest = null;
        }
    }

    @Override
    public void onPause() {
        // Stops the countdown while paused; runPending restarts it when seconds remain.
        super.onPause();
        cancelCountdown();
    }

    public ArrayList<Object> getItems() {
        return model.dataList;
    }

    /**
     * Fills the movieItems cache from dataList on first use when it is empty; applyList and
     * applyListKeepPosition refill it directly.
     */
    public ArrayList<MovieItem> getMovieItems() {
        if (model.movieItems.isEmpty()) {
            for (Object object : model.dataList) {
                if (object instanceof MovieItem) {
                    model.movieItems.add((MovieItem) object);
                }
            }
        }
        return model.movieItems;
    }

    /**
     * Inserts are notified through runIfAttached, so late pages don't touch a detached adapter.
     */
    public void notifyRangeInserted(int start, int count) {
        runIfAttached(() -> {
            insertItems(count, start);
        });
    }

    public int getPageType() {
        return model.displayMode;
    }

    /**
     * A change spanning the whole list from 0 processes position 0 again after layout.
     */
    private void onItemsRangeChanged(int position, int count) {
        if (position == 0 && count == model.dataList.size()) {
            view.recyclerView.post(() -> {
                scrollToTop();
            });
        }
    }

    private void scrollToTop() {
        onPositionChanged(0);
    }

    public void onItemPlayed(MovieItem item) {

    }

    /**
     * An empty list shows status 1, and a non-empty insert hides it and notifies the range.
     */
    private void insertItems(int count, int start) {
        if (model.dataList.size() <= 0) {
            setStatus(1);
        }
        if (count > 0) {
            view.defaultPageView.hideStatus();
            view.adapter.notifyItemRangeInsert(start, count);
        }

    }

    private void onFollowResult(MovieItem item, int position, TTFollowInfoBean.FollowInfo response) {
        runIfAttached(() -> {
            syncFollowState(item, response, position);
        });
    }

    /**
     * Restores the follow that toggleFollow removed before a failed request.
     */
    private void onFollowError(MovieItem item, int position, Throwable e) {
        item.setInShelf(true);
        item.setFollowNum(item.getFollowNum() + 1);
        runIfAttached(() -> notifyFollowItem(position));
    }

    /**
     * Removes every inserted ad from back to front so that earlier indices stay valid, then
     * scrolls to the item's movie and episode. The index is searched in movieItems and then used
     * as a dataList index. No match clamps to the last row, and pendingPosition is set one before
     * the target.
     */
    public void jumpToItem(MovieItem item) {
        view.touchStreamView.setVisibility(View.GONE);
        ArrayList<Integer> adPositions = new ArrayList<>();
        for (int i = 0; i < model.dataList.size(); ++i) {
            Object object = model.dataList.get(i);
            if (object instanceof AdRequester) {
                adPositions.add(i);
            }
        }
        for (int i = adPositions.size() - 1; i >= 0; --i) {
            int adPos = adPositions.get(i);
            model.dataList.remove(adPos);
            view.adapter.notifyItemRemove(adPos);
        }
        if (item == null) {
            return;
        }
        int targetIndex;
        for (targetIndex = 0; targetIndex < model.movieItems.size(); ++targetIndex) {
            MovieItem t = model.movieItems.get(targetIndex);
            if (t.getMovieId() == item.getMovieId() && t.getEpisodeId() == item.getEpisodeId()) {
                break;
            }
        }
        targetIndex = Math.min(model.dataList.size() - 1, targetIndex);
        model.pendingPosition = targetIndex - 1;
        scrollToPosition(targetIndex);
    }

    /**
     * Continuous play may auto-follow the series, checked while the view is attached.
     */
    public void onContinuousPlay(int position, MovieItem data) {
        runIfAttached(() -> tryFollow(data, position));
    }

    public void updateCurrent(MovieItem data) {
        model.saveHistory(data);
    }

    /**
     * Maps the selection to a nearby MovieItem before jumping, so a selection on an ad still lands
     * on an episode.
     */
    public void jumpToCurrent() {
        Object object = model.dataList.get(model.findNearestMovieIndex(model.selectedPosition));
        if (!(object instanceof MovieItem)) {
            return;
        }
        jumpToItem((MovieItem) object);
    }

    /**
     * After inserting, a range covering the whole list resets the current position to 0.
     */
    public void notifyInserted(int position, int count) {
        notifyRangeInserted(position, count);
        runIfAttached(() -> {
            onItemsRangeChanged(position, count);
        });
    }

    public String getVideoId() {
        return model.title;
    }

    /**
     * Undoes the like from likeCurrent and redraws the selected row.
     */
    private void onLikeFailed(MovieItem item, Throwable throwable) {
        item.setIsLike(2);
        item.setLikeNum(item.getLikeNum() - 1);
        runIfAttached(() -> notifyLikeChanged());
    }

    /**
     * Fetches follow state with type 1 and syncs the row if it is still in place.
     */
    public void checkFollowState(MovieItem item, int position) {
        queryFollowInfo(item.getMovieId(), 1)
                .onSuccess(data -> onFollowResult(item, position, (TTFollowInfoBean.FollowInfo) data));
    }

    public void onPlayerStateEvent(SourceKey args) {
        runIfAttached(() -> {
            onPlayerEvent(args);
        });
    }

    /**
     * Return from payment: a non-VIP type 1 event from this view tries a coin unlock of the
     * visible episode; type 0, or any event for a valid VIP user, refreshes the unlock state
     * through onLoadEnd.
     */
    private void onPlayerEvent(SourceKey payParams) {
        if (!ServiceLocator.INSTANCE.get(UserInfo2.class).isVipValid()) {
            if (payParams.type == 1) {
                if (payParams.fromHash == view.hashCode()) {
                    int curPos = view.layoutManager.findFirstVisibleItemPosition();
                    if (curPos >= 0 && curPos < getItems().size() &&
                            getItems().get(curPos) instanceof MovieItem &&
                            !((MovieItem) getItems().get(curPos)).getList().isEmpty()) {
                        unlockMovie(((MovieItem) getItems().get(curPos)), curPos);
                    }
                }
            } else if (payParams.type == 0) {
                onLoadEnd();
            }
        } else {
            onLoadEnd();
        }
    }

    /**
     * Paging from the parent applies only in series mode.
     */
    public void checkParentPanel() {
        if (model.displayMode == 2) {
            runIfAttached(() -> {
                checkLoadNextPage();
            });
        }
    }

    /**
     * On resume, resumes a paused card ad and checks auto-play. In series mode with seconds left,
     * it restarts the countdown on the first fully visible row.
     */
    @Override
    public void runPending() {
        super.runPending();
        if (view.getCardAdManager().isPaused()) {
            view.getCardAdManager().resume();
        }
        checkAutoPlay();
        if (model.displayMode != 2) {
            return;
        }
        if (MovieViewHolder.countdownSeconds <= 0) {
            return;
        }
        int pos = view.layoutManager.findFirstCompletelyVisibleItemPosition();
        if (pos >= 0) {
            startCountdown(pos);
        }
    }

    /**
     * Counts down on the row at position, returning early when the view is hidden, the count is 0,
     * ad unlock is not allowed or isLocked is true. Any previous countdown is cancelled first, so
     * only one runs.
     */
    public void startCountdown(int position) {
        if (view == null || !view.isShow()) {
            return;
        }

        if (MovieViewHolder.countdownSeconds == 0) {
            return;
        }
        if (!UnlockHelper.isAdUnlockAllowed()) {
            return;
        }
        //设置了免费观看 返回
        if (isLocked(position)) {
            return;
        }
        cancelCountdown();
        view.adapter.notifyItemChange(position, R.id.text_timer);
        countdownRequest = executeTask(new Task<Integer>() {
            @Override
            public Integer compute() {
                // Pre-decrement returns the new value, so from 5 the ticks give 4, 3, 2, 1 and 0.
                return --MovieViewHolder.countdownSeconds;
            }
        }).onSuccess(integer -> {
            onTimerTick(position, integer);
        }).repeat(900L).execute(Dispatcher.MAIN);
    }

    /**
     * Each tick redraws the timer; at 0 the visible MovieItem is unlocked by ad and the repeating
     * task is stopped.
     */
    private void onTimerTick(int position, Integer unlockResult) {
        view.adapter.notifyItemChange(position, R.id.text_timer);
        if (unlockResult <= 0) {
            if (position >= 0 && position < model.dataList.size() &&
                    model.dataList.get(position) instanceof MovieItem && view.isShow()) {
                unlockByAd((MovieItem) model.dataList.get(position), position);
            }
            cancelCountdown();
        }
    }

    public void cancelCountdown() {
        if (countdownRequest != null) {
            countdownRequest.cancel();
            countdownRequest = null;
        }
    }

    /**
     * Opens the multi-video page for the item; a null context or item is ignored.
     */
    public void openMultiVideo(Context context, MovieItem data) {
        if (context != null && data != null) {
            MultiVideoActivity.launchWithItem(context, data);
        }
    }

    /**
     * The contract methods below pass this presenter to the static follow, drama, like and shelf
     * helpers and return their flows unchanged.
     */
    @Override
    public AdRequestFlow queryFollowInfo(long movieId, int blocked) {
        return FollowActions.followWithType(this, movieId, blocked);
    }

    @Override
    public AdRequestFlow fetchFollowInfo(long movieId, int blocked) {
        return FollowActions.fetchShelfInfo(this, movieId, blocked);
    }

    @Override
    public AdRequestFlow fetchDefaultFollowInfo(long movieId) {
        return FollowActions.followDefault(this, movieId);
    }

    @Override
    public AdFlow searchDramas(String keyword, int page) {
        return DramaRequests.searchDramas(this, keyword, page);
    }

    @Override
    public AdFlow requestCategoryDramas(String keyword, int page) {
        return DramaRequests.requestDramaByCategory2(this, keyword, page);
    }

    @Override
    public AdFlow cancelLike(int movieId, int episodeId) {
        return LikeApi.cancelLike(this, movieId, episodeId);
    }

    @Override
    public void syncShelfState(List data, boolean fill) {
        ShelfApi.syncShelfState(this, data, fill);
    }

    @Override
    public AdFlow getLikeInfo(int movieId, int module) {
        return LikeApi.getLikeInfo(this, movieId, module);
    }

    @Override
    public AdFlow requestCategoryList() {
        return DramaRequests.requestCategoryList(this);
    }

    @Override
    public AdFlow requestDrawWidget(DPWidgetDrawParams params) {
        return DramaRequests.requestDrawWidget(this, params);
    }

    @Override
    public AdFlow requestDramasByIds(List movieIds) {
        return DramaRequests.requestDramasByIds(this, movieIds);
    }

    @Override
    public AdFlow likeMovie(int movieId, int episodeId) {
        return LikeApi.likeMovie(this, movieId, episodeId);
    }
}
