/*
 * Drives the main screen: it decides on launch whether to show the update dialog, open a playback
 * target from a launch or push Intent, or show an interstitial pop ad, and it runs the "continue
 * watching" card. The card flow runs onContinueClicked, then bindContinueCard, which stores
 * currentMovie and starts a 5000 ms timer that swaps the wide card for the vertical one. After
 * that, playContinueMovie or onContinueTimeout closes the card. Async results are routed through
 * runIfAttached before touching the view. The model's hasLoaded flag is shared between
 * handlePushIntent and checkResumePopAd so that a push-driven launch skips the next resume ad
 * check.
 */
package com.zenvorio.qingcheng;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.dp.DPDrama;
import com.lrz.coroutine.Dispatcher;
import com.zenvorio.ad.AdPopEntity;
import com.zenvorio.data.conf.AppPopAdConf;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.main.tt.bean.TTFollowInfoBean;
import com.zenvorio.qingcheng.main.video.MovieInfo;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.update.AppUpdateInfo;

import ad.core.AdConfigManager;
import ad.core.model.AdRequest;
import app.main.AppState;
import app.bi.event.BiEvent;
import app.bi.event.BiManager;
import app.movie.ui.ShelfApi;
import app.movie.select.MovieRequests;
import app.movie.select.MovieService;
import app.base.ImageLoader;
import app.base.ToastUtil;
import app.base.mvp.BasePresenter;
import app.data.conf.AppInfoConfig;
import app.data.conf.SaveCountConfig;
import app.data.conf.UserInfo2;
import app.data.conf.WatchTimeTracker;
import app.config.AppAdsConfig;
import app.coroutine.Logger;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Resolver;
import app.coroutine.promise.request.AdRequestFlow;
import app.lib.coroutine.flow.AdFlowFactory;
import app.lib.coroutine.flow.CountdownTask;
import app.service.ServiceLocator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 主页面
 */
public class MainPresenter extends BasePresenter<MainActivity, MainModel> implements MovieService {

    /**
     * Pending card-swap task from bindContinueCard; it is nulled when cancelled through
     * cancelContinueTimer or onContinueTimeout.
     */
    public CountdownTask timer;
    /**
     * Movie of the last bound continue card; showContinueCard, playContinueMovie and
     * playThirdEpisodes read it, so bindContinueCard must run first.
     */
    public MovieItem currentMovie;

    @Override
    public void onViewReady() {
        // The update check is always requested; its result then decides between the update dialog,
        // the launch Intent and the pop ad.
        model.requestUpdateInfo().then(this::postHandleUpdateInfo);
        // On first start the default open content is loaded instead of reading push extras from
        // the Intent.
        if (ServiceLocator.instance.get(AppInfoConfig.class).isFirstStart()) model.loadDftOpen();
        else handlePushIntent(view.getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 停止定时器并隐藏续观提示
     */
    public void cancelContinueTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Hides both the wide and the vertical card, whichever is showing.
        runIfAttached(this::hideContinueCard);
    }

    private void hideContinueCard() {
        view.continueAcrossRoot.setVisibility(View.GONE);
        view.continueVerticalRoot.setVisibility(View.GONE);
    }

    /**
     * 查询并绑定续观卡
     */
    public void onContinueClicked(int enterFrom) {
        // Loads watch history and binds the result; a null movie leaves the card hidden.
        observeMovies().then(movie -> postBindContinueCard(enterFrom, (MovieItem) movie));
    }

    private void postBindContinueCard(int enterFrom, MovieItem movie) {
        runIfAttached(() -> bindContinueCard(movie, enterFrom));
    }

    private void bindContinueCard(MovieItem movie, int enterFrom) {
        if (movie == null) return;
        this.currentMovie = movie;
        view.continueAcrossName.setText(movie.getName());

        // Episode ids are offset from the movie id, so movieId 100 and episodeId 103 show episode
        // 3.
        int episodeNumber = movie.getEpisodeId() - movie.getMovieId();
        view.continueAcrossNumber.setText(String.format(Locale.getDefault(),
            getContext().getString(R.string.continue_number), episodeNumber, movie.getTotalCnt()));
        if (TextUtils.isEmpty(movie.getImgUrl())) {
            view.continueAcrossImage.setImageResource(R.mipmap.icon_movie_cover_default);
        } else {
            ImageLoader.load(view.continueAcrossImage, movie.getImgUrl(), 6);
        }
        view.continueAcrossRoot.setVisibility(View.VISIBLE);

        // Cancelling the earlier task keeps two swaps from firing when the card is bound again
        // within five seconds.
        if (timer != null) {
            timer.cancel();
        }
        // After 5000 ms the wide card fades out, and for enterFrom above 0 the vertical card fades
        // in.
        timer = AdFlowFactory.postDelayed(Dispatcher.MAIN, () -> postShowContinue(enterFrom), 5000);
    }

    private void postShowContinue(int enterFrom) {
        postShowContinueCard(enterFrom);
    }

    public void postHideOrShowContinue(int enterFrom) {
        runIfAttached(() -> onContinueTimeout(enterFrom));
    }

    /**
     * 隐藏窄屏续观卡，显示竖屏续观卡
     */
    private void onContinueTimeout(int enterFrom) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (enterFrom == 0) {
            view.continueVerticalRoot.setVisibility(View.GONE);
            view.continueAcrossRoot.setVisibility(View.GONE);
        } else if (view.continueAcrossRoot.getVisibility() == View.VISIBLE) {
            postShowContinueCard(enterFrom);
        }
    }

    private void postShowContinueCard(int enterFrom) {
        runIfAttached(() -> showContinueCard(enterFrom));
    }

    private void showContinueCard(int enterFrom) {
        // The wide card always fades out; the vertical card appears only for a positive enterFrom.
        fadeOutView(view.continueAcrossRoot);
        if (enterFrom > 0) {
            if (TextUtils.isEmpty(currentMovie.getImgUrl())) {
                view.continueVerticalImg.setImageResource(R.mipmap.icon_movie_cover_default);
            } else {
                ImageLoader.load(view.continueVerticalImg, currentMovie.getImgUrl(), 2);
            }
            fadeInView(view.continueVerticalRoot);
        }
    }

    /**
     * The timer is cancelled and the cards are hidden before playback, even when there is no movie
     * to play.
     */
    public void playContinueMovie() {
        cancelContinueTimer();
        if (currentMovie == null) return;
        // resId 1 opens the in-app player by movie and episode id; any other value looks up the
        // third-party drama by getThirdMovieId.
        if (currentMovie.getResId() == 1) {
            MultiVideoActivity.launchWithIds(getContext(),
                currentMovie.getMovieId(),
                currentMovie.getEpisodeId());
        } else {
            model.requestDramaList(currentMovie.getThirdMovieId())
                .then(this::playThirdEpisodes)
                .onError(this::onThirdRequestError);
        }
    }

    private void onThirdRequestError(Throwable throwable) {
        // Only a toast is shown; currentMovie and the card state are unchanged.
        runIfAttached(() -> ToastUtil.show("网络异常，请检查网络"));
    }

    public void fetchDramaByThirdId(int thirdId, int episodeId) {
        // The SDK lookup takes a list, so the single id is wrapped as a one-element Long list;
        // failures are only logged.
        model.requestDramasByIds(new ArrayList<Long>() {{
                add((long) thirdId);
            }})
            .then(it -> postOpenDramaByEpisode(episodeId, thirdId, it))
            .onError(e -> Logger.log("push", "穿山甲查找失败 ：" + e.getMessage()));
    }

    private void postOpenDramaByEpisode(int episodeId, int thirdId, List<? extends DPDrama> resultDramas) {
        runIfAttached(() -> openDramaByEpisode(resultDramas, episodeId, thirdId));
    }

    /**
     * Nothing opens when the lookup returns null or empty. The first drama gets the requested
     * episode index, with 1 used when episodeId is 0 or negative. The player then opens only after
     * follow info arrives.
     */
    private void openDramaByEpisode(List<? extends DPDrama> resultDramas, int episodeId, int thirdId) {
        if (resultDramas != null && resultDramas.size() > 0) {
            if (episodeId <= 0) {
                resultDramas.get(0).index = 1;
            } else {
                resultDramas.get(0).index = episodeId;
            }
            model.fetchDefaultFollowInfo(thirdId)
                .then(info -> openFollowDrama(resultDramas, info));
        }
    }

    private void openFollowDrama(List<? extends DPDrama> resultDramas, TTFollowInfoBean.FollowInfo followInfo) {
        // A null follow info means nothing is launched; otherwise its index is passed to the
        // player.
        if (followInfo != null) {
            MultiVideoActivity.launchWithDrama(view.getContext(), resultDramas.get(0), followInfo.getIndex());
        }
    }

    private void postHandleUpdateInfo(AppUpdateInfo info) {
        runIfAttached(() -> handleUpdateInfo(info));
    }

    private void handleUpdateInfo(AppUpdateInfo info) {
        // A pending update wins. Without one, the launch Intent is handled, and the pop ad is
        // loaded only when the Intent carried nothing to open.
        if (info.getData() != null) {
            view.showUpdateDialog(info.getData());
        } else {
            if (!handleLaunchIntent()) {
                loadPopAd();
            }
        }
    }

    private void loadPopAd() {
        AdConfigManager.getInstance().loadAdConfigs()
            .then(entity -> onPopAdLoaded((AdPopEntity) entity));
    }

    private void onPopAdLoaded(AdPopEntity adPopEntity) {
        // A missing entity or config shows nothing; otherwise the launch branch of the checks
        // below decides.
        if (adPopEntity == null || adPopEntity.getData() == null) {
            return;
        }
        boolean shouldPop = shouldShowPopAd(adPopEntity.getData(), true);
        if (shouldPop) {
            runIfAttached(this::showPopAd);
        }
    }

    /**
     * 是否弹插屏广告
     */
    public boolean shouldShowPopAd(AppPopAdConf popConf, boolean isForLaunch) {
        if (ServiceLocator.instance.get(UserInfo2.class).isVipValid()
                || ServiceLocator.instance.get(AppAdsConfig.class).getInsertSwitch() == 2) {
            return false;
        }
        if (popConf == null) {
            return false;
        }

        long lastShowTime = ServiceLocator.instance.get(SaveCountConfig.class).getLastInsertAdShowTime();
        int popInterval = popConf.getPopInterval();
        if (popInterval != 0 && lastShowTime != 0 && (System.currentTimeMillis() - lastShowTime < popInterval * 1000L)) {
            // 两次弹出时间间隔
            return false;
        }

        int popCount = isForLaunch ? SaveCountConfig.getTodayEnterCount() : SaveCountConfig.getTodayExitVideoCount();
        if (popCount >= popConf.getPopCount()) {
            // 最大弹出次数
            return false;
        }

        long todayWatchTime = WatchTimeTracker.getTodayWatchTime();
        // readTime is compared in whole minutes: 150000 ms watched counts as 2, which blocks a
        // readTime of 3.
        if (popConf.getReadTime() > 0 && todayWatchTime / 60000 < popConf.getReadTime()) {
            // 观影时长限制
            return false;
        }

        // A popTime of 1 limits the ad to the first start.
        if (popConf.getPopTime() == 1 && !ServiceLocator.instance.get(AppInfoConfig.class).isFirstStart()) {
            return false;
        }
        return true;
    }

    public void playEpisodes(List<? extends DPDrama> resultDramas, int movieId, int episodeId) {
        runIfAttached(() -> openMultiVideo(resultDramas, episodeId, movieId));
    }

    private void openMultiVideo(List<? extends DPDrama> resultDramas, int episodeId, int movieId) {
        if (resultDramas != null && resultDramas.size() > 0) {
            // Here episodeId is written to the index as given; callers pass an already relative
            // value.
            resultDramas.get(0).index = episodeId;
            MultiVideoActivity.launchWithDrama(view.getContext(), resultDramas.get(0), movieId);
        }
    }

    private void playThirdEpisodes(List<? extends DPDrama> resultDramas) {
        // Converts the stored absolute episode id into the relative index, for example 103 - 100 =
        // 3.
        playEpisodes(resultDramas, currentMovie.getMovieId(), currentMovie.getEpisodeId() - currentMovie.getMovieId());
    }

    public void postOpenMovie(MovieInfo movieInfo) {
        runIfAttached(() -> openMovie(movieInfo));
    }

    private void openMovie(MovieInfo movieInfo) {
        MultiVideoActivity.launchWithItemFrom(view, movieInfo.getData(), 1);
    }

    public void postOpenDrama(DPDrama drama, int movieId) {
        runIfAttached(() -> openDrama(drama, movieId));
    }

    private void openDrama(DPDrama drama, int movieId) {
        MultiVideoActivity.launchWithDramaFrom(view, drama, 1, movieId);
    }

    /**
     * 检查插屏广告
     */
    public void checkResumePopAd() {
        // A push launch sets this flag, so exactly one following check is consumed and skipped.
        if (model.hasLoaded) {
            model.hasLoaded = false;
            return;
        }
        // The ad is considered only within 1000 ms of splashStartTime on the uptime clock, using
        // the non-launch counters.
        if (SystemClock.uptimeMillis() - AppState.splashStartTime < 1000) {
            boolean shouldPop = shouldShowPopAd(ServiceLocator.instance.get(AppPopAdConf.class), false);
            if (shouldPop) {
                runIfAttached(this::showLaunchPopAd);
            }
        }
    }

    private void showLaunchPopAd() {
        view.getAdManager().requestAd(view.overlayView, new AdRequest(0, 0))
            .then(adResult -> {
                // Counters and the last show time are updated only when the ad result code is 1,
                // so failed requests do not use up the daily cap.
                if (adResult.code == 1) {
                    SaveCountConfig.incrementExitVideoCount();
                    ServiceLocator.instance.get(SaveCountConfig.class).setLastInsertAdShowTime(System.currentTimeMillis());
                }
            });
    }

    private void showPopAd() {
        view.getAdManager().requestAd(view.overlayView, new AdRequest(0, 0))
            .then(adResult -> {
                if (adResult.code == 1) {
                    SaveCountConfig.incrementEnterCount();
                    ServiceLocator.instance.get(SaveCountConfig.class).setLastInsertAdShowTime(System.currentTimeMillis());
                }
            });
    }

    /**
     * Each MovieService method hands this presenter to MovieRequests or ShelfApi and returns the
     * resulting flow unexecuted.
     */
    @Override
    public AdRequestFlow getMovieInfo(int movieId) {
        return MovieRequests.recordEpilogueMovie(this, movieId);
    }

    @Override
    public AdRequestFlow getShelfList() {
        return ShelfApi.loadShelfList(this);
    }

    @Override
    public AdRequestFlow loadRecommend(int page, int count) {
        return ShelfApi.loadRecommend(this, page, count);
    }

    @Override
    public AdRequestFlow getMovieItems(int id) {
        return MovieRequests.requestMovieInfo(this, id);
    }

    @Override
    public AdRequestFlow getMovieItemsRange(int start, int end) {
        return MovieRequests.requestHomeRecommend(this, start, end);
    }

    @Override
    public AdFlow removeIdsFromShelf(int... ids) {
        return ShelfApi.removeIdsFromShelf(this, ids);
    }

    @Override
    public AdFlow removeItemsFromShelf(List<MovieItem> items) {
        return ShelfApi.removeItemsFromShelf(this, items);
    }

    @Override
    public AdFlow addToShelf(MovieItem item) {
        return ShelfApi.addToShelf(this, item);
    }

    @Override
    public AdRequestFlow getRecommend() {
        return MovieRequests.requestHotRecommend(this);
    }

    @Override
    public AdRequestFlow getMovieList(int... ids) {
        return MovieRequests.requestSimpleMovies(this, ids);
    }

    @Override
    public AdFlow observeMovies() {
        return MovieRequests.loadHistoryMovies(this);
    }

    @Override
    public void requestItems(Resolver<MovieItem> observer) {
        MovieRequests.loadFirstMovie(this, observer);
    }

    /**
     * 处理从 Intent 拉起的剧集播放
     *
     * @return true 表示已处理 Intent，无需再加载弹窗广告
     */
    private boolean handleLaunchIntent() {
        Intent intent = view.getIntent();
        if (intent == null) return false;
        int movieId = intent.getIntExtra("hn_movie_id", 0);
        if (movieId <= 0) return false;
        int episodeId = intent.getIntExtra("hn_episode_id", 0);
        int thirdId = intent.getIntExtra("hn_third_id", 0);
        int cp = intent.getIntExtra("hn_cp", 0);
        // 禁用跳转动画
        view.overridePendingTransition(0, 0);
        // For cp 2 the drama is found by its third-party id; any other cp opens the movie directly
        // with source 2.
        if (cp == 2) {
            // 穿山甲短剧
            model.requestDramasByIds(new ArrayList<Long>() {{
                    add((long) thirdId);
                }})
                .then(it -> openDramaFromThirdId(episodeId, movieId, it))
                .onError(e -> Logger.log("notification", "穿山甲查找失败 ：" + e.getMessage()));
        } else {
            MultiVideoActivity.launchWithMovieIdFrom(getContext(), movieId, 2);
        }
        return true;
    }

    private void openDramaFromThirdId(int episodeId, int movieId, List<? extends DPDrama> it) {
        if (it != null && it.size() > 0) {
            DPDrama drama = it.get(0);
            // Same offset rule as the continue card: the absolute episode id minus the movie id
            // gives the drama index.
            drama.index = episodeId - movieId;
            MultiVideoActivity.launchWithDramaFrom(getContext(), drama, 2, movieId);
        }
    }

    /**
     * 处理推送 Intent
     */
    public void handlePushIntent(Intent intent) {
        if (intent == null) return;
        int cp = intent.getIntExtra("c", 0);
        // An Intent without a nonzero "c" extra is ignored, and no analytics event is sent and no
        // flag is set.
        if (cp == 0) return;

        // 曝光埋点
        int movieId = intent.getIntExtra("m", 0);
        int thirdId = intent.getIntExtra("t", 0);
        int episodeId = intent.getIntExtra("e", 0);
        int cpFinal = cp;
        // The exposure event is queued with all four raw extras before any dispatch, even when the
        // ids later turn out to be 0.
        BiManager.enqueue(new BiEvent("76-1-1") {{
                putArg("m", movieId + "");
                putArg("t", thirdId + "");
                putArg("e", episodeId + "");
                putArg("c", cpFinal + "");
            }});

        if (cp == 2) {
            int thirdIdFinal = intent.getIntExtra("t", 0);
            if (thirdIdFinal != 0) {
                // 短剧跳转无进场动画
                view.overridePendingTransition(0, 0);
                int episodeId1 = intent.getIntExtra("e", 0);
                // Episode values above 10000 fall back to episode 1; for example 10005 becomes 1,
                // while 7 stays 7.
                int episodeId2 = episodeId1 > 10000 ? 1 : episodeId1;
                fetchDramaByThirdId(thirdIdFinal, episodeId2);
            }
        } else {
            int movieIdFinal = intent.getIntExtra("m", 0);
            if (movieIdFinal != 0) {
                int episodeId1 = intent.getIntExtra("e", 0);
                // An episode id at or below the movie id is replaced by the first episode, so
                // movie 100 with episode 0 opens 101.
                int episodeId2 = episodeId1 <= movieIdFinal ? movieIdFinal + 1 : episodeId1;
                // 跳转无进场动画
                view.overridePendingTransition(0, 0);
                MultiVideoActivity.launchWithIds(view.getContext(), movieIdFinal, episodeId2);
            }
        }

        // 标记已处理，下次检查插屏广告时跳过
        model.hasLoaded = true;
    }

    private void fadeOutView(View view) {
        // Animates alpha from 1 to 0 over 500 ms, then sets GONE so the hidden card no longer
        // takes space or touches.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(animation -> {
            Float value = (Float) animation.getAnimatedValue();
            view.setAlpha(value);
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        valueAnimator.start();
    }

    private void fadeInView(View view) {
        // Alpha is set to 0 before the view becomes visible, so it never shows at full opacity
        // before the 700 ms fade-in starts.
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(700);
        valueAnimator.addUpdateListener(animation -> {
            Float value = (Float) animation.getAnimatedValue();
            view.setAlpha(value);
        });
        valueAnimator.start();
    }
}
