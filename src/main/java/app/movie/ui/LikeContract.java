/*
 * Declares the like, like-info and cancel-like operations a host exposes for one movie episode,
 * each returning a flow.
 */
package app.movie.ui;

import com.zenvorio.qingcheng.main.tt.bean.TTLikeInfoBean;

import app.base.mvp.ContextProvider;
import app.coroutine.promise.AdFlow;

public interface LikeContract extends ContextProvider {
    AdFlow<String> likeMovie(int movieId, int episodeId);

    AdFlow<TTLikeInfoBean> getLikeInfo(int movieId, int episodeId);

    AdFlow<String> cancelLike(int movieId, int episodeId);
}
