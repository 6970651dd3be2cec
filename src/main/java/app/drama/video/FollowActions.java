/*
 * Builds the shelf request behind every follow-info lookup. fetchShelfInfo sends movieId and cpId
 * as string parameters to the shelf endpoint and maps the response bean to its FollowInfo data.
 * followWithType and followDefault instead go through the repository's fetchFollowInfo and then
 * call asFlow().request() on the result. followDefault fixes cpId to 2. With FollowPresenter as
 * the repository, all three reach the same endpoint.
 */
package app.drama.video;

import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.qingcheng.main.tt.bean.TTFollowInfoBean;

import app.coroutine.promise.request.AdRequestFlow;
import app.coroutine.promise.request.RequestBuilder2;
import app.coroutine.promise.net.RequestFactory;

/**
 * 「关注」信息请求的静态实现，由 FollowRepository 的实现类调用。
 */
public final class FollowActions {

    /** 按给定的 cpId 请求关注信息。 */
    public static AdRequestFlow<TTFollowInfoBean.FollowInfo> followWithType(FollowRepository repo, long movieId, int cpId) {
        // Routes back through repo.fetchFollowInfo. In FollowPresenter that ends at
        // fetchShelfInfo.
        // Started here: the callers only add their callbacks.
        return repo.fetchFollowInfo(movieId, cpId).asFlow().request();
    }

    /** 以 cpId 为 2 请求关注信息。 */
    public static AdRequestFlow<TTFollowInfoBean.FollowInfo> followDefault(FollowRepository repo, long ttMovieId) {
        // The id is handed to fetchFollowInfo as its movieId, with cpId 2, the same cpId that
        // FollowPresenter.saveHistory writes into history rows.
        return repo.fetchFollowInfo(ttMovieId, 2).asFlow().request();
    }

    /** 请求货架信息接口，数据为空时抛出 RequestException。 */
    public static AdRequestFlow<TTFollowInfoBean.FollowInfo> fetchShelfInfo(FollowRepository repo, long movieId, int cpId) {
        return RequestFactory.of(new RequestBuilder2<TTFollowInfoBean>() {
            {
                setUrl("https://api.example/goway/gozili/app/shelf/getShelfInfo");
                // movieId + "" turns the number into its decimal text, so 42 is sent as "42".
                addParam("movieId", movieId + "");
                addParam("cpId", cpId + "");
            }
        }).map(bean -> {
            // A null bean or null data becomes a RequestException with code -1 instead of a null
            // FollowInfo being passed on to callers such as FollowPresenter.followMovie.
            if (bean == null || bean.getData() == null) {
                throw new RequestException("数据异常", -1);
            }
            return bean.getData();
        });
    }
}
