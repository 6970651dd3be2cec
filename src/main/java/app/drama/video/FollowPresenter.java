/*
 * Model behind the drama detail screen. It implements DramaService, FollowRepository and
 * LikeContract by forwarding each call to static helpers in FollowActions, DramaRequests and
 * LikeApi, passing itself as the context provider. It holds the current movie. followMovie fetches
 * follow info with cpId 2 and, on success, copies the server movie id into movie when the request
 * still belongs to that movie. saveHistory writes a history row on the IO dispatcher and then
 * posts a PageRefreshEvent.
 */
package app.drama.video;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.lrz.coroutine.Dispatcher;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.main.tt.bean.TTFollowInfoBean;
import com.zenvorio.qingcheng.main.tt.bean.TTLikeInfoBean;
import com.zenvorio.qingcheng.main.video.MovieItem;

import app.base.mvp.BaseModel;
import app.coroutine.Logger;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Task;
import app.coroutine.promise.request.AdRequestFlow;
import app.event.PageRefreshEvent;
import app.movie.ui.LikeApi;
import app.movie.ui.LikeContract;
import app.video.drama.sdk.DramaRequests;
import app.video.drama.sdk.DramaService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FollowPresenter extends BaseModel<DramaDetailPresenter> implements DramaService, FollowRepository, LikeContract {

    /**
     * Starts as an empty MovieItem, so early reads see default values. The field is public, so
     * other code can replace it.
     */
    public MovieItem movie = new MovieItem();

    private void updateMovieId(long ttMovieId, TTFollowInfoBean.FollowInfo info) {
        // A late response for a movie that is no longer current is ignored. For example, if
        // movie's third id is 100 and a response for 99 arrives, nothing changes.
        if (ttMovieId == movie.getThirdMovieId()) {
            movie.setMovieId(info.getMovieId());
        }
    }

    public AdFlow<TTFollowInfoBean.FollowInfo> followMovie(long ttMovieId) {
        // Failures are only logged under TT_MAIN_FOLLOW, and movie stays as it was.
        return fetchDefaultFollowInfo(ttMovieId)
                .onSuccess(info -> updateMovieId(ttMovieId, info))
                .onError(t -> Logger.warn("TT_MAIN_FOLLOW", t.getMessage()));
    }

    public void saveHistory(MovieItem movie){
        submitTask(new Task<Void>() {
            @Override
            public Void compute() {
                // 保存历史记录
                HistoryBean prevBean = new HistoryBean();
                prevBean.setImage(movie.getImgUrl());
                prevBean.setMovieId(movie.getMovieId());
                // Milliseconds are divided down to whole seconds, so 5500 ms is stored as 5.
                prevBean.setLastTime(System.currentTimeMillis() / 1000);
                prevBean.setMovieName(movie.getName());
                prevBean.setCurrent(movie.getEpisodeId());
                // The third-party id is narrowed from long to int for the history row.
                prevBean.setThirdId((int) movie.getThirdMovieId());
                prevBean.setCpId(2);
                prevBean.setCompleteAll(0);
                AppDatabase.getInstance().historyDao().insert(prevBean);
                // The event is posted from the IO task after the insert, so listeners refresh only
                // once the row has been written.
                EventBus.getDefault().post(new PageRefreshEvent(0));
                return null;
            }
        }).execute(Dispatcher.IO);
    }

    /**
     * queryFollowInfo and fetchFollowInfo both end at the shelf endpoint. The only difference is
     * that queryFollowInfo goes through followWithType's extra asFlow().request() step.
     */
    @Override
    public AdRequestFlow<TTFollowInfoBean.FollowInfo> queryFollowInfo(long movieId, int cpId) { return FollowActions.followWithType(this, movieId, cpId); }

    @Override
    public AdRequestFlow<TTFollowInfoBean.FollowInfo> fetchFollowInfo(long movieId, int cpId) { return FollowActions.fetchShelfInfo(this, movieId, cpId); }

    @Override
    public AdRequestFlow<TTFollowInfoBean.FollowInfo> fetchDefaultFollowInfo(long ttMovieId) { return FollowActions.followDefault(this, ttMovieId); }

    /**
     * The remaining overrides only forward to DramaRequests or LikeApi, passing this presenter as
     * the first argument.
     */
    @Override
    public AdFlow searchDramas(String keyword, int page) { return DramaRequests.searchDramas(this, keyword, page); }

    @Override
    public AdFlow requestCategoryDramas(String category, int page) { return DramaRequests.requestDramaByCategory2(this, category, page); }

    @Override
    public AdFlow likeMovie(int movieId, int episodeId) { return LikeApi.likeMovie(this, movieId, episodeId); }

    @Override
    public AdFlow cancelLike(int movieId, int episodeId) { return LikeApi.cancelLike(this, movieId, episodeId); }

    @Override
    public AdFlow requestCategoryList() { return DramaRequests.requestCategoryList(this); }

    @Override
    public AdFlow<IDPWidget> requestDrawWidget(DPWidgetDrawParams params) { return DramaRequests.requestDrawWidget(this, params); }

    @Override
    public AdFlow requestDramasByIds(List ids) { return DramaRequests.requestDramasByIds(this, ids); }

    @Override
    public AdFlow<TTLikeInfoBean> getLikeInfo(int movieId, int episodeId) { return LikeApi.getLikeInfo(this, movieId, episodeId); }
}
