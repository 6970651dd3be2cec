/*
 * Data layer for the main screen: it loads the content to open at launch and implements the
 * update, splash, drama and follow service interfaces by delegating each to a static helper with
 * this model as owner. loadDftOpen runs a request on the IO dispatcher. On success it reports a
 * 72-1-1 event, then either has the presenter open the movie at once (resId 1) or looks up the
 * drama by its third-party id, which ends in a 72-1-2 event and presenter.postOpenDrama. Failures
 * at each stage are reported under the same event ids with an error code and message.
 */
package com.zenvorio.qingcheng;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.qingcheng.main.tt.bean.TTFollowInfoBean;
import com.zenvorio.qingcheng.main.video.MovieInfo;
import com.zenvorio.qingcheng.update.AppUpdateInfo;

import app.base.mvp.BaseModel;
import app.data.conf.AppInfoConfig;
import app.main.ChannelUtil;
import app.bi.event.BiEvent;
import app.bi.event.BiManager;
import app.video.drama.sdk.DramaRequests;
import app.video.drama.sdk.DramaService;
import app.drama.video.FollowActions;
import app.drama.video.FollowRepository;
import app.personal.UserInfoFetcher;
import app.splash.SplashContract;
import app.splash.SplashInit;
import app.request.AppUpdateApi;
import app.request.AppUpdateService;

import app.coroutine.Logger;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Task;
import app.coroutine.promise.request.AdRequestFlow;
import app.coroutine.promise.request.RequestBuilder2;
import app.coroutine.promise.net.RequestFactory;

import java.util.ArrayList;
import java.util.List;

public class MainModel extends BaseModel<MainPresenter> implements AppUpdateService, SplashContract, DramaService, FollowRepository {

    public boolean hasLoaded = false;

    public void loadDftOpen() {
        // The task only starts the request; handleDftOpen and handleDftOpenFailed run later from
        // the request callbacks.
        Task<Void> task = new Task<Void>() {
            @Override
            public Void compute() {
                RequestBuilder2<MovieInfo> builder = new RequestBuilder2<MovieInfo>() {
                    {
                        url("https://api.example/app/shelf/getDftOpen");
                        // The ua header carries the user agent that AppInfoConfig builds or
                        // reuses.
                        header("ua", AppInfoConfig.getOrCreateUserAgent());
                    }
                };
                RequestFactory.create(builder).onSuccess(movieInfo -> handleDftOpen(movieInfo)).onRequestError(e -> handleDftOpenFailed(e)).request();
                return null;
            }


            private void handleDftOpen(MovieInfo info) {
                // Null data is reported as code -1 and opens nothing.
                if (info.getData() != null) {
                    BiManager.sendImmediately(new BiEvent("72-1-1") {
                        {
                            putArg("code", "0");
                            putArg("movieId", info.getData().getMovieId() + "");
                            putArg("channelId", ChannelUtil.getChannelId());
                        }
                    });
                    // resId 1 opens the returned movie directly. Any other value fetches the drama
                    // by thirdMovieId and opens it once loaded, reporting with the own movieId.
                    if (info.getData().getResId() == 1) {
                        MainModel.this.presenter.postOpenMovie(info);
                    } else {
                        loadDramaById(info.getData().getThirdMovieId(), info.getData().getMovieId());
                    }
                } else {
                    BiManager.sendImmediately(new BiEvent("72-1-1") {
                        {
                            putArg("code", "-1");
                            putArg("channelId", ChannelUtil.getChannelId());
                            putArg("msg", "getDftOpen data = null");
                        }
                    });
                }
            }

            private void handleDftOpenFailed(RequestException e) {
                BiManager.sendImmediately(new BiEvent("72-1-1") {
                    {
                        // Sends the request's own error code, and prefers the cause's message over
                        // the exception's message.
                        putArg("code", e.getCode() + "");
                        putArg("channelId", ChannelUtil.getChannelId());
                        putArg("msg", e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
                    }
                });
                Logger.logError("MAIN_MODEL", "投放视频请求失败" + e.getMessage());
            }
        };
        // Submitted through BaseModel and run on the IO dispatcher, so the request setup stays off
        // the main thread.
        submitTask(task).execute(Dispatcher.IO);
    }

    /**
     * movieId is the id the drama request looks up; id is used only for reporting and is passed on
     * to postOpenDrama. The single id is wrapped in a one-element list for the batch request.
     */
    public void loadDramaById(long movieId, int id) {
        requestDramasByIds(new ArrayList<Long>() {{
            add(movieId);
        }}).onSuccess(list -> onDramaLoaded(id, list)).onError(e -> onDramaLoadFailed(id, e));
    }

    /**
     * Makes the same one-id batch request, but returns the flow for the caller to subscribe to.
     */
    public AdFlow<List<? extends DPDrama>> requestDramaList(long movieId) {
        return requestDramasByIds(new ArrayList<Long>() {{
            add(movieId);
        }});
    }

    private void onDramaLoaded(int id, List<? extends DPDrama> list) {
        // A null or empty result throws instead of reporting success, so nothing is opened.
        if (list == null || list.isEmpty())
            throw new RequestException("byte 响应成功，但数组是空", -1);
        // Only the first drama is used, and its index is set to 1 before it is handed to the
        // presenter.
        list.get(0).index = 1;
        BiManager.sendImmediately(new BiEvent("72-1-2") {
            {
                putArg("code", "0");
                putArg("movieId", id + "");
                putArg("channelId", ChannelUtil.getChannelId());
            }
        });
        presenter.postOpenDrama(list.get(0), id);
    }

    private void onDramaLoadFailed(int id, Throwable e) {
        BiManager.sendImmediately(new BiEvent("72-1-2") {
            {
                putArg("code", "-1");
                putArg("movieId", id + "");
                putArg("channelId", ChannelUtil.getChannelId());
                // Prefers the cause's message, as handleDftOpenFailed does.
                putArg("msg", e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
            }
        });
        Logger.logException("MAIN_MODEL", "投放内容请求失败", e);
    }

    /**
     * This and each override below forward to a static helper, passing this model.
     */
    @Override
    public AdRequestFlow queryFollowInfo(long movieId, int resId) {
        return FollowActions.followWithType(this, movieId, resId);
    }

    @Override
    public AdFlow loadAppConfig() {
        return SplashInit.fetchAppConfig(this);
    }

    @Override
    public AdRequestFlow requestAutoLogin() {
        return SplashInit.buildAutoLoginRequest(this);
    }

    @Override
    public AdFlow getUserInfo() {
        return UserInfoFetcher.fetchUserInfo(this);
    }

    @Override
    public AdRequestFlow fetchFollowInfo(long movieId, int resId) {
        return FollowActions.fetchShelfInfo(this, movieId, resId);
    }

    @Override
    public AdRequestFlow<TTFollowInfoBean.FollowInfo> fetchDefaultFollowInfo(long movieId) {
        return FollowActions.followDefault(this, movieId);
    }

    @Override
    public AdFlow requestCategoryList() {
        return DramaRequests.requestCategoryList(this);
    }

    @Override
    public AdFlow searchDramas(String keyword, int page) {
        return DramaRequests.searchDramas(this, keyword, page);
    }

    @Override
    public AdFlow requestCategoryDramas(String category, int index) {
        return DramaRequests.requestDramaByCategory2(this, category, index);
    }

    @Override
    public AdFlow<List<? extends DPDrama>> requestDramasByIds(List ids) {
        return DramaRequests.requestDramasByIds(this, ids);
    }

    @Override
    public AdFlow autoLogin() {
        return SplashInit.autoLogin(this);
    }

    @Override
    public AdFlow requestDrawWidget(DPWidgetDrawParams params) {
        return DramaRequests.requestDrawWidget(this, params);
    }

    @Override
    public AdFlow loadAuditMode() {
        return SplashInit.fetchAuditMode(this);
    }

    @Override
    public void loadUserIp() {
        SplashInit.fetchUserIp(this);
    }

    @Override
    public AdFlow<AppUpdateInfo> requestUpdateInfo() {
        return AppUpdateApi.checkUpdate(this);
    }

    @Override
    public void loadAppIp() {
        SplashInit.fetchAppIp(this);
    }

    @Override
    public void applyIp(String ipAddress) {
        SplashInit.saveUserIp(this, ipAddress);
    }
}
