package com.zenvorio.qingcheng.main;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.lrz.coroutine.Dispatcher;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.main.tt.bean.TTFollowInfoBean;
import com.zenvorio.qingcheng.main.video.MovieItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.bi.event.BiReporter;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.request.AdRequestFlow;
import app.drama.video.FollowActions;
import app.drama.video.FollowRepository;
import app.video.drama.sdk.DramaRequests;
import app.video.drama.sdk.DramaService;

/**
 * What a screen that lists movies can do: look up follow state, fetch dramas from the drama SDK
 * and open the player. Every part has a default through the shared helpers, and the implementers
 * reach each part under their own names (e.g. fetchMovie, followMovie and queryFollowInfo are one
 * call), so the aliases below all lead to the same default.
 */
public interface MoviePlaySupper extends FollowRepository, DramaService {

    @Override
    default AdRequestFlow<TTFollowInfoBean.FollowInfo> queryFollowInfo(long movieId, int cpId) {
        return FollowActions.followWithType(this, movieId, cpId);
    }

    @Override
    default AdRequestFlow<TTFollowInfoBean.FollowInfo> fetchFollowInfo(long movieId, int cpId) {
        return FollowActions.fetchShelfInfo(this, movieId, cpId);
    }

    @Override
    default AdRequestFlow<TTFollowInfoBean.FollowInfo> fetchDefaultFollowInfo(long ttMovieId) {
        return FollowActions.followDefault(this, ttMovieId);
    }

    default AdRequestFlow fetchMovie(long movieId, int cpId) {
        return queryFollowInfo(movieId, cpId);
    }

    default AdRequestFlow followMovie(long movieId, int cpId) {
        return queryFollowInfo(movieId, cpId);
    }

    default AdRequestFlow loadData(long movieId, int cpId) {
        return fetchFollowInfo(movieId, cpId);
    }

    default AdRequestFlow unfollowMovie(long movieId, int cpId) {
        return fetchFollowInfo(movieId, cpId);
    }

    default AdRequestFlow fetchDetail(long ttMovieId) {
        return fetchDefaultFollowInfo(ttMovieId);
    }

    default AdRequestFlow requestFollowState(long ttMovieId) {
        return fetchDefaultFollowInfo(ttMovieId);
    }

    @Override
    default AdFlow<List<? extends DPDrama>> requestCategoryDramas(String category, int offset) {
        return DramaRequests.requestDramaByCategory2(this, category, offset);
    }

    default AdFlow loadDramaCategory(String category, int offset) {
        return requestCategoryDramas(category, offset);
    }

    default AdFlow requestDramaCategory(String category, int offset) {
        return requestCategoryDramas(category, offset);
    }

    @Override
    default AdFlow<IDPWidget> requestDrawWidget(DPWidgetDrawParams params) {
        return DramaRequests.requestDrawWidget(this, params);
    }

    default AdFlow createDrawWidget(DPWidgetDrawParams params) {
        return requestDrawWidget(params);
    }

    default AdFlow requestDramaFeed(DPWidgetDrawParams params) {
        return requestDrawWidget(params);
    }

    @Override
    default AdFlow<List<? extends DPDrama>> requestDramasByIds(List<Long> dramaIds) {
        return DramaRequests.requestDramasByIds(this, dramaIds);
    }

    default AdFlow loadDramasByIds(List list) {
        return requestDramasByIds(list);
    }

    @Override
    default AdFlow<List<String>> requestCategoryList() {
        return DramaRequests.requestCategoryList(this);
    }

    default AdFlow loadDramaList() {
        return requestCategoryList();
    }

    default AdFlow requestDramaList() {
        return requestCategoryList();
    }

    @Override
    default AdFlow<List<? extends DPDrama>> searchDramas(String keyword, int offset) {
        return DramaRequests.searchDramas(this, keyword, offset);
    }

    default AdFlow searchDrama(String keyword, int offset) {
        return searchDramas(keyword, offset);
    }

    default void onPause() {
        defaultOnPause(this);
    }

    default void resetPlayback() {
        defaultOnPause(this);
    }

    default void getAuthToken(long movieId, int episodeId, int cp) {
        defaultGetAuthToken(this, movieId, episodeId, cp);
    }

    default void reportWatch(long movieId, int episodeId, int cp) {
        defaultGetAuthToken(this, movieId, episodeId, cp);
    }

    default int findPlayIndex(MovieItem item, ArrayList list) {
        return defaultFindPlayIndex(this, item, list);
    }

    default int indexOfMovie(MovieItem item, ArrayList list) {
        return defaultFindPlayIndex(this, item, list);
    }

    default void openPlayer(int movieId, int episodeId, long thirdMovieId) {
        defaultOpenPlayer(this, movieId, episodeId, thirdMovieId);
    }

    default void play(int movieId, int episodeId, long thirdMovieId) {
        defaultOpenPlayer(this, movieId, episodeId, thirdMovieId);
    }

    default void reportProgress(int movieId, int episodeId, long thirdMovieId) {
        defaultOpenPlayer(this, movieId, episodeId, thirdMovieId);
    }

    default void playThirdPartyMovie(int movieId, int episodeId, long thirdMovieId) {
        defaultOpenPlayer(this, movieId, episodeId, thirdMovieId);
    }

    default void onDramaMovie(int movieId, int episodeId) {
        defaultOnDramaMovie(this, movieId, episodeId);
    }

    default void playMovie(int movieId, int episodeId) {
        defaultOnDramaMovie(this, movieId, episodeId);
    }

    /** A list page holds no player of its own, so there is nothing to stop on pause. */
    static void defaultOnPause(MoviePlaySupper host) {
    }

    static void resetPlayback(MoviePlaySupper host) {
        defaultOnPause(host);
    }

    /** Reports the episode reached of a movie (cp 1 own source, 2 drama SDK). */
    static void defaultGetAuthToken(MoviePlaySupper host, long movieId, int episodeId, int cp) {
        BiReporter.reportProgress((int) movieId, episodeId, cp);
    }

    static void reportWatch(MoviePlaySupper host, long movieId, int episodeId, int cp) {
        defaultGetAuthToken(host, movieId, episodeId, cp);
    }

    /** Position of the movie in the list (items are equal by movie id), -1 if absent. */
    static int defaultFindPlayIndex(MoviePlaySupper host, MovieItem item, ArrayList list) {
        return list == null ? -1 : list.indexOf(item);
    }

    static int indexOfMovie(MoviePlaySupper host, MovieItem item, ArrayList list) {
        return defaultFindPlayIndex(host, item, list);
    }

    /**
     * Opens the player: our own movie by ids, a drama-SDK movie (thirdMovieId > 0) once the SDK
     * found it, at episode episodeId - movieId.
     */
    static void defaultOpenPlayer(MoviePlaySupper host, int movieId, int episodeId, long thirdMovieId) {
        if (thirdMovieId <= 0) {
            defaultOnDramaMovie(host, movieId, episodeId);
            return;
        }
        host.requestDramasByIds(new ArrayList<>(Collections.singletonList(thirdMovieId)))
                .onSuccess(Dispatcher.MAIN, dramas -> {
                    if (dramas == null || dramas.isEmpty() || host.getContext() == null) return;
                    DPDrama drama = dramas.get(0);
                    if (episodeId > movieId) drama.index = episodeId - movieId;
                    MultiVideoActivity.launchWithDrama(host.getContext(), drama, movieId);
                });
    }

    static void reportProgress(MoviePlaySupper host, int movieId, int episodeId, long thirdMovieId) {
        defaultOpenPlayer(host, movieId, episodeId, thirdMovieId);
    }

    static void defaultOnDramaMovie(MoviePlaySupper host, int movieId, int episodeId) {
        if (host.getContext() != null) {
            MultiVideoActivity.launchWithIds(host.getContext(), movieId, episodeId);
        }
    }

    static void playMovie(MoviePlaySupper host, int movieId, int episodeId) {
        defaultOnDramaMovie(host, movieId, episodeId);
    }
}
