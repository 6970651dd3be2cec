/*
 * Sends like, like-info and cancel-like requests for one movie episode. When a like or cancel
 * succeeds, it also updates the matching items in the cached recommend list so that screens
 * reading that cache show the new state. Each method builds its request in a RequestBuilder
 * instance initializer, calls execute() so the request starts at once, and returns the running
 * flow.
 */
package app.movie.ui;

import com.zenvorio.qingcheng.main.tt.bean.TTLikeInfoBean;
import com.zenvorio.qingcheng.main.video.MovieItem;

import app.base.ToastUtil;
import app.cache.LruCacheUtil;
import app.data.conf.LikeConfig;
import app.service.ServiceLocator;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.net.RequestBuilder;
import app.coroutine.promise.net.RequestFactory;

import java.util.ArrayList;

public final class LikeApi {
    public static AdFlow likeMovie(LikeContract host, final int movieId, final int episodeId) {
        return RequestFactory.create(new RequestBuilder<String>() {
            {
                setUrl("https://api.example/gateway/gozili/app/movie/like");
                addParam("movieId", movieId + "");
                addParam("episodeId", episodeId + "");
            }
        }).then(like -> {
            ServiceLocator locator = ServiceLocator.INSTANCE;
            // The LikeConfig flag limits the hint toast to the first successful like; once the
            // flag is set to true, later likes skip the toast.
            if (!locator.get(LikeConfig.class).isShowToast()) {
                ToastUtil.show("可在【我的】页面中查看记录", 1);
                locator.get(LikeConfig.class).setShowToast(true);
            }
            ArrayList arrayList = (ArrayList) LruCacheUtil.getByKey("recommend?source=1");
            if (arrayList == null) {
                return;
            }
            for (int i = 0; i < arrayList.size(); i++) {
                MovieItem movieItem = (MovieItem) arrayList.get(i);
                // The isLike check stops repeated likes from counting twice: an item already at 1
                // is left alone, so a count of 10 becomes 11 only once.
                if (movieItem.getMovieId() == movieId && movieItem.getEpisodeId() == episodeId && movieItem.getIsLike() != 1) {
                    movieItem.setIsLike(1);
                    movieItem.setLikeNum(movieItem.getLikeNum() + 1);
                }
            }
        }).execute();
    }

    public static AdFlow getLikeInfo(LikeContract host, final int movieId, final int episodeId) {
        return RequestFactory.create(new RequestBuilder<TTLikeInfoBean>() {
            {
                setUrl("https://api.example/gateway/gozili/app/movie/getLikeInfo");
                // Unlike the other two calls, this one sends a fixed cpId, names the ids
                // thirdMovieId and seq, and returns its result unprocessed.
                addParam("cpId", "2");
                addParam("thirdMovieId", movieId + "");
                addParam("seq", episodeId + "");
            }
        }).execute();
    }

    public static AdFlow cancelLike(LikeContract host, final int movieId, final int episodeId) {
        return RequestFactory.create(new RequestBuilder<String>() {
            {
                setUrl("https://api.example/gateway/gozili/app/movie/cancelLike");
                addParam("movieId", movieId + "");
                addParam("episodeId", episodeId + "");
            }
        }).then(cancel -> {
            ArrayList arrayList = (ArrayList) LruCacheUtil.getByKey("recommend?source=1");
            if (arrayList == null) {
                return;
            }
            for (int i = 0; i < arrayList.size(); i++) {
                MovieItem movieItem = (MovieItem) arrayList.get(i);
                // Only items currently at isLike 1 are set to 2 and lose one like, so a cancel
                // without a prior like leaves the count unchanged.
                if (movieItem.getMovieId() == movieId && movieItem.getEpisodeId() == episodeId && movieItem.getIsLike() == 1) {
                    movieItem.setIsLike(2);
                    movieItem.setLikeNum(movieItem.getLikeNum() - 1);
                }
            }
        }).execute();
    }
}
