/*
 * Declares the three follow-info requests, each returning an AdRequestFlow of FollowInfo. It
 * extends ContextProvider so the static helpers can receive the implementer itself.
 */
package app.drama.video;

import com.zenvorio.qingcheng.main.tt.bean.TTFollowInfoBean;

import app.base.mvp.ContextProvider;
import app.coroutine.promise.request.AdRequestFlow;

/**
 * 「关注」信息请求接口，实现类委托给 {@link FollowActions}。
 */
public interface FollowRepository extends ContextProvider {
    AdRequestFlow<TTFollowInfoBean.FollowInfo> queryFollowInfo(long movieId, int cpId);

    AdRequestFlow<TTFollowInfoBean.FollowInfo> fetchFollowInfo(long movieId, int cpId);

    AdRequestFlow<TTFollowInfoBean.FollowInfo> fetchDefaultFollowInfo(long ttMovieId);
}
