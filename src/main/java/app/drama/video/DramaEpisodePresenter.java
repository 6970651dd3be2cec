/*
 * Holds the episode data of one third-party drama for the series page and performs its network and
 * database work. loadThirdEpisodes asks the server for the drama's episodes and splits the reply
 * into one MovieItem per video. It builds placeholder episodes from dramaInfo instead when the
 * reply is empty or the wrong size, or when the request fails with any code but one. Follow info
 * is fetched once, cached, and stamped onto every episode; reset clears both the list and the
 * cache. Paying for an episode, reporting ad unlocks and saving watch history are separate
 * requests keyed by movieId and the episode ids derived from it.
 */
package app.drama.video;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.common.BaseEntity;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.bean.TTDPDrama;
import com.zenvorio.qingcheng.conf.UserReadConfBean;
import com.zenvorio.qingcheng.main.MoviePlaySupper;
import com.zenvorio.qingcheng.main.tt.bean.TTFollowInfoBean;
import com.zenvorio.qingcheng.main.video.MovieInfo;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.PayResult;
import com.zenvorio.qingcheng.main.video.VideoItem;

import app.base.mvp.BaseModel;
import app.config.AppAdsConfig;
import app.data.conf.UserInfo2;
import app.event.PageRefreshEvent;
import app.movie.select.ReadConfigLoader;
import app.movie.select.ReadConfigService;
import app.service.ServiceLocator;
import app.coroutine.Logger;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Resolver;
import app.coroutine.promise.Task;
import app.coroutine.promise.net.RequestBuilder;
import app.coroutine.promise.net.RequestFactory;
import app.coroutine.promise.request.AdRequestFlow;
import app.lib.coroutine.flow.AdFlowFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DramaEpisodePresenter extends BaseModel<VideoPresenter> implements ReadConfigService,
        FollowRepository, MoviePlaySupper {

    /**
     * Drama metadata whose id, total, title, status and cover are read by buildEpisodes and
     * loadThirdEpisodes, so it must be set before either runs.
     */
    public TTDPDrama dramaInfo;

    /**
     * One MovieItem per episode, in episode order, filled either from the server list or by
     * buildEpisodes.
     */
    public ArrayList<MovieItem> episodes = new ArrayList<>();
    /**
     * Cached follow result; while null, getFollowInfo fetches it from the server.
     */
    public TTFollowInfoBean.FollowInfo followInfo;

    /**
     * App-side drama id, taken from follow info; episode ids are movieId plus the 1-based episode
     * number.
     */
    public int movieId;

    public int shelfState;
    public int retryCount;

    private void applyFollowInfo(TTFollowInfoBean.FollowInfo followInfo) {

        if (followInfo == null) {
            return;
        }

        for (MovieItem item : episodes) {

            // Only follow status 1 marks the episode as in the shelf; every other value clears the
            // flag.
            item.setInShelf(followInfo.getFollowStatus() == 1);
            item.setFollowNum(followInfo.getFollowNum());
            item.setMovieId(movieId);
        }
    }

    private void setFollowInfo(TTFollowInfoBean.FollowInfo info) {

        this.followInfo = info;
        // info must be non-null, because its movie id is read before applyFollowInfo's null check;
        // movieId is set first so that every episode receives the new id.
        movieId = this.followInfo.getMovieId();

        applyFollowInfo(followInfo);
    }

    public static MovieItem[] checkUnlockResult(MovieItem[] movieItems, BaseEntity<String> it) {

        // A reply without data becomes a RequestException with code 0, which fails the flow; with
        // data the same array is returned unchanged.
        if (it.getData() == null) {
            throw new RequestException("unlock error,data is null", 0);
        }

        return movieItems;
    }

    public void reportThirdMovie(int adType, float ecpm, MovieItem... movieItem) {

        // movieItem needs at least one element; the drama id and name come from the first one.
        String thirdId = String.valueOf(movieItem[0].getThirdMovieId());
        String dramaName = movieItem[0].getName();
        StringBuilder episodeIds = new StringBuilder();
        StringBuilder seqs = new StringBuilder();

        for (int i = 0; i < movieItem.length; i++) {

            episodeIds.append(movieItem[i].getEpisodeId());
            // The sequence is the 1-based episode number: with movieId 500, episodes 503 and 504
            // send episodeIds "503,504" and episodeSeqs "3,4".
            seqs.append(movieItem[i].getEpisodeId() - movieItem[i].getMovieId());

            // Commas go only between entries, so neither string ends with a separator.
            if (i < movieItem.length - 1) {
                episodeIds.append(',');
                seqs.append(',');
            }
        }

        // The reply passes through UnlockResultMapper, so a reply without data fails and is only
        // logged; the caller gets no result back.
        submitRequest(new RequestBuilder<BaseEntity<String>>() {
            {
                setUrl("https://api.shortdrama.example/app/user/asset/saveThirdMovie");
                addParam("cpId", "2");
                addParam("thirdMovieId", "" + thirdId);
                addParam("movieName", dramaName);
                addParam("ecpm", "" + ecpm);
                addParam("adStatus", "" + adType);
                addParam("episodeIds", episodeIds.toString());
                addParam("episodeSeqs", seqs.toString());
            }
        }).map(new UnlockResultMapper(movieItem))
                .onFailure(e -> Logger.error("VIDEO_PRESENTER", e.getMessage(), e))
                .start();
    }

    public AdFlow<Boolean> payForEpisode(MovieItem movieItem) {

        // The drama id comes from this model's movieId field, while the episode id and sequence
        // come from the item.
        return submitRequest(new RequestBuilder<PayResult>() {
            {
                setUrl("https://api.shortdrama.example/app/user/asset/payMovie");
                addParam("movieId", String.valueOf(DramaEpisodePresenter.this.movieId));
                addParam("cpId", "2");
                addParam("thirdMovieId", "" + movieItem.getThirdMovieId());
                addParam("episodeId", String.valueOf(movieItem.getEpisodeId()));
                addParam("episodeSeq", "" + (movieItem.getEpisodeId() - movieItem.getMovieId()));
            }
        }).onSuccess(result -> {

            // The balance is updated whenever the reply has data, even when the paid flag is
            // false.
            if (result.getData() != null) {
                ServiceLocator.INSTANCE.get(UserInfo2.class).setAmount(result.getData().getAmount());
            }
        })
                .map(result -> {
                    // The flow yields false for a reply without data, otherwise the server's paid
                    // flag.
                    if (result.getData() == null) {
                        return false;
                    }
                    return result.getData().isPaid();
                }).start();
    }

    /**
     * Splits the server's single drama item, which holds every video, into one item per video;
     * returns null when the reply has no data.
     */
    private ArrayList buildEpisodeList(MovieInfo movieInfo) {

        MovieItem item = movieInfo.getData();

        if (item == null) {
            return null;
        }

        // movieId is set on the source item before the per-episode copies are made from it.
        item.setMovieId(movieId);

        ArrayList list = new ArrayList();

        // Example: a drama with 3 videos yields 3 items, each listing only its own video.
        for (int i = 0; i < item.getList().size(); i++) {
            VideoItem video = item.getList().get(i);
            MovieItem episodeItem = item.copy();
            ArrayList episodeList = new ArrayList();
            episodeList.add(video);
            episodeItem.setList(episodeList);
            list.add(episodeItem);
        }

        return list;
    }

    public void saveHistory(MovieItem movieItem) {

        // Runs on the IO dispatcher: it inserts a history row stamped in epoch seconds, then posts
        // a PageRefreshEvent.
        submitTask(new Task<Void>() {
            @Override
            public Void compute() {

                HistoryBean bean = new HistoryBean();
                bean.setImage(movieItem.getImgUrl());
                bean.setMovieId(movieItem.getMovieId());
                bean.setLastTime(System.currentTimeMillis() / 1000);
                bean.setMovieName(movieItem.getName());
                bean.setCurrent(movieItem.getEpisodeId());
                bean.setCpId(2);
                bean.setThirdId((int) movieItem.getThirdMovieId());
                bean.setCompleteAll(0);
                AppDatabase.getInstance().historyDao().insert(bean);

                EventBus.getDefault().post(new PageRefreshEvent(0));

                return null;
            }
        }).runOn(Dispatcher.IO);
    }

    public int totalLoaded = 0;

    public int lastPlayedIndex = -1;

    public int currentIndex = -1;

    public int loadState = 0;

    public boolean loading = false;

    private void onEpisodesError(Resolver retry, RequestException it) {

        // Only error code 30001 fails the load; any other failure builds placeholder episodes and
        // still completes with true, so the page has a list to show.
        if (it.getCode() == 30001) {
            retry.fail(it);
        } else {
            buildEpisodes();
            retry.complete(true);
        }
    }

    /**
     * Builds dramaInfo.total placeholder episodes with ids derived from movieId. Example: movieId
     * 500 and total 3 give episode ids 501, 502 and 503, each with firstSid 501 and one VideoItem.
     */
    public void buildEpisodes() {
        // Cleared first, so the placeholders replace whatever the list held.
        episodes.clear();

        // 构建新数据
        for (int index = 0; index < (dramaInfo.total); index++) {
            MovieItem data = new MovieItem();
            data.setName(dramaInfo.title);
            data.setFullFlag(dramaInfo.status + 1);
            data.setMovieId(movieId);
            data.setEpisodeId(movieId + 1 + index);
            data.setTotalCnt(dramaInfo.total);
            data.setFirstSid(movieId + 1);
            data.getList().add(new VideoItem());

            VideoItem item = data.getList().get(0);
            item.setFee(2);

            data.setResId(2);
            data.setThirdMovieId(dramaInfo.id);
            data.setImgUrl(dramaInfo.coverImage);
            episodes.add(data);
        }
    }

    private void onEpisodesLoaded(Resolver retry, ArrayList items) {
        // A list whose size differs from dramaInfo.total is discarded in favour of placeholders,
        // so after a successful load the list length matches total.
        if (items == null || items.isEmpty() || items.size() != dramaInfo.total) {
            buildEpisodes();
            retry.complete(true);
            return;
        }

        // Appends, so episodes is expected to be empty here, as it is after reset.
        episodes.addAll(items);
        retry.complete(true);
    }

    public AdFlow<Boolean> loadThirdEpisodes() {
        // The returned flow is backed by this resolver: the request callbacks complete or fail it
        // later, and it is observed on the main dispatcher.
        Resolver<Boolean> resolver = new Resolver<Boolean>() {};

        AdFlow<Boolean> adFlow = AdFlowFactory
                .createTask(resolver)
                .observeOn(Dispatcher.MAIN);

        RequestFactory.execute(new RequestBuilder<MovieInfo>() {
                    {
                        setUrl("https://api.shortdrama.example/app/movie/getThirdInfo");
                        addParam("thirdMovieId", "" + dramaInfo.id);
                        addParam("cpId", "2");
                    }
                }).map(movieInfo -> buildEpisodeList(movieInfo))
                .onSuccess(epList -> onEpisodesLoaded(resolver, epList))
                .onFailure(e -> onEpisodesError(resolver, e))
                .start();

        return adFlow;
    }

    public AdFlow<TTFollowInfoBean.FollowInfo> getFollowInfo(long thirdId) {
        if (followInfo == null) {//如果追信息为空，则先拉取
            // The first call fetches the follow info and caches it through setFollowInfo; a
            // failure is only logged, and nothing is cached.
            return fetchDefaultFollowInfo(thirdId)
                    .onSuccess(info -> setFollowInfo(info))
                    .onFailure(e -> Logger.error("getTTFollow", "", e));
        }

        // Hands out the cached follow info through a task
        Resolver<TTFollowInfoBean.FollowInfo> resolver = new Resolver<TTFollowInfoBean.FollowInfo>() {};
        // Later calls get the cached value at once, with no request.
        AdFlow<TTFollowInfoBean.FollowInfo> adFlow = submitTask(resolver);

        resolver.complete(followInfo);
        return adFlow;
    }

    /**
     * Forgets the episodes and follow info of the previous drama before they are loaded again.
     */
    public void reset() {
        // After a reset the next getFollowInfo call fetches again.
        episodes.clear();
        followInfo = null;
    }

    /**
     * Index in list of the last episode one ad unlocks when it starts at item: up to
     * AppAdsConfig.getUnlockCountOrOne() paid episodes, free ones skipped, as prepareAdItems
     * takes them. -1 when item is not in list. The series page uses it for its episode list too.
     */
    public static int indexOf(MovieItem item, List<MovieItem> list) {
        // By identity: every episode of a drama is equal to the others (same movieId).
        int start = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == item) {
                start = i;
                break;
            }
        }
        if (start < 0) {
            return -1;
        }
        // Example: with an unlock count of 3, an item at index 1 and a free episode at index 2,
        // paid episodes 1, 3 and 4 are taken and 4 is returned. If no paid episode follows, start
        // is returned; an entry with no video item counts as free.
        int left = AppAdsConfig.getUnlockCountOrOne();
        int last = start;
        for (int i = start; i < list.size() && left > 0; i++) {
            VideoItem video = list.get(i).getVideoItem();
            if (video != null && !video.isFree()) {
                last = i;
                left--;
            }
        }
        return last;
    }

    @Override
    public AdFlow<UserReadConfBean> loadConfig() {
        // The config and follow methods hand this model to ReadConfigLoader and FollowActions.
        return ReadConfigLoader.loadReadConfig(this);
    }

    @Override
    public AdRequestFlow<TTFollowInfoBean.FollowInfo> queryFollowInfo(long movieId, int cpId) {
        return FollowActions.followWithType(this, movieId, cpId);
    }

    @Override
    public AdRequestFlow<TTFollowInfoBean.FollowInfo> fetchFollowInfo(long movieId, int cpId) {
        return FollowActions.fetchShelfInfo(this, movieId, cpId);
    }

    @Override
    public AdRequestFlow<TTFollowInfoBean.FollowInfo> fetchDefaultFollowInfo(long ttMovieId) {
        return FollowActions.followDefault(this, ttMovieId);
    }
}
