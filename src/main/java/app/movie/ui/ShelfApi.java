/*
 * Issues the shelf server calls (list, bottom recommendations, add and remove) and keeps cached
 * in-memory data in step with them. After a successful add or remove, the affected movie ids go to
 * host.syncShelfState, which by default calls syncShelfState here. That method updates the cached
 * recommend MovieItems and the cached TheaterGroup lists on Dispatcher.IO after a 50 ms delay. The
 * list and recommend calls return flows that have not started, while add and both removes call
 * execute() and return running ones.
 */
package app.movie.ui;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.qingcheng.main.video.MovieInfo;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.MovieList;
import com.zenvorio.qingcheng.main.video.MovieRecommend;

import app.cache.ConcurrentCache;
import app.cache.LruCacheUtil;
import app.main.AppState;
import app.theater.bean.TheaterGroup;
import app.coroutine.promise.AdFlow;
import app.coroutine.promise.Task;
import app.coroutine.promise.request.AdRequestFlow;
import app.coroutine.promise.net.RequestBuilder;
import app.coroutine.promise.net.RequestFactory;
import app.lib.coroutine.flow.AdFlowFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ShelfApi {
    /**
     * Updates need a non-empty id list and a non-empty theater_id_list in ConcurrentCache; if
     * either is missing, the recommend cache is left untouched as well.
     */
    public static void syncShelfState(ShelfContract host, List movieIds, boolean added) {
        List theaterIdList;
        if (movieIds == null || movieIds.size() <= 0 || (theaterIdList = (List) ConcurrentCache.getByKey("theater_id_list")) == null || theaterIdList.size() <= 0) {
            return;
        }
        // Runs as a task on the IO dispatcher after 50 ms rather than on the caller's thread, and
        // returns no result.
        AdFlowFactory.fromTask(new Task<Void>() {
            @Override
            public Void compute() {
                for (Integer num : (List<Integer>) movieIds) {
                    ArrayList recommendItems = (ArrayList) LruCacheUtil.getByKey("recommend?source=1");
                    if (recommendItems != null) {
                        // Iterates a copy of the cached list, but the copy holds the same
                        // MovieItem objects, so the updates land in the cache.
                        for (MovieItem movieItem : (List<MovieItem>) new ArrayList(recommendItems)) {
                            // An add changes only items not already at isInShelf 1 and raises
                            // followNum by one. A removal lowers followNum only for items at 1,
                            // clamping at 0, so a count of 0 stays 0. A repeated id therefore
                            // changes the count only once.
                            if (movieItem.getMovieId() == num.intValue() && (!added || movieItem.getIsInShelf() != 1)) {
                                if (!added && movieItem.getIsInShelf() == 1) {
                                    int followNum = movieItem.getFollowNum() - 1;
                                    if (followNum < 0) {
                                        followNum = 0;
                                    }
                                    movieItem.setFollowNum(followNum);
                                    movieItem.setIsInShelf(2);
                                } else if (added) {
                                    movieItem.setFollowNum(movieItem.getFollowNum() + 1);
                                    movieItem.setIsInShelf(1);
                                }
                            }
                        }
                    }
                    // update the cached theater lists, first matching entry only
                    Iterator theaterKeys = theaterIdList.iterator();
                    // Each key in theater_id_list names a cached group list; keys with no cached
                    // list are skipped.
                    while (true) {
                        if (!theaterKeys.hasNext()) {
                            break;
                        }
                        List groups = (List) LruCacheUtil.getByKey(String.valueOf((String) theaterKeys.next()));
                        if (groups != null) {
                            Iterator groupIter = new ArrayList(groups).iterator();
                            while (true) {
                                if (!groupIter.hasNext()) {
                                    break;
                                }
                                TheaterGroup theaterGroup = (TheaterGroup) groupIter.next();
                                // Applies the same add and remove rules as for the recommend
                                // items, using the TheaterGroup fields with the 2 suffix; a group
                                // already in the target state is passed over.
                                if (theaterGroup != null && theaterGroup.getMovieId2() == num.intValue() && ((!added || theaterGroup.getIsInShelf2() != 1) && (added || theaterGroup.getIsInShelf2() == 1))) {
                                    if (!added && theaterGroup.getIsInShelf2() == 1) {
                                        int groupFollowNum = theaterGroup.getFollowNum2() - 1;
                                        if (groupFollowNum < 0) {
                                            groupFollowNum = 0;
                                        }
                                        theaterGroup.setFollowNum2(groupFollowNum);
                                        theaterGroup.setIsInShelf2(2);
                                    } else if (added) {
                                        theaterGroup.setFollowNum2(theaterGroup.getFollowNum2() + 1);
                                        theaterGroup.setIsInShelf2(1);
                                    }
                                    // Stops scanning this group list at its first updated group,
                                    // but the remaining keys are still visited, so a movie present
                                    // in several lists is updated once in each.
                                    break;
                                }
                            }
                        }
                    }
                }
                return null;
            }
        }).executeDelayed(Dispatcher.IO, 50L);
    }

    public static AdRequestFlow loadShelfList(ShelfContract host) {
        return RequestFactory.create(new RequestBuilder<MovieList>() {
            {
                setUrl("https://api.example/gateway/gozili/app/shelf/getAllList");
                // cpId is 2 when splashShown is set and 1 otherwise.
                addParam("cpId", AppState.splashShown ? "2" : "1");
            }
        }).thenOn(Dispatcher.IO, info -> {
            for (MovieItem movieItem : info.getMovieLists()) {
                movieItem.setInShelf(true);
            }
        });
    }

    public static AdRequestFlow loadRecommend(ShelfContract host, int page, int pageSize) {
        // Returned without execute(), so the page request is sent only when the caller runs the
        // flow.
        return RequestFactory.create(new RequestBuilder<MovieRecommend>() {
            {
                setUrl("https://api.example/gateway/gozili/app/rec/shelfBottom");
                addParam("page", page + "");
                addParam("psize", pageSize + "");
            }
        });
    }

    public static AdFlow addToShelf(ShelfContract host, MovieItem item) {
        return RequestFactory.create(new RequestBuilder<MovieInfo>() {
            {
                setUrl("https://api.example/gateway/gozili/app/shelf/save");
                addParam("movieId", item.getMovieId() + "");
                addParam("episodeId", item.getEpisodeId() + "");
                // source is sent empty and offset as 0 on every add.
                addParam("source", "");
                addParam("totalCnt", item.getTotalCnt() + "");
                addParam("offset", "0");
            }
        }).thenOn(Dispatcher.IO, movieInfo -> {
            ArrayList arrayList = new ArrayList();
            arrayList.add(Integer.valueOf(((MovieItem) movieInfo.getData()).getMovieId()));
            host.syncShelfState(arrayList, true);
        }).execute();
    }

    public static AdFlow removeItemsFromShelf(ShelfContract host, final List list) {
        return RequestFactory.create(new RequestBuilder<String>() {
            {
                // Joins the ids with commas and no trailing separator; for example, items 5 and 9
                // give 5,9.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    sb.append(((MovieItem) list.get(i)).getMovieId());
                    if (i < list.size() - 1) {
                        sb.append(',');
                    }
                }
                addParam("movieIds", sb.toString());
                setUrl("https://api.example/gateway/gozili/app/shelf/delete");
            }
        }).then(remove -> {
            ArrayList arrayList = new ArrayList();
            // Null items are left out of the synced ids.
            for (MovieItem movieItem : (List<MovieItem>) list) {
                if (movieItem != null) {
                    arrayList.add(Integer.valueOf(movieItem.getMovieId()));
                }
            }
            host.syncShelfState(arrayList, false);
        }).execute();
    }

    public static AdFlow removeIdsFromShelf(ShelfContract host, final int... movieIds) {
        return RequestFactory.create(new RequestBuilder<String>() {
            {
                // Uses the same join over the int ids. An empty array sends an empty movieIds
                // value, and the later sync returns early on the empty list.
                StringBuilder sb = new StringBuilder();
                int i = 0;
                while (true) {
                    int[] ids = movieIds;
                    if (i >= ids.length) {
                        break;
                    }
                    sb.append(ids[i]);
                    if (i < movieIds.length - 1) {
                        sb.append(',');
                    }
                    i++;
                }
                addParam("movieIds", sb.toString());
                setUrl("https://api.example/gateway/gozili/app/shelf/delete");
            }
        }).then(remove -> {
            ArrayList arrayList = new ArrayList();
            for (int i : movieIds) {
                arrayList.add(Integer.valueOf(i));
            }
            host.syncShelfState(arrayList, false);
        }).execute();
    }
}
