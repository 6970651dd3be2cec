/*
 * Drives the drama detail screen: it requests a draw-style video widget from the content SDK,
 * attaches the widget's fragment to the view, and reacts to the widget's play callbacks. On each
 * play it copies the playing drama into model.movie, times watching, and fetches follow and like
 * state for display. Follow, unfollow, like and unlike actions from the view become shelf and like
 * requests, and their results are broadcast as EventBus events. model.movie is the state every
 * step reads, so each async result is checked against the current third-party id before it touches
 * the view or history.
 */
package app.drama.video;

import android.content.Context;
import android.os.SystemClock;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPDramaDetailConfig;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.lrz.coroutine.Dispatcher;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.main.tt.bean.TTFollowInfoBean;
import com.zenvorio.qingcheng.main.tt.bean.TTLikeInfoBean;
import com.zenvorio.qingcheng.main.video.MovieInfo;
import com.zenvorio.qingcheng.main.video.MovieItem;

import app.base.ToastUtil;
import app.base.mvp.BasePresenter;
import app.event.MovieSelectEvent;
import app.event.MovieUpdateEvent;
import app.movie.ui.LikeApi;
import app.movie.ui.LikeContract;
import app.movie.ui.ShelfContract;
import app.bi.event.BiReporter;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Task;
import app.lib.coroutine.flow.AdFlowFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DramaDetailPresenter extends BasePresenter<FollowFragment, FollowPresenter>
        implements ShelfContract, LikeContract {

    /**
     * Uptime in milliseconds of the last moment already added to BiReporter.playDuration; each
     * timer tick moves it forward.
     */
    private long watchStartTime;

    public MovieItem getCurrentMovie() {
        return model.movie;
    }

    @Override
    public void onViewReady() {
        DPDramaDetailConfig config = DPDramaDetailConfig.obtain("specific");
        // Entering a drama from the widget goes through onEnterDrama, so the network and movie-id
        // checks run before any launch.
        config.setEnterDelegate((context, dpDrama, i) -> onEnterDrama(context, dpDrama, i));

        model.requestDrawWidget(DPWidgetDrawParams.obtain()
                .adOffset(0)
                .bottomOffset(8)
                .drawContentType(4)
                .dramaFree(1)
                .drawChannelType(1)
                .hideChannelName(true)
                .titleTopMargin(3000)
                .dramaDetailConfig(config)
                .hideClose(true, null)
                .listener(new IDPDrawListener() {
                    @Override
                    public void onDPVideoPlay(Map<String, Object> map) {
                        // The id is cleared before copying the new drama's data, so an id left by
                        // the previous drama does not carry over unless copyFromTT sets a new one.
                        model.movie.setMovieId(0);
                        model.movie.copyFromTT(map);

                        startWatchTimer();//启动看剧计时

                        // A drama without a positive third-party id gets no follow or like lookup,
                        // although the watch timer is already running.
                        if (model.movie.getThirdMovieId() <= 0) {
                            return;
                        }

                        /*
                            获取剧信息及入库
                         */
                        model.followMovie(model.movie.getThirdMovieId())
                                .onSuccess(info -> checkFollowOnPlay(info));

                        // The third-party id is narrowed to int for the like API, and the episode
                        // index is sent as the episode id.
                        model.getLikeInfo((int) model.movie.getThirdMovieId(), model.movie.getIndex())
                                .onSuccess(bean -> checkLikeOnPlay(bean));
                    }

                    @Override
                    public void onDPVideoCompletion(Map<String, Object> map) {
                    }

                    @Override
                    public void onDPVideoPause(Map<String, Object> map) {
                        // Pausing cancels the tick task; onDPVideoContinue then starts a fresh one
                        // with a new baseline.
                        stopWatchTimer();
                    }

                    @Override
                    public void onDPVideoContinue(Map<String, Object> map) {
                        startWatchTimer();
                    }

                    private void checkLikeOnPlay(TTLikeInfoBean bean) {
                        // The like reply is dropped when it has no data or names a drama other
                        // than the current one, for example when the user moved on before it
                        // arrived.
                        if (bean.getData() == null
                                || getCurrentMovie().getThirdMovieId() != bean.getData().getDramaId()) {
                            return;
                        }

                        runIfAttached(() -> updateLike(bean));
                    }

                    private void updateLike(TTLikeInfoBean bean) {
                        view.showLikeInfo(bean.getData());
                    }

                    private void checkFollowOnPlay(TTFollowInfoBean.FollowInfo info) {
                        // Same staleness check as for likes; only a matching follow result writes
                        // a history row and updates the follow display.
                        if (info == null
                                || getCurrentMovie().getThirdMovieId() != info.getThirdMovieId()) {
                            return;
                        }
                        //入库
                        model.saveHistory(getCurrentMovie());

                        runIfAttached(() -> updateFollowFromPlay(info));
                    }

                    private void updateFollowFromPlay(TTFollowInfoBean.FollowInfo info) {
                        view.showFollowInfo(info);
                    }
                })
        ).onSuccess(widget -> showWidget(widget));
    }

    private void onEnterDrama(Context context, DPDrama dpDrama, int i) {

        // Shows a network-error toast and launches nothing when offline.
        if (!Util.Network.isNetworkAvailable()) {
            ToastUtil.show("网络异常，请检查网络");
            return;
        }

        // With a positive movie id the series page opens immediately; otherwise a follow lookup
        // runs first and the launch waits for its result.
        if (model.movie.getMovieId() > 0) {
            MultiVideoActivity.launchWithDrama(context, dpDrama, model.movie.getMovieId());
            return;
        }//如果有剧id，直接进入播放页

        model.followMovie(model.movie.getThirdMovieId()).onSuccess(info -> openMultiVideoIfFollowed(context, dpDrama, info));
    }

    private void openMultiVideoIfFollowed(Context context, DPDrama dpDrama, TTFollowInfoBean.FollowInfo info) {

        // If the user moved to another drama while the lookup ran, nothing opens; on a match the
        // launch uses the movie id the model holds at that moment.
        if (info == null || model.movie.getThirdMovieId() != info.getThirdMovieId()) {
            return;
        }

        MultiVideoActivity.launchWithDrama(context, dpDrama, model.movie.getMovieId());
    }//获取到follow结果后回调

    private void showWidget(IDPWidget widget) {
        // The attach goes through runIfAttached rather than calling view directly, because the
        // widget request completes asynchronously.
        runIfAttached(() -> showWidgetFragment(widget));
    }//join widget to ui

    private void showWidgetFragment(IDPWidget widget) {
        view.attachChildFragment(widget.getFragment());
    }//attach to view

    /**
     * newState is the desired state: false removes model.movie's id from the shelf, and true adds
     * the whole item. The network check comes first, so offline taps only show a toast.
     */
    public void toggleFollow(boolean newState) {
        if (!Util.Network.isNetworkAvailable()) {
            ToastUtil.show("网络异常，请检查网络");
            return;
        }

        if (model.movie == null) {
            return;
        }

        if (!newState) {//取消追
            // On success an unfollow MovieUpdateEvent is posted; a failure shows a retry-later
            // toast directly.
            removeIdsFromShelf(model.movie.getMovieId())
                    .onSuccess(result -> postUnfollowEvent(result))
                    .onError(e -> ToastUtil.show("操作失败，请稍后重试"));
        } else {
            // Adding posts the follow event only when the reply carries drama data; errors show
            // their toast through showFollowError.
            addToShelf(model.movie)
                    .onSuccess(result -> {
                        postFollowEvent(result);
                    })
                    .onError(e -> {
                        showFollowError(e);
                    });
        }//追

    }//切换追状态

    public void toggleCollect(boolean isAdd) {
        if (!Util.Network.isNetworkAvailable()) {
            ToastUtil.show("网络异常，请检查网络");
            return;
        }//网络状态

        if (model.movie == null) {
            return;
        }//剧信息

        // The request ids and the posted event both come from this one item obtained by copy(),
        // not from model.movie read again later.
        MovieItem item = model.movie.copy();
        if (!isAdd) {
            cancelLike(item.getMovieId(), item.getEpisodeId())
                    .onSuccess(result -> postRemoveItemEvent(item, result))
                    .onError(e -> ToastUtil.show("操作失败，请稍后重试"));
        } else {
            likeMovie(item.getMovieId(), item.getEpisodeId()).onSuccess(result -> postAddItemEvent(item, result))
                    .onError(e -> showAddItemError(e));
        }
    }//切喜欢状态

    private void postUnfollowEvent(String result) {
        // The event's last argument is the view's hash code, or 0 with no view attached; every
        // event this presenter posts is tagged the same way.
        EventBus.getDefault().post(new MovieUpdateEvent(model.movie, false, view == null ? 0 : view.hashCode()));
    }//取消追事件

    private void postFollowEvent(MovieInfo result) {
        // A reply without data produces neither the success toast nor an event, so other screens
        // keep their old follow state.
        if (result.getData() == null) {
            return;
        }//如果剧信息为空，直接返回

        ToastUtil.show("已添加到在追中");//显示追成功

        EventBus.getDefault().post(new MovieUpdateEvent(result.getData(), true, view == null ? 0 : view.hashCode()));
    }//追成功更新追状态

    private void showFollowError(Throwable e) {
        runIfAttached(() -> ToastUtil.show("操作失败，请稍后重试"));
    }//显示追错误

    private void postAddItemEvent(MovieItem item, String result) {
        EventBus.getDefault().post(new MovieSelectEvent(item, true, view == null ? 0 : view.hashCode()));
    }//加喜欢成功事件

    private void showAddItemError(Throwable e) {
        runIfAttached(() -> ToastUtil.show("操作失败，请稍后重试"));
    }//加喜欢失败事件

    private void postRemoveItemEvent(MovieItem item, String result) {
        EventBus.getDefault().post(new MovieSelectEvent(item, false, view == null ? 0 : view.hashCode()));
    }//取消喜欢成功事件

    public void startWatchTimer() {
        // An existing task is kept, so repeated play or continue callbacks never schedule two
        // tickers at once.
        if (watchTimer != null) {
            return;
        }
        watchStartTime = SystemClock.uptimeMillis();

        // Adds the elapsed play time every second
        watchTimer = AdFlowFactory.createTask(new Task<Void>() {
            @Override
            public Void compute() {
                // A zero baseline only records a new baseline, and nothing is added on that tick.
                if (watchStartTime == 0) {
                    watchStartTime = SystemClock.uptimeMillis();
                    return null;
                }

                long currentTime = SystemClock.uptimeMillis();

                // Example: with baseline 10000 ms, a tick at 11020 adds 1020 ms and moves the
                // baseline to 11020, so each millisecond is counted once.
                BiReporter.playDuration += (currentTime - watchStartTime);

                watchStartTime = currentTime;
                return null;
            }
        }).scheduleRepeat(Dispatcher.MAIN, 1000L);
    }

    /**
     * Re-runs the follow lookup and refreshes the follow display only if the answer still matches
     * the current drama; model.movie must be set.
     */
    public void refreshFollowStatus() {
        model.followMovie(model.movie.getThirdMovieId())
                .onSuccess(info -> refreshFollowIfMatched(info));
    }

    private void refreshFollowIfMatched(TTFollowInfoBean.FollowInfo info) {
        if (info != null
                && model.movie.getThirdMovieId() == info.getThirdMovieId()) {
            runIfAttached(() -> updateFollowInfo(info));
        }
    }

    private void updateFollowInfo(TTFollowInfoBean.FollowInfo info) {
        view.showFollowInfo(info);
    }

    public void stopWatchTimer() {
        // Nulling the field after cancel lets the next startWatchTimer schedule a new task.
        if (watchTimer != null) {
            watchTimer.cancel();
            watchTimer = null;
        }
    }

    /**
     * Non-null exactly while a tick task started by startWatchTimer is scheduled.
     */
    public AdFlow<Void> watchTimer;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping here keeps the repeating main-thread tick from running after the presenter is
        // destroyed.
        stopWatchTimer();
    }

    @Override
    public AdFlow<String> likeMovie(int movieId, int episodeId) {
        // Each like method forwards to LikeApi, passing this presenter as the first argument.
        return LikeApi.likeMovie(this, movieId, episodeId);
    }

    @Override
    public AdFlow<TTLikeInfoBean> getLikeInfo(int movieId, int episodeId) {
        return LikeApi.getLikeInfo(this, movieId, episodeId);
    }

    @Override
    public AdFlow<String> cancelLike(int movieId, int episodeId) {
        return LikeApi.cancelLike(this, movieId, episodeId);
    }
}
