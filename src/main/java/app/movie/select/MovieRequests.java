/*
 * Static helpers that build the network and database flows behind the movie screens. Each request
 * method fills a RequestBuilder2 in an instance initializer with its url and params, optionally
 * maps or subscribes to the response, and then calls request(). loadFirstMovie and
 * loadHistoryMovies report through a Resolver instead of returning data. loadHistoryMovies reads
 * recent history on the IO dispatcher and fetches those movies, then completes with the first
 * playable match. When there is no history or no match, it falls back to service.requestItems.
 */
package app.movie.select;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.main.video.MovieInfo;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.MovieList;
import com.zenvorio.qingcheng.main.video.MovieRecommend;
import com.zenvorio.qingcheng.main.video.VideoItem;

import app.data.conf.AppInfoConfig;
import app.data.conf.ReadConfig;
import app.main.AppState;
import app.coroutine.promise.Resolver;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Task;
import app.coroutine.promise.net.RequestFactory;
import app.coroutine.promise.request.AdRequestFlow;
import app.coroutine.promise.request.RequestBuilder2;
import app.lib.coroutine.flow.AdFlowFactory;
import app.service.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public final class MovieRequests {

    /**
     * Completes step with the first shelf entry. A null or empty list fails it with a
     * RequestException of code 0, and request errors also go to step.fail.
     */
    public static void loadFirstMovie(MovieService service,
                                      Resolver<MovieItem> step) {
        service.getShelfList()
                .subscribe(res -> {
                    if (res.getData() != null && !res.getData().isEmpty())
                        step.complete(res.getData().get(0));
                    else
                        step.fail(new RequestException("无数据", 0));
                })
                .error(step::fail)
                .request();
    }

    public static AdRequestFlow
    requestMovieInfo(MovieService service,
                     final int movieId){
        // The anonymous subclass's initializer block runs during construction, so param and url
        // are already set when create() receives the builder.
        return RequestFactory.create(new RequestBuilder2<MovieInfo>() {
            {
                param("movieId", movieId + "");
                url("https://api.example/app/movie/getInfo");
            }
        })
                .subscribeOn(Dispatcher.IO, res -> {

                })
                .map(info -> {
                    // Splits one movie into one copy per episode. Each copy carries only its own
                    // episode, e.g. episodes A, B, C yield three items holding [A], [B] and [C]. A
                    // null data field maps to null.
                    MovieItem it = info.getData();
                    if (it == null) return null;
                    // Sets the requested id on the source before copying, so every per-episode
                    // copy carries it.
                    it.setMovieId(movieId);
                    ArrayList<MovieItem> list = new ArrayList<>();

                    for (int i=0;i<it.getList().size();i++) {
                        VideoItem item = it.getList().get(i);
                        MovieItem mi = it.copy();
                        ArrayList<VideoItem> vis = new ArrayList<>();
                        vis.add(item);
                        mi.setList(vis);
                        list.add(mi);
                    }

                    return list;
                })
                .request();

    }

    public static AdRequestFlow requestSimpleMovies(MovieService service,
                                                     final int... movieIds) {
        return RequestFactory
                .create(new RequestBuilder2<MovieList>() {
                    {
                        // Joins the ids with commas and no trailing comma, e.g. (3, 7, 9) gives
                        // "3,7,9"; an empty argument list sends an empty string.
                        StringBuilder ids = new StringBuilder();
                        for (int i=0;i<movieIds.length;i++) {
                            ids.append(movieIds[i]);
                            if (i < movieIds.length - 1) {
                                ids.append(',');
                            }
                        }
                        param("movieIds", ids.toString());
                        url("https://api.example/app/movie/getSimpleInfo");
                    }
                })
                .request();
    }

    public static AdRequestFlow recordEpilogueMovie(MovieService service,
                                                     final int movieId) {
        return RequestFactory.create(new RequestBuilder2<MovieInfo>() {
            {
                url("https://api.example/app/movie/getEpilogueInfo");
                // Sends the locally recorded watched ids as noMovieIds, joined the same
                // comma-separated way, next to the current movie id.
                ArrayList<Integer> noMovies = ServiceLocator.INSTANCE.get(
                        ReadConfig.class).getWatchMovies();
                StringBuilder movieIds = new StringBuilder();
                for (int i = 0; i < noMovies.size(); i++) {
                    movieIds.append(noMovies.get(i));
                    if (i < noMovies.size() - 1) {
                        movieIds.append(',');
                    }
                }
                param("noMovieIds", movieIds.toString());
                param("currMovieId", movieId + "");
            }
        })
                .subscribe(res -> {
                    // A response without data leaves the watched list untouched.
                    if (res.getData() == null) {
                        return;
                    }
                    long now = System.currentTimeMillis();
                    ReadConfig readConf =
                            ServiceLocator.INSTANCE.get( ReadConfig.class);
                    // Once more than 24 hours (86,400,000 ms, which fits in an int) have passed
                    // since the cache time, the list is emptied and the cache time restarts from
                    // now. The exclusion list therefore covers about one day of returned movies.
                    if (now - readConf.getWatchCacheTime() > 24 * 3600 * 1000) {
                        readConf
                                .getWatchMovies().clear();
                        // 记录日期
                        readConf
                                .setWatchCacheTime(now);
                    }
                    // The contains check keeps each returned movie id in the list at most once;
                    // the list is changed in place through getWatchMovies().
                    if (!readConf
                            .getWatchMovies().contains(res.getData().getMovieId())) {
                        readConf
                                .getWatchMovies().add(res.getData().getMovieId());
                    }
                })
                .request();
    }

    public static AdRequestFlow requestHotRecommend(MovieService service){
        return RequestFactory.create(new RequestBuilder2<MovieRecommend>() {
            {
                url("https://api.example/app/rec/hot");
            }
        })
                .request();
    }

    /**
     * The AdFlow wrapping step is returned at once; its outcome arrives later, when one of the
     * branches below completes or fails step.
     */
    public static AdFlow loadHistoryMovies(MovieService service) {
        Resolver<MovieItem> step = new Resolver<MovieItem>() {};
        AdFlow ad_flow = AdFlowFactory.create(step);
        AdFlowFactory
                .create(new Task<List<HistoryBean>>() {
                    @Override
                    public List<HistoryBean> compute() {
                        // Uses the filtered history query when AppState.splashShown is set and the
                        // plain query otherwise.
                        return AppState.splashShown ?
                                AppDatabase.getInstance()
                                        .historyDao()
                                        .queryHistoryFiltered(5, 0, 2) :
                                AppDatabase.getInstance()
                                        .historyDao()
                                        .queryHistory(5, 0);
                    }
                })
                .subscribe(list -> {
                    if (list != null && !list.isEmpty()) {
                        // Copies the history movie ids in history order into the id array for
                        // getMovieList.
                        int[] ids = new int[list.size()];
                        for (int i = 0; i < ids.length; i++) {
                            ids[i] = list.get(i).getMovieId();
                        }
                        service
                                .getMovieList(ids)
                                .subscribe(res -> {
                                    if (res.getData() != null &&
                                            !res.getData().isEmpty()) {
                                        // Walks the response in order and skips movies with status
                                        // 3. The first remaining movie that has a history record
                                        // gets that record's episode, third id and cp id, then
                                        // completes step and returns, so step completes only once
                                        // here.
                                        for (MovieItem it : res.getData()) {
                                            if (it.getStatus() !=
                                                    3) {
                                                for (HistoryBean bean : list) {
                                                    if (bean.getMovieId() == it.getMovieId()) {
                                                        it.setEpisodeId(bean.getCurrent());
                                                        it.setThirdMovieId(bean.getThirdId());
                                                        it.setResId(bean.getCpId());
                                                        step.complete(it);
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Reached when the response is empty or no movie matched a
                                    // history record; the fallback list request then resolves
                                    // step.
                                    service.requestItems(step);
                                })
                                .error(step::fail);

                    } else {
                        service
                                .requestItems(step);
                    }
                })
                .execute(Dispatcher.IO)
                .onError(step::fail)
        ;

        return ad_flow;
    }

    public static AdRequestFlow requestHomeRecommend(MovieService service,
                                                    final int page,
                                                    final int pageSize) {
        return RequestFactory.create(new RequestBuilder2<MovieRecommend>() {
            {
                url("https://api.example/app/rec/home");
                param("psize", pageSize + "");
                param("page", page + "");
                // firstBoot is "1" on the app's first start and "2" otherwise.
                param("firstBoot", ServiceLocator.INSTANCE.get(AppInfoConfig.class).isFirstStart() ? "1" : "2");
            }
        })
                .map(res -> {
                    // Returns the movies of the first recommendation group. Any missing level maps
                    // to an empty list instead of null, so subscribers can iterate the result
                    // directly.
                    if (res.getData() != null &&
                            !res.getData().isEmpty() &&
                            res.getData().get(0).getMovies() != null &&
                            !res.getData().get(0).getMovies().isEmpty()) {
                        return res.getData().get(0).getMovies();
                    } else {
                        return new ArrayList<>();
                    }
                })
                .request();
    }
}
