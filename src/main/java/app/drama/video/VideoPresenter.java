/*
 * Runs one short-drama playback page: follow and like toggles that update the UI first and roll
 * back on failure, paid and ad-based episode unlocking, banner and in-stream ad timing, an
 * auto-unlock countdown, and per-second watch-time reporting. onArgumentsReady fills the model
 * from the bundle, and onViewReady then loads episodes, follow info and ad config. The playing
 * episode index (model.totalLoaded), the in-stream ad baseline (model.currentIndex) and the
 * episode list are shared by most methods. Each timer or ad flow is kept in a field and cancelled
 * and nulled before it is replaced. Most async results reach the view through runIfAttached.
 */
package app.drama.video;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.IDPDramaListener;
import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.qingcheng.R;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.bean.TTDPDrama;
import com.zenvorio.qingcheng.main.tt.bean.TTFollowInfoBean;
import com.zenvorio.qingcheng.main.tt.bean.TTLikeInfoBean;
import com.zenvorio.qingcheng.main.video.MovieInfo;
import com.zenvorio.qingcheng.main.video.MovieItem;

import ad.core.model.AdRequest;
import ad.core.model.AdRequester;
import ad.core.model.AdResult;
import app.ads.config.AdCountRepository;
import app.base.ToastUtil;
import app.base.mvp.BasePresenter;
import app.base.mvp.NamedTask;
import app.bi.event.BiEvent;
import app.bi.event.BiManager;
import app.bi.event.BiReporter;
import app.cache.ConcurrentCache;
import app.config.AppAdsConfig;
import app.config.AppCoinConfig;
import app.coroutine.Logger;
import app.lib.coroutine.flow.AdFlowFactory;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Resolver;
import app.coroutine.promise.Task;
import app.coroutine.promise.VoidTask;
import app.data.conf.UnlockConf;
import app.data.conf.UnlockData;
import app.data.conf.UnlockHelper;
import app.data.conf.UserInfo2;
import app.data.conf.UserSetting;
import app.data.conf.WatchTimeTracker;
import app.event.MovieSelectEvent;
import app.event.MovieUpdateEvent;
import app.service.ServiceLocator;
import app.main.ChannelUtil;
import app.movie.select.MovieViewHolder;
import app.movie.ui.LikeApi;
import app.movie.ui.LikeContract;
import app.movie.ui.ShelfApi;
import app.movie.ui.ShelfContract;
import app.movie.ui.UnlockAgainDialog;
import app.pay.SourceKey;
import app.report.time.TimestampHolder;
import app.task.chain.ChainedTask;
import app.video.multi.MultiVideoFragment;
import app.video.playback.PlaybackState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter bound to TTVideoFragment with DramaEpisodePresenter as its model; the like contract
 * methods at the end delegate to LikeApi with this presenter.
 */
public class VideoPresenter extends BasePresenter<TTVideoFragment, DramaEpisodePresenter> implements ShelfContract,
        LikeContract
{

    /**
     * Only ever follows: it returns when the icon is already selected, so toggleFollow always
     * receives true here. Unlike toggleFollow, going offline returns with no toast.
     */
    public void onFollowClick(MovieItem data) {
        if (view.exitPending) return;
        if (view.followIcon.isSelected()) return;
        if (!Util.Network.isConnected()) {
            return;
        }
        toggleFollow(!view.followIcon.isSelected(), data);
    }
    /**
     * Pending in-stream ad request. While non-null, requestStreamAd builds no new one; it is
     * cleared on result code 6 or after tryShowAdOnNext renders it.
     */
    public AdRequester adLoader;

    /**
     * Counts this unlock and the streak of low-price unlocks, persists both to UnlockConf, and
     * returns true once both reach their configured thresholds; true makes handleAdResponse skip
     * the unlock-again dialog.
     */
    public boolean shouldShowAd(float unlockAmount) {
        int count = UnlockHelper.getUnlockCount() + 1;
        int historyCount = UnlockHelper.getAdLowCount();

        ServiceLocator locator = ServiceLocator.INSTANCE;
        UnlockConf cz = locator.get(UnlockConf.class);
        cz.setUnlockCount(count);

        // unlocks below the price threshold are counted in a row
        if (unlockAmount < locator.get(UnlockData.class).getEcpmLimit()) {
            // Example: ecpmLimit 10 and price 5 with a stored streak of 1 gives 2; with
            // unlockTimes 3, reachTimes 2 and a stored count of 2, the check below passes.
            historyCount++;
            cz.setAdLowCount(historyCount);
        } else {
            cz.setAdLowCount(0);
        }

        if (count >= locator.get(UnlockData.class).getUnlockTimes()
                && historyCount >= locator.get(UnlockData.class).getReachTimes()) {
            int vipSwitch = locator.get(UnlockData.class).getVipSwitch();
            int adSwitch = locator.get(UnlockData.class).getAdSwitch();
            // The stored actions are rewritten only when either one differs from the current
            // config.
            if (UnlockHelper.getVipAction() != vipSwitch || UnlockHelper.getAdAction() != adSwitch) {
                cz.setAdAction(adSwitch);
                cz.setVipAction(vipSwitch);
            }
            return true;
        }
        return false;
    }
    /**
     * Returns the index of the first episode whose first video is not free, skipping episodes with
     * no videos; e.g. [free, empty, paid] gives 2. Returns episodes.size() when no episode is
     * paid.
     */
    public int findFirstPaidIndex() {
        int idx = 0;
        for (; idx < model.episodes.size(); idx++) {
            MovieItem item = model.episodes.get(idx);
            if (!item.getList().isEmpty() && !item.getList().get(0).isFree()) {
                break;
            }
        }
        return idx;
    }
    /**
     * Used by UnlockAgainDialog to locate an item in the current list.
     */
    public int indexOfItem(MovieItem thisEpisode) {
        return model.indexOf(thisEpisode, getItems());
    }
    /**
     * Both branches update the UI before the request: unlock decrements the count at once and
     * onOperationError adds it back; follow goes through addFollow.
     */
    public void toggleFollow(boolean isToFollow, MovieItem data) {
        if (!Util.Network.isConnected()) {
            ToastUtil.show("网络异常，请检查网络");
            return;
        }
        if (!isToFollow) {
            postFollowState(false);
            removeIdsFromShelf(data.getMovieId())
                    .onSuccess(s -> onFollowSuccess(data, s))
                    .onError(e -> onOperationError(e));
        } else {
            addFollow(data);
        }
    }
    /**
     * The icon and count change before the request; each error handler posts the opposite state to
     * restore them, and each success broadcasts the change.
     */
    public void toggleLike(boolean isAdd, MovieItem data) {
        if (!Util.Network.isConnected()) {
            ToastUtil.show("网络异常，请检查网络");
            return;
        }
        if (!isAdd) {
            postLikeState(false, data);
            cancelLike(data.getMovieId(), data.getEpisodeId())
                    .onSuccess(s -> onLikeCancelSuccess(data, s))
                    .onError(e -> onLikeCancelError(data, e));
        } else {
            postLikeState(true, data);
            likeMovie(data.getMovieId(), data.getEpisodeId())
                    .onSuccess(s -> onLikeSuccess(data, s))
                    .onError(e -> onLikeError(data, e));
        }
    }

    /**
     * The view hash (0 once detached) is sent with the event so the sending page can be told apart
     * from others.
     */
    private void onFollowSuccess(MovieItem data, String s) {
        lastDramaIndex = 0;
        EventBus.getDefault().post(new MovieUpdateEvent(data, false, view == null ? 0 : view.hashCode()));
    }

    /**
     * Re-applying the followed state adds back the 1 removed by the optimistic unfollow.
     */
    private void onOperationError(Throwable e) {
        postFollowState(true);
        ToastUtil.show("操作失败，请稍后重试");
    }

    private void onLikeCancelSuccess(MovieItem data, String s) {
        EventBus.getDefault().post(new MovieSelectEvent(data, false, view == null ? 0 : view.hashCode()));
    }

    private void onLikeCancelError(MovieItem data, Throwable e) {
        postLikeState(true, data);
        ToastUtil.show("操作失败，请稍后重试");
    }

    private void onLikeSuccess(MovieItem data, String s) {
        EventBus.getDefault().post(new MovieSelectEvent(data, true, view == null ? 0 : view.hashCode()));
    }

    private void onLikeError(MovieItem data, Throwable e) {
        postLikeState(false, data);
        ToastUtil.show("操作失败，请稍后重试");
    }

    /**
     * model.totalLoaded holds the playing episode index, as written by setCurrentIndex.
     */
    public int getCurrentIndex() {
        return model.totalLoaded;
    }
    public void onRewardEvent(SourceKey data) {
        runIfAttached(() -> handleRewardEvent(data));
    }

    /**
     * For non-VIP users, type 1 from this page buys the pending episode, and any other nonzero
     * type is ignored. Type 0, or any VIP event, releases the pending unlock and hides the banner
     * and stream ad.
     */
    private void handleRewardEvent(SourceKey data) {
        if (!ServiceLocator.INSTANCE.get(UserInfo2.class).isVipValid()) {
            if (data.type == 1 && data.fromHash == view.hashCode()) {
                if (view.pendingUnlock.callback == null) return;
                int inx = view.pendingUnlock.position;
                MovieItem item = view.pendingUnlock.item;
                // The pending item must still be at its recorded index, compared by reference, so
                // a reloaded or shifted list does not buy the wrong episode.
                if (inx < 0 || inx >= model.episodes.size() || model.episodes.get(inx) != item) {
                    return;
                }
                purchaseItem(item, inx);
                return;
            } else if (data.type != 0) {
                return;
            }
        }
        if (view.pendingUnlock.callback != null) {
            view.pendingUnlock.callback.onDramaRewardArrived();
            view.resetUnlockUi();
        }
        // The banner timer is cancelled first so it cannot reshow the banner that is being
        // detached.
        if (scheduledTask != null) {
            scheduledTask.cancel();
            scheduledTask = null;
            view.getBannerAdManager().detach(view.getBannerContainer());
            view.getBannerContainer().setVisibility(View.GONE);
        }
        if (view.getBannerContainer() != null) {
            view.getBannerContainer().setVisibility(View.GONE);
        }
        if (view.isStreamVisible()) {
            view.streamLayout.hide();
        }
    }
    /**
     * Reverts the optimistic follow and completes addFollow's flow with false.
     */
    private void onNetworkFailure(Resolver<Boolean> resolver) {
        postFollowState(false);
        ToastUtil.show("网络异常，请检查网络");
        resolver.complete(false);
    }

    /**
     * Handles result code 7. The failure toast appears only if the user is still on the episode
     * that was being unlocked; if the current episode is free by now, playback is released anyway.
     */
    private void onUnlockResult(int indexWhenPurchased, IDPDramaListener.Callback callback) {
        int currentIdx = getCurrentIndex();
        if (currentIdx == indexWhenPurchased) {
            ToastUtil.show("解锁失败，请重试");
        }
        if (isItemFree(currentIdx)) {
            callback.onDramaRewardArrived();
        }
    }
    private void onAddFollowFailed(Resolver<Boolean> resolver, Throwable e) {
        runIfAttached(() -> onNetworkFailure(resolver));
    }

    /**
     * Codes 5 and 6 mark episodes unlocked, then, once the page is shown, either release playback
     * or offer another unlock through the dialog; code 7 goes to onUnlockResult; other codes only
     * hide the loading view.
     */
    private void handleAdResponse(AdResult result, int indexWhenPurchased, IDPDramaListener.Callback callback) {
        view.loadingView.setVisibility(View.GONE);
        Logger.log("AD_MANAGER", "tt video,state=" + result.code);
        switch (result.code) {
            case 5:
            case 6: {
                int nextItemIndex = prepareAdItems(result, indexWhenPurchased);
                runWhenShown(new NamedTask("Unlocked") {
                    @Override
                    public void run() {
                        view.resetUnlockUi();
                        float price = result.successPrice;
                        // Short-circuits: when shouldShowAd is true the dialog is not tried;
                        // otherwise the callback runs only if tryShowUnlockAd declined to show the
                        // dialog.
                        if (shouldShowAd(price)
                                || !tryShowUnlockAd(result.code, nextItemIndex, callback, indexWhenPurchased + 1)) {
                            callback.onDramaRewardArrived();
                            adRetryCount = 0;
                        }
                    }
                });
                view.loadingOverlay.setVisibility(View.GONE);
                break;
            }
            case 7:
                runIfAttached(() -> onUnlockResult(indexWhenPurchased, callback));
                break;
        }
    }
    /**
     * Inverse of showPurchaseError: hides the unlock layout and re-enables the like touch area.
     */
    private void resetBuyButton() {
        view.unlockLayout.setVisibility(View.GONE);
        view.likeTouchView.setEnabled(true);
    }

    /**
     * Only codes 1 and 6 clear the loading flag; other codes leave it set, and requestSeekAd keeps
     * returning early while it is set.
     */
    private void onSeekAdResult(AdResult result) {
        switch (result.code) {
            case 1:
            case 6:
                isPositionLoading = false;
                break;
        }
    }
    /**
     * Reset to 0 by unfollow success and updateDrama.
     */
    public int lastDramaIndex = -1;
    /**
     * Guard that keeps requestSeekAd to one preload at a time.
     */
    public boolean isPositionLoading = false;
    /**
     * Unlock-again dialogs shown in a row; tryShowUnlockAd resets it and refuses once it reaches
     * 2.
     */
    public int adRetryCount = 0;
    /**
     * Plays of this drama page, counted by TTVideoFragment; from the fifth on the drama is followed.
     */
    public int playCount;
    /**
     * Delayed 500 ms flow that shows the loading view during a purchase; the purchase result
     * cancels it, so a fast answer never shows the spinner.
     */
    public AdFlow<Void> pendingTask;
    /**
     * Re-entry guard for purchaseItem, cleared by both the success and error handlers.
     */
    public boolean isPurchasing = false;

    public TTDPDrama getDrama() {
        return model.dramaInfo;
    }
    /**
     * Marks the episode unlocked (fee and unlock type 3) and releases the pending callback, but
     * only if the item is still at that index and has a video.
     */
    public void unlockItem(MovieItem data, int index) {
        view.loadingView.setVisibility(View.GONE);
        if (index >= 0 && index < model.episodes.size()
                && data.equals(model.episodes.get(index)) && !data.getList().isEmpty()) {
            data.getList().get(0).setFee(3);
            data.getList().get(0).setUnlockType(3);
            if (view.pendingUnlock.callback != null) {
                view.pendingUnlock.callback.onDramaRewardArrived();
            }
            view.resetUnlockUi();
        }
        // With the auto-unlock setting off, the snackbar appears the first time the cached
        // timestamp is still 0; setting the timestamp stops later calls from showing it again.
        if (!ServiceLocator.INSTANCE.get(UserSetting.class).isUnlockSwitch()) {
            if (ConcurrentCache.getOrCreateByClass(TimestampHolder.class).timestamp == 0) {
                ConcurrentCache.getOrCreateByClass(TimestampHolder.class).timestamp = SystemClock.uptimeMillis();
                view.showAutoUnlockSnackbar();
            }
        }
    }
    /**
     * Returns the model's list itself, so changes made by callers reach the model.
     */
    public ArrayList<MovieItem> getItems() {
        return model.episodes;
    }
    /**
     * For a VIP user it releases any pending unlock and removes banner and stream ads, then in
     * every case reloads follow info, like info and the episode list.
     */
    public void refreshData() {
        if (ServiceLocator.INSTANCE.get(UserInfo2.class).isVipValid()) {
            if (view.pendingUnlock.callback != null) {
                view.pendingUnlock.callback.onDramaRewardArrived();
                view.resetUnlockUi();
            }
            if (scheduledTask != null) {
                scheduledTask.cancel();
                scheduledTask = null;
            }
            view.getBannerAdManager().detach(view.getBannerContainer());
            view.getBannerContainer().setVisibility(View.GONE);
            view.streamLayout.hide();
        }
        loadFollowInfo();
        loadLikeInfo();
        checkAutoPlay();
    }
    /**
     * Handle of the one-second watch timer; non-null means the timer is running.
     */
    public AdFlow<Void> uptimeTask;
    /**
     * Uptime of the last tick; each tick adds the time since it and moves it forward.
     */
    private long startTime;
    private final PlaybackState playData = new PlaybackState();
    public int getMovieId() {
        return model.movieId;
    }
    /**
     * Starts a timer that ticks every 1000 ms. Each tick adds the elapsed milliseconds to the
     * global play duration and the watch tracker and counts seconds played on the current episode.
     * A second call while the timer runs does nothing.
     */
    public void startWatchTimer(int duration) {
        if (uptimeTask != null) {
            return;
        }
        startTime = SystemClock.uptimeMillis();
        // A change of episode restarts the per-episode seconds and clears the 7/10 report flags so
        // the new episode can report again.
        if (getCurrentIndex() != playData.getPlayPosition()) {
            playData.setPlayTime(0);
            playData.setPlayTimeForPage(playData.getPlayTimeForPage() + playData.getPlayTime());
            playData.setPlayPosition(getCurrentIndex());
            playData.setHasSeven(false);
            playData.setHasTen(false);
        }
        uptimeTask = AdFlowFactory.create(new Task<Void>() {
            @Override
            public Void compute() {
                long time = SystemClock.uptimeMillis();
                BiReporter.playDuration += time - startTime;
                WatchTimeTracker.recordWatchTime(time - startTime);
                startTime = time;
                if (getCurrentIndex() == playData.getPlayPosition()) {
                    // The page total grows by the new per-episode count each tick, e.g. ticks 1, 2
                    // and 3 add 6.
                    playData.setPlayTime(playData.getPlayTime() + 1);
                    playData.setPlayTimeForPage(playData.getPlayTimeForPage() + playData.getPlayTime());
                } else {
                    playData.setPlayTime(0);
                    playData.setPlayTimeForPage(playData.getPlayTimeForPage() + playData.getPlayTime());
                    playData.setPlayPosition(getCurrentIndex());
                    playData.setHasSeven(false);
                    playData.setHasTen(false);
                }
                reportPlayProgress(playData, duration);
                return null;
            }
        }).repeat(Dispatcher.MAIN, 1000L);
    }
    public int getPageFrom() {
        return model.shelfState;
    }
    public void stopWatchTimer() {
        // Reads the field once so the same task is cancelled and then cleared.
        AdFlow<Void> task = uptimeTask;
        if (task != null) {
            task.cancel();
            uptimeTask = null;
        }
    }
    public PlaybackState getPlayData() {
        return playData;
    }
    /**
     * Banner refresh timer created by scheduleAdTimeout.
     */
    public AdFlow<Void> scheduledTask;

    public void cancelScheduledTask() {
        if (scheduledTask != null) {
            scheduledTask.cancel();
            scheduledTask = null;
        }
    }
    public AdFlow<TTFollowInfoBean.FollowInfo> fetchFollowInfo(long movieId) {
        return model.getFollowInfo(movieId);
    }
    /**
     * Replaces any pending timer with one that fires after the banner interval (e.g. 30 s gives
     * 30000 ms). If the page is shown, it calls checkAdTrigger(true), which passes tryShowAd's
     * start-position check, shows the banner and schedules the next timer, so the refresh repeats.
     */
    public void scheduleAdTimeout() {
        if (scheduledTask != null) {
            scheduledTask.cancel();
            scheduledTask = null;
        }
        int adInterval = view.getBannerAdManager().getInterval();
        scheduledTask = executeTask(new Task<Void>() {
            private void triggerAdCheck() {
                checkAdTrigger(true);
            }

            @Override
            public Void compute() {
                if (!view.isShow()) {
                    return null;
                }
                runIfAttached(() -> triggerAdCheck());
                return null;
            }
        }).delay(Dispatcher.MAIN, adInterval * 1000L);
    }

    /**
     * model.loading is true when the page was opened with pageFrom 1; it gates the BI events
     * below.
     */
    public boolean isFromDetail() {
        return model.loading;
    }
    /**
     * Skipped for VIP users, when the video feed switch is 2, or while a loader exists; otherwise
     * builds a request for this movie and watches its state.
     */
    public void requestStreamAd() {
        if (ServiceLocator.INSTANCE.get(UserInfo2.class).isVipValid()
                || ServiceLocator.INSTANCE.get(AppAdsConfig.class).getVideoFeedSwitch() == 2) {
            return;
        }
        if (adLoader != null) {
            return;
        }
        AdRequest request = new AdRequest(model.movieId,0);
        adLoader = view.getStreamAdManager().buildRequest(request);
        observeStreamAd();
    }
    /**
     * Code 6 drops the loader so a later call can build a new request.
     */
    private void onStreamAdState(AdResult result) {
        String msg = "checkStreamAd code: " + result.code;
        switch (result.code) {
            case 6:
                adLoader = null;
                break;
        }
    }
    private void observeStreamAd() {
        if (adLoader == null) return;
        adLoader.subscribe(a -> onStreamAdState(a));
    }
    public boolean hasFollowed() {
        if (model.followInfo == null) {
            return false;
        }
        return model.followInfo.getFollowState() == 1;
    }
    /**
     * Preloads a feed ad for the given episode. The request key is id + 1 + index, with the
     * episode's movie id used when the page has none; e.g. movie 500, index 3 gives 504.
     */
    public void requestSeekAd(int nextItemIndex) {
        if (view == null) return;
        if (nextItemIndex < 0 || nextItemIndex >= model.episodes.size()) {
            return;
        }
        if (view.getFeedAdManager().isLoading()) {
            return;
        }
        if (isPositionLoading) {
            return;
        }
        MovieItem nextItem = model.episodes.get(nextItemIndex);
        int responseId = model.movieId == 0 ? nextItem.getMovieId() : model.movieId;
        AdRequest request = new AdRequest(responseId, responseId + 1 + nextItemIndex);
        // Set before the request so repeated calls return at once until onSeekAdResult clears it.
        isPositionLoading = true;
        view.getFeedAdManager().preload(request)
                .observe(a -> onSeekAdResult(a));
    }
    public long lastActivityTime = 0;

    /**
     * Compares by reference with the last element; false for an empty list.
     */
    public boolean isLastItem(MovieItem item) {
        return !getItems().isEmpty() && getItems().get(getItems().size() - 1) == item;
    }
    /**
     * Non-VIP only, and only from the configured start position on: with a start of 3, index 1
     * (episode 2) returns and index 2 shows the banner. It then marks the activity time and
     * restarts the refresh timer.
     */
    public void tryShowAd() {
        if (ServiceLocator.INSTANCE.get(UserInfo2.class).isVipValid()) return;
        if (getCurrentIndex() + 1 < ServiceLocator.INSTANCE.get(AppAdsConfig.class).getAdsStartPosition()) {
            return;
        }
        view.loadBannerAd();
        lastActivityTime = SystemClock.uptimeMillis();
        scheduleAdTimeout();
    }
    public void loadFollowInfo() {
        if (model.dramaInfo == null) {
            return;
        }
        // Does nothing until drama info is present; the result reaches the view only while
        // attached.
        model.fetchDefaultFollowInfo(model.dramaInfo.id)
                .onSuccess(a -> postFollowInfo(a));
    }
    /**
     * Shows a toast, brings back the unlock layout and disables the like touch area so the user
     * can retry buying.
     */
    private void showPurchaseError() {
        ToastUtil.show("购买失败，请重试");
        view.unlockLayout.setVisibility(View.VISIBLE);
        view.likeTouchView.setEnabled(false);
    }
    private void showAdView() {
        view.loadingView.setVisibility(View.VISIBLE);
    }
    /**
     * Requests like info with the third-party movie id and episodeId minus movieId, e.g. 1005 -
     * 1000 gives 5.
     */
    public void loadLikeInfo() {
        MovieItem item = getCurrentItem();
        if (item == null) {
            return;
        }
        getLikeInfo((int) item.getThirdMovieId(), item.getEpisodeId() - item.getMovieId())
                .onSuccess(d -> postLikeInfo(d));
    }
    /**
     * For a VIP user, points the drama widget at the current episode (1-based) before the list
     * reload.
     */
    public void checkAutoPlay() {
        if (ServiceLocator.INSTANCE.get(UserInfo2.class).isVipValid()) {
            int inx = getCurrentIndex();
            view.resetUnlockUi();
            view.dramaWidget.setCurrentDramaIndex(inx + 1);
        }
        // The reload appends to the list, so the old episodes go first.
        model.episodes.clear();
        model.loadThirdEpisodes().onSuccess(a -> onAutoPlayCheck(a));
    }
    /**
     * Reports the 10-second mark once per episode; otherwise reports the 70% mark once, e.g.
     * duration 60 fires at 42 seconds. Only one report can fire per tick, and the watch type falls
     * back to 1 when the episode has no videos.
     */
    public void reportPlayProgress(PlaybackState data, int duration) {
        if (data.getPlayTime() >= 10 && !data.getHasTen()) {
            MovieItem item = getItems().get(getCurrentIndex());
            int watchType = item.getList() != null && item.getList().size() > 0 ? item.getList().get(0).getWatchType() : 1;
            BiReporter.reportPlayPause(getMovieId(), item.getName(),
                    item.getEpisodeId(), isLastItem(item), 2, watchType);
            data.setHasTen(true);
        } else if (data.getPlayTime() >= (float) duration * 0.7f && !data.getHasSeven()) {
            MovieItem item = getItems().get(getCurrentIndex());
            int watchType = item.getList() != null && item.getList().size() > 0 ? item.getList().get(0).getWatchType() : 1;
            BiReporter.reportPlayEnd(getMovieId(), item.getName(),
                    item.getEpisodeId(), isLastItem(item), 2, watchType);
            data.setHasSeven(true);
        }
    }
    /**
     * Rebuilds drama info from the map. Each field must have the exact type to be used, so an
     * Integer drama_id gives id 0. It then resets to the first episode, clears follow info and
     * reloads through onViewReady.
     */
    public void updateDrama(Map<String, Object> object) {
        if (object == null || object.size() <= 0) {
            return;
        }
        if (model.dramaInfo == null) {
            model.dramaInfo = new TTDPDrama();
        }
        Object dramaId = object.get("drama_id");
        Object title = object.get("title");
        Object status = object.get("status");
        Object total = object.get("total");
        Object coverImage = object.get("cover_image");
        model.dramaInfo.id = dramaId instanceof Long ? (long) dramaId : 0;
        model.dramaInfo.title = title instanceof String ? (String) title : "";
        model.dramaInfo.status = status instanceof Integer ? (int) status : 0;
        model.dramaInfo.total = total instanceof Integer ? (int) total : 0;
        model.dramaInfo.coverImage = coverImage instanceof String ? (String) coverImage : "";
        model.dramaInfo.index = 1;
        model.followInfo = null;
        setCurrentIndex(0);
        lastDramaIndex = 0;
        onViewReady();
    }
    /**
     * Writes the playing index. The stream-ad baseline (model.currentIndex) is set to index - 1
     * only while it still holds -1. The title update waits until the view is attached.
     */
    public void setCurrentIndex(int index) {
        model.totalLoaded = index;
        if (model.currentIndex == -1) {
            model.currentIndex = index - 1;
        }
        runIfAttached(() -> updateEpisodeTitle(index));
    }
    /**
     * Writes the stream-ad baseline model.currentIndex, not the lastDramaIndex field.
     */
    public void setLastDramaIndex(int lastIndex) {
        model.currentIndex = lastIndex;
    }
    /**
     * Clears lastActivityTime so later idle checks are not blocked, then forces a banner check
     * after 5 s. The flow is not stored, so nothing here cancels it.
     */
    public void startIdleTimer() {
        lastActivityTime = 0;
        executeTask(new Task<Void>() {
            private void triggerAdCheck() {
                checkAdTrigger(true);
            }

            @Override
            public Void compute() {
                runIfAttached(() -> triggerAdCheck());
                return null;
            }
        }).delay(Dispatcher.MAIN, 5000L);
    }
    public void onItemClick(MovieItem item) {
        model.saveHistory(item);
    }
    /**
     * Returns null when the playing index is outside the list, e.g. before episodes load.
     */
    public MovieItem getCurrentItem() {
        if (model.totalLoaded < 0 || model.totalLoaded >= model.episodes.size()) {
            return null;
        }
        return model.episodes.get(model.totalLoaded);
    }

    /**
     * Moves the count by one in the given direction; does nothing, not even the icon, until follow
     * info has loaded.
     */
    private void applyFollowState(boolean selected) {
        if (model.followInfo == null) return;
        model.followInfo.setFollowNum(model.followInfo.getFollowNum() + (selected ? 1 : -1));
        view.followIcon.setSelected(selected);
        view.followCountText.setText(Util.Format.formatCount(model.followInfo.getFollowNum()));
    }

    /**
     * isLike 1 means liked and 2 means not liked; the count changes only on a real change of
     * state, so repeated or reverted calls do not double-count. The view is updated only when the
     * item is the one playing.
     */
    private void updateLikeState(boolean selected, MovieItem data) {
        if (selected && data.getIsLike() != 1) {
            data.setIsLike(1);
            data.setLikeNum(data.getLikeNum() + 1);
        } else if (!selected && data.getIsLike() == 1) {
            data.setIsLike(2);
            data.setLikeNum(data.getLikeNum() - 1);
        }
        if (data != getCurrentItem()) return;
        view.likeIcon.setSelected(selected);
        if (getCurrentItem() != null) {
            view.likeCountText.setText(Util.Format.formatCount(getCurrentItem().getLikeNum()));
        }
    }

    /**
     * Shows the 1-based episode number. When the playing index is within 2 of the end (e.g. index
     * 8 of 10), it asks a MultiVideoFragment parent to load more.
     */
    private void updateEpisodeTitle(int currentItem) {
        view.ttFrameLayout.setCurrent(currentItem);
        view.movieIndexText.setText(String.format(Locale.getDefault(),"第%d集",currentItem + 1));
        if (model.totalLoaded + 2 >= model.episodes.size()) {
            Fragment fragment = view.getParentFragment();
            if (fragment instanceof MultiVideoFragment) {
                ((MultiVideoFragment) fragment).loadMoreIfAtEnd();
            }
        }
    }

    private void applyFollowInfo(TTFollowInfoBean.FollowInfo info) {
        view.updateFollowState(info);
    }

    /**
     * Stores the value read for ad count key 205, default 0.
     */
    private void setPlayLimit(Integer maxDailyPlays) {
        model.lastPlayedIndex = maxDailyPlays;
    }

    /**
     * Stores the number of episodes between in-stream ads, raised to at least 2 (config 1 gives
     * 2); tryShowAdOnNext compares against it.
     */
    private void setHeadlineInterval(Integer interval) {
        model.retryCount = interval;
        String msg = "头条 间隔: " + interval;
        if (model.retryCount < 2) {
            model.retryCount = 2;
        }
    }

    /**
     * When the reload reports true and the current episode has videos, clears the unlock UI and
     * sets the widget to 1 and then to the current 1-based index.
     */
    private void onAutoPlayCheck(Boolean play) {
        if (play) {
            MovieItem data = getCurrentItem();
            if (data == null || data.getList().isEmpty()) return;
            view.resetUnlockUi();
            int currentIdx = getCurrentIndex();
            view.dramaWidget.setCurrentDramaIndex(1);
            view.dramaWidget.setCurrentDramaIndex(currentIdx + 1);
        }
    }

    /**
     * Only an explicit false is a failure; a null result also unlocks the episode. The delayed
     * loading flow is cancelled either way.
     */
    private void onDramaPurchased(Boolean success, MovieItem data, int index) {
        isPurchasing = false;
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
        if (Boolean.FALSE.equals(success)) {
            ToastUtil.show("购买失败");
        } else {
            unlockItem(data, index);
        }
    }

    /**
     * Logs the failure, shows the retry UI while attached, and cancels the delayed loading flow.
     */
    private void promptPurchase(Throwable error) {
        isPurchasing = false;
        Logger.logError("VIDEO_PRESENTER", error.getMessage(), error);
        runIfAttached(() -> showPurchaseError());
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
    }

    /**
     * Called when the unlock-again dialog closes: true starts another ad for the next episode;
     * anything else resets the retry count and releases playback.
     */
    private void onAdDramaResult(MovieItem data, int index, IDPDramaListener.Callback callback, Boolean requestAd) {
        if (Boolean.TRUE.equals(requestAd)) {
            showDramaAd(data.getThirdMovieId(), index, callback);
        } else {
            adRetryCount = 0;
            callback.onDramaRewardArrived();
        }
    }

    /**
     * remaining is the value just decremented. At zero or below, if a pending unlock exists and
     * the page is shown, the ad for that episode starts, and the countdown stops in either case.
     */
    private void onCountdownTick(Integer remaining) {
        TTVideoFragment host = view;
        if (host == null) return;
        host.timerText.setVisibility(MovieViewHolder.countdownSeconds <= 0 ? View.GONE : View.VISIBLE);
        host.timerText.setText(String.format(Locale.getDefault(),"（%d秒后自动）", MovieViewHolder.countdownSeconds));
        if (remaining <= 0) {
            if (host.pendingUnlock.callback != null && host.pendingUnlock.item != null) {
                if (host.isShow()) {
                    long thirdId = host.pendingUnlock.item.getThirdMovieId();
                    showDramaAd(thirdId, host.pendingUnlock.position, host.pendingUnlock.callback);
                }
            }
            cancelCountdown();
        }
    }

    /**
     * dramaInfo.index is 1-based, so the page resumes at index - 1. The like state and description
     * come from the loaded episodes, and both are skipped when the list is empty.
     */
    private void onRecommendLoaded() {
        view.initDramaSdk();
        if (model.dramaInfo.index - 1 >= 0) {
            setCurrentIndex(model.dramaInfo.index - 1);
        }
        if (!model.episodes.isEmpty()) {
            postLikeState(getCurrentItem().getIsLike() == 1, getCurrentItem());
        } else {
            return;
        }
        view.descText.setText(model.episodes.get(0).getRecommend());
    }

    /**
     * The seconds are a static field shared by all pages, so clearing it stops countdowns
     * everywhere.
     */
    private void resetCountdown() {
        MovieViewHolder.countdownSeconds = 0;
        view.timerText.setVisibility(View.GONE);
    }

    /**
     * Sends the load-success BI event only for pages opened from detail, then applies the loaded
     * data while attached.
     */
    private void onLoadSuccess(Boolean success) {
        if (isFromDetail()) {
            BiManager.sendImmediately(new BiEvent("72-1-5") {
                {
                    putArg("code", "0");
                    putArg("movieId", "" + VideoPresenter.this.getMovieId());
                    putArg("channelId", ChannelUtil.getChannelId());
                }
            });
        }
        runIfAttached(() -> onRecommendLoaded());
    }

    /**
     * Forwards the result of the fresh ad requested after a code 6 result.
     */
    private void onAdPlayResult(IDPDramaListener.Callback callback, int indexWhenPurchased, AdResult result) {
        requestAdPlay(result, callback, indexWhenPurchased);
    }

    /**
     * Error code 30001 shows the empty-state page with its message and error image; any other
     * error only shows a network toast.
     */
    private void showLoadError(Throwable throwable) {
        if (throwable instanceof RequestException && ((RequestException) throwable).getCode() == 30001) {
            view.defaultPageView.setTextEmpty("此专辑已下架");
            view.defaultPageView.showState(1);
            view.defaultPageView.setDrawableEmpty(ContextCompat.getDrawable(view.defaultPageView.getContext(), R.mipmap.default_error_status));
        } else {
            ToastUtil.show("网络异常");
        }
    }

    /**
     * Preloads a feed ad for the episode after the one just unlocked.
     */
    private void scheduleNextPlay(int indexWhenPurchased) {
        requestSeekAd(indexWhenPurchased + 1);
    }

    /**
     * The BI code is the request error code, or -1 for other errors; the message prefers the
     * cause's message.
     */
    private void onStreamError(Throwable throwable) {
        if (isFromDetail()) {
            BiManager.sendImmediately(new BiEvent("72-1-5") {
                {
                    putArg("code", throwable instanceof RequestException ?
                            ("" + ((RequestException) throwable).getCode()) : "-1");
                    putArg("movieId", "" + VideoPresenter.this.getMovieId());
                    putArg("channelId", ChannelUtil.getChannelId());
                    putArg("msg", throwable.getCause() != null ? throwable.getCause().getMessage() : throwable.getMessage());
                }
            });
        }
        runIfAttached(() -> showLoadError(throwable));
    }

    /**
     * Handles a cached ad. Code 6 requests a fresh ad with the usual id + 1 + index key and
     * forwards that result; other codes go on to the unlock handling directly. After code 5 or 6,
     * a preload for the next episode runs 300 ms later.
     */
    private void onStreamAdLoaded(long thirdId, int indexWhenPurchased, IDPDramaListener.Callback callback, AdResult result) {
        if (result.code == 6) {
            AdRequest request = new AdRequest(model.movieId == 0 ? (int) thirdId : model.movieId, (model.movieId == 0 ? (int) thirdId : model.movieId) + 1 + indexWhenPurchased);
            view.getFeedAdManager().requestAd(view.loadingOverlay, request)
                    .onSuccess(a -> onAdPlayResult(callback, indexWhenPurchased, a));
        } else {
            requestAdPlay(result, callback, indexWhenPurchased);
        }
        if (result.code == 6 || result.code == 5) {
            AdFlowFactory.runDelayed(Dispatcher.MAIN, () -> scheduleNextPlay(indexWhenPurchased), 300L);
        }
    }

    private void onFollowInfoLoaded(TTFollowInfoBean.FollowInfo info) {
        view.updateFollowState(info);
        if (isFromDetail()) {
            BiManager.sendImmediately(new BiEvent("72-1-4") {
                {
                    putArg("code", "0");
                    putArg("movieId", "" + VideoPresenter.this.getMovieId());
                    putArg("channelId", ChannelUtil.getChannelId());
                }
            });
        }
    }

    /**
     * Forwards the result of an ad requested when nothing was cached.
     */
    private void onNextAdResult(IDPDramaListener.Callback callback, int indexWhenPurchased, AdResult result) {
        requestAdPlay(result, callback, indexWhenPurchased);
    }

    private void onFollowInfoReceived(TTFollowInfoBean.FollowInfo info) {
        runIfAttached(() -> onFollowInfoLoaded(info));
    }

    /**
     * Reports failure code -1 for pages opened from detail, then logs the message.
     */
    private void onFollowInfoError(Throwable throwable) {
        if (isFromDetail()) {
            BiManager.sendImmediately(new BiEvent("72-1-4") {
                {
                    putArg("code", "-1");
                    putArg("movieId", "" + VideoPresenter.this.getMovieId());
                    putArg("channelId", ChannelUtil.getChannelId());
                    putArg("msg", throwable.getCause() != null ? throwable.getCause().getMessage() : throwable.getMessage());
                }
            });
        }
        Logger.log("getTTFollowInfo", throwable.getMessage());
    }

    private void onLikeInfoLoaded(TTLikeInfoBean data) {
        view.updateLikeState(data.getData());
    }

    /**
     * The post* methods run the UI change only while the view is attached, so late network
     * callbacks after detach are dropped.
     */
    public void postFollowState(boolean followed) {
        runIfAttached(() -> applyFollowState(followed));
    }

    public void postLikeState(boolean selected, MovieItem data) {
        runIfAttached(() -> updateLikeState(selected, data));
    }

    private void postFollowInfo(TTFollowInfoBean.FollowInfo info) {
        runIfAttached(() -> applyFollowInfo(info));
    }

    private void postPurchaseResult(MovieItem data, int index, Boolean success) {
        runIfAttached(() -> onDramaPurchased(success, data, index));
    }

    private void postLikeInfo(TTLikeInfoBean data) {
        runIfAttached(() -> onLikeInfoLoaded(data));
    }

    /**
     * Sends the open event, then, if drama info exists, sets the progress maximum, reads the two
     * ad configs, resets the model, and starts the episode, follow and config loads. model.reset
     * runs before loadThirdEpisodes so the loaded list starts fresh.
     */
    @Override
    public void onViewReady() {
        if (isFromDetail()) {
            BiManager.sendImmediately(new BiEvent("72-1-3") {
                {
                    putArg("code", "0");
                    putArg("movieId", "" + VideoPresenter.this.getMovieId());
                    putArg("channelId", ChannelUtil.getChannelId());
                }
            });
        }
        if (model.dramaInfo == null) {
            ToastUtil.show("数据异常");
            return;
        }
        view.ttFrameLayout.setMax(model.dramaInfo.total);
        AdCountRepository.getAdCountWithDefault(205, 0)
                .onSuccess(limit -> setPlayLimit(limit));
        view.getStreamAdManager().requestIntConfig(204, 2, true)
                .onSuccess(interval -> setHeadlineInterval(interval));
        model.reset();
        model.loadThirdEpisodes()
                .onSuccess(ok -> onLoadSuccess(ok))
                .onError(e -> onStreamError(e));
        model.getFollowInfo(model.dramaInfo.id)
                .onSuccess(info -> onFollowInfoReceived(info))
                .onError(err -> onFollowInfoError(err));
        model.loadConfig();
    }

    @Override
    public void onArgumentsReady(@Nullable Bundle bundle, @Nullable Bundle savedInstanceState) {
        if (bundle != null) {
            model.shelfState = bundle.getInt("pageFrom", 0);
            model.loading = model.shelfState == 1;
            model.movieId = bundle.getInt("movie_id", 0);
            Object raw = bundle.getSerializable("dpDrama");
            if (raw != null) {
                TTDPDrama drama = (TTDPDrama) raw;
                model.dramaInfo = drama;
            }
        }
    }

    /**
     * Only the watch timer is stopped here; other flows are cancelled by their own paths.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopWatchTimer();
    }

    /**
     * Stops the auto-unlock countdown; runPending restarts it if seconds remain.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelCountdown();
    }

    /**
     * Shows an in-stream ad every retryCount episodes counted from the baseline
     * model.currentIndex. The ad is preloaded one episode early. Example: interval 3, baseline 2:
     * at index 3, 3+2-2=3 preloads; at index 4, 4+1-2=3 renders and the baseline becomes 5.
     * Returns true only when the ad is rendered.
     */
    public boolean tryShowAdOnNext() {
        if (view.getStreamAdManager().isShowing()) return false;
        if (ServiceLocator.INSTANCE.get(UserInfo2.class).isVipValid()) return false;
        if (model.retryCount < 1) return false;
        if (getCurrentIndex() + 1 < model.episodes.size()) {
            if (getCurrentIndex() + 2 - model.currentIndex >= model.retryCount) {
                requestStreamAd();
            }
        }
        if (adLoader != null && adLoader.isLoaded()) {
            if (getCurrentIndex() + 1 - model.currentIndex >= model.retryCount) {
                adLoader.requestAndRender(view.streamContainer);
                model.currentIndex = getCurrentIndex() + 1;
                adLoader = null;
                // Places the stream layout one pixel short of its own height, and stops the
                // countdown while the ad is up.
                view.streamLayout.setTranslationY(view.streamLayout.getHeight() - 1);
                cancelCountdown();
                return true;
            }
        }
        return false;
    }

    /**
     * Resumes a paused banner, checks the idle timer without forcing, and restarts the countdown
     * for the playing episode if seconds remain and no stream ad is visible.
     */
    @Override
    public void runPending() {
        super.runPending();
        if (view.getBannerAdManager().isPaused()) {
            view.getBannerAdManager().resume();
        }
        checkAdTrigger(false);
        if (MovieViewHolder.countdownSeconds <= 0) {
            return;
        }
        int index = getCurrentIndex();
        if (index < 0 || view.isStreamVisible()) {
            return;
        }
        startCountdown(index);
    }

    public int getPageType() {
        return 1;
    }
    /**
     * Raises the follow count in the UI at once and returns a flow completed by the resolver: true
     * with the server's follow info, or false after reverting on error.
     */
    public AdFlow<Boolean> addFollow(MovieItem data) {
        Resolver<Boolean> resolver = new Resolver<Boolean>() {
        };
        ChainedTask result = executeTask(resolver);
        postFollowState(true);
        addToShelf(data)
                .onSuccess(info -> onAddFollowResult(resolver, info))
                .onError(e -> onAddFollowFailed(resolver, e));
        return result;
    }

    /**
     * Creates follow info if none is loaded and overwrites it with the server's count and ids,
     * then completes the flow and broadcasts the follow.
     */
    private void onAddFollowResult(Resolver<Boolean> resolver, MovieInfo info) {
        if (info.getData() == null) return;
        MovieItem data = info.getData();
        if (model.followInfo == null) {
            model.followInfo = new TTFollowInfoBean.FollowInfo();
        }
        model.followInfo.setFollowNum(data.getFollowNum());
        model.followInfo.setFollowState(1);
        model.followInfo.setMovieId(data.getMovieId());
        model.followInfo.setThirdMovieId((int) data.getThirdMovieId());
        ToastUtil.show("已添加到在追中");
        resolver.complete(true);
        EventBus.getDefault().post(new MovieUpdateEvent(info.getData(), true, view == null ? 0 : view.hashCode()));
    }
    /**
     * Returns silently when offline or while another purchase runs. It hides the buy button,
     * schedules the loading view after 500 ms, and pays; both outcomes clear isPurchasing.
     */
    public void purchaseItem(MovieItem data, int index) {
        if (!Util.Network.isConnected()) return;
        if (isPurchasing) return;
        isPurchasing = true;
        runIfAttached(() -> resetBuyButton());
        pendingTask = executeTask(new VoidTask()).delay(Dispatcher.MAIN, 500L)
                .onSuccess(a -> onLoadingShown(a));
        model.payForEpisode(data)
                .onSuccess(ok -> postPurchaseResult(data, index, ok))
                .onError(e -> promptPurchase(e));
    }
    private void onLoadingShown(Void aVoid) {
        runIfAttached(() -> showAdView());
    }

    /**
     * fromPost skips the idle check. Otherwise the banner is tried only after a full interval
     * since the last activity: with 30 s, an activity 10 s ago returns.
     */
    public void checkAdTrigger(boolean fromPost) {
        if (ServiceLocator.INSTANCE.get(UserInfo2.class).isVipValid()) return;
        if (ServiceLocator.INSTANCE.get(AppAdsConfig.class).getBannerSwitch() == 2) {
            return;
        }
        int adInterval = view.getBannerAdManager().getInterval();
        if (!fromPost && SystemClock.uptimeMillis() - lastActivityTime < adInterval * 1000L) {
            return;
        }
        tryShowAd();
    }
    /**
     * Treats an episode as free when no unlock path is enabled (VIP unlock off, coin switch 2, ad
     * unlock off), for VIP users, for an index outside the list or an episode with no videos;
     * otherwise uses the first video's free flag.
     */
    public boolean isItemFree(int index) {
        if (!UnlockHelper.isVipUnlockAllowed()
                && ServiceLocator.INSTANCE.get(AppCoinConfig.class).getSwitchStatus() == 2
                && !UnlockHelper.isAdUnlockAllowed()) {
            return true;
        }
        if (ServiceLocator.INSTANCE.get(UserInfo2.class).isVipValid()) return true;
        if (index < 0 || index >= model.episodes.size()) {
            return true;
        }
        MovieItem item = model.episodes.get(index);
        if (item.getList().isEmpty()) {
            return true;
        }
        return item.getList().get(0).isFree();
    }
    /**
     * Starts only when ad unlock is allowed, the page is shown, seconds remain and the episode is
     * paid. It replaces any running countdown and decrements the shared static seconds every 900
     * ms, passing each new value to onCountdownTick.
     */
    public void startCountdown(int index) {
        if (!UnlockHelper.isAdUnlockAllowed()) {
            return;
        }
        TTVideoFragment host = view;
        if (host == null) return;
        if (!host.isShow()) {
            return;
        }
        if (MovieViewHolder.countdownSeconds == 0) {
            return;
        }
        if (isItemFree(index)) {
            return;
        }
        cancelCountdown();
        host.timerText.setText(String.format(Locale.getDefault(),"（%d秒后自动）", MovieViewHolder.countdownSeconds));
        host.timerText.setVisibility(MovieViewHolder.countdownSeconds <= 0 ? View.GONE : View.VISIBLE);
        countdownTask = executeTask(new Task<Integer>() {
            @Override
            public Integer compute() {
                return --MovieViewHolder.countdownSeconds;
            }
        }).onSuccess(a -> onCountdownTick(a))
                .interval(900L)
                .execute(Dispatcher.MAIN);
    }
    /**
     * Running countdown flow; cancelCountdown cancels and clears it.
     */
    public AdFlow<Integer> countdownTask;

    public void cancelCountdown() {
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }
    /**
     * Code 5 gives unlock type 1 and code 6 gives type 2. The count is the configured unlock count
     * capped by the episodes left: config 3, 10 episodes, index 4 gives min(3, 6) = 3, and the
     * loop collects 3 paid episodes from index 4, skipping free or video-less ones. Returns the
     * index just after the last one checked.
     */
    public int prepareAdItems(AdResult obj, int indexWhenPurchased) {
        float unlockAmount = obj.successPrice;
        int unlockType = obj.code == 5 ? 1 : 2;
        int adCount = Math.min(AppAdsConfig.getUnlockCountOrOne(), model.episodes.size() - indexWhenPurchased);
        int nextItemIndex = indexWhenPurchased;
        List<MovieItem> unlockedItems = new ArrayList<>();
        // With one unlock or fewer, only the purchased episode is used and the next index is that
        // index + 1.
        if (adCount <= 1) {
            unlockedItems.add(model.episodes.get(indexWhenPurchased));
            nextItemIndex = indexWhenPurchased + 1;
        } else {
            while (adCount > 0 && nextItemIndex < model.episodes.size()) {
                MovieItem currentItem = model.episodes.get(nextItemIndex);
                if (currentItem.getVideoItem() == null || currentItem.getVideoItem().isFree()) {
                    nextItemIndex++;
                    continue;
                }
                unlockedItems.add(currentItem);
                nextItemIndex++;
                adCount--;
            }
        }
        MovieItem[] unlockedArray = unlockedItems.toArray(new MovieItem[0]);
        // unlock type 2 only unlocks the first collected item
        for (MovieItem item : unlockedArray) {
            item.getList().get(0).setFee(3);
            item.getList().get(0).setUnlockType(unlockType);
            if (unlockType == 2) {
                break;
            }
        }
        // Only the first item is reported for type 2, matching the single item marked above.
        if (unlockType == 2 && unlockedArray.length > 1) {
            unlockedArray = new MovieItem[]{unlockedArray[0]};
        }
        model.reportThirdMovie(unlockType, unlockAmount, unlockedArray);
        return nextItemIndex;
    }

    /**
     * Offers the unlock-again dialog for the next episode. Code 6 never shows it. After two
     * dialogs in a row the next call resets the counter and returns false, so playback is released
     * instead. Returns true only when the dialog is shown.
     */
    public boolean tryShowUnlockAd(int state, int nextItemIndex, IDPDramaListener.Callback callback, int indexWhenPurchased) {
        if (adRetryCount >= 2) {
            adRetryCount = 0;
            return false;
        }
        switch (state) {
            case 6:
                break;
            default:
                if (nextItemIndex >= model.episodes.size()) {
                    return false;
                }
                MovieItem data = model.episodes.get(nextItemIndex);
                // Counted before the null check, so a missing item still uses up one retry.
                adRetryCount++;
                if (data == null) {
                    return false;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("preStart", indexWhenPurchased);
                bundle.putSerializable("nextItem", data);
                new UnlockAgainDialog()
                        .setItemGetter(item -> indexOfItem(item))
                        .showDialogWithArgs(view.getChildFragmentManager(), bundle)
                        .setDismissListener(a -> onAdDramaResult(data, nextItemIndex, callback, a));
                return true;
        }
        return false;
    }
    /**
     * Stops and clears the countdown, shows both loading views, then plays a cached feed ad or
     * requests one keyed id + 1 + index, using the third-party id when the page has no movie id.
     */
    public void showDramaAd(long thirdId, int indexWhenPurchased, IDPDramaListener.Callback callback) {
        cancelCountdown();
        runIfAttached(() -> resetCountdown());
        view.loadingView.setVisibility(View.VISIBLE);
        view.loadingOverlay.setVisibility(View.VISIBLE);
        if (view.getFeedAdManager().hasCached()) {
            view.getFeedAdManager().showCached(view.loadingOverlay)
                    .onSuccess(a -> onStreamAdLoaded(thirdId, indexWhenPurchased, callback, a));
        } else {
            AdRequest request = new AdRequest(model.movieId == 0 ? (int) thirdId : model.movieId, (model.movieId == 0 ? (int) thirdId : model.movieId) + 1 + indexWhenPurchased);
            view.getFeedAdManager().requestAd(view.loadingOverlay, request)
                    .onSuccess(a -> onNextAdResult(callback, indexWhenPurchased, a));
        }
    }

    /**
     * Sends the ad result to the view only while it is attached.
     */
    public void requestAdPlay(AdResult adResponse, IDPDramaListener.Callback callback, int position) {
        runIfAttached(() -> handleAdResponse(adResponse, position, callback));
    }

    /**
     * The like contract methods pass this presenter to LikeApi and return its flow unchanged.
     */
    @Override
    public AdFlow<String> cancelLike(int movieId, int episodeId) {
        return LikeApi.cancelLike(this, movieId, episodeId);
    }

    @Override
    public AdFlow<TTLikeInfoBean> getLikeInfo(int thirdMovieId, int episodeIndex) {
        return LikeApi.getLikeInfo(this, thirdMovieId, episodeIndex);
    }

    @Override
    public AdFlow<String> likeMovie(int movieId, int episodeId) {
        return LikeApi.likeMovie(this, movieId, episodeId);
    }

}
