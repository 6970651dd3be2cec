/*
 * Keeps the like list in LikeModel (likeList, page, hasMore) and pushes its changes to
 * LikeFragment. Loading restarts through onViewReady or refreshLikes, which reset the page and
 * clear the list before loadData. Results come back through onDataRangeLoaded, setHasMore,
 * notifyLoadEnd and onEmptyError, each of which reaches the view only via runIfAttached. Event-bus
 * like changes reach updateLikeState, which edits the list in place and sends matching adapter
 * notices.
 */
package app.like.ui;

import android.view.View;

import com.bytedance.sdk.dp.DPDrama;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.like.LikeModel;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.main.video.MovieItem;

import app.base.mvp.BasePresenter;
import app.base.ToastUtil;

import java.util.List;

/**
 * 喜欢页面 Presenter
 */
public class LikePresenter extends BasePresenter<LikeFragment, LikeModel> {

    @Override
    public void onViewReady() {
        view.pageView.showState(2);
        // The reset happens before loadData so the first response is treated as page one of an
        // empty list.
        model.page = 1;
        model.hasMore = true;
        model.likeList.clear();
        model.loadData();
    }

    public List<MovieItem> getLikeItems() {
        return model.likeList;
    }

    public boolean hasMore() {
        return model.hasMore;
    }

    public void loadMore() {
        model.loadData();
    }

    public void onDataRangeLoaded(int start, int count) {
        runIfAttached(() -> {
            refreshList(start, count);
        });
    }

    private void refreshList(int start, int count) {
        view.refreshLayout.finishRefresh();
        if (model.likeList.isEmpty()) {
            view.pageView.showState(1);
        } else {
            view.pageView.hide();
        }
        // A start of 0 means the list was rebuilt, so the whole adapter is refreshed; otherwise
        // only the new range is inserted, so 10 new rows after 20 give start 20 and count 10.
        if (start == 0) {
            view.adapter.notifyDataSetChange();
        } else {
            view.adapter.notifyItemRangeInsert(start, count);
        }
    }

    public void openDrama(List<? extends DPDrama> res, int movieId, int j) {
        runIfAttached(() -> {
            playDramaAt(res, j, movieId);
        });
    }

    private void playDramaAt(List<? extends DPDrama> res, int j, int movieId) {
        if (res != null && res.size() > 0) {
            // Only the first returned drama is played, with its index set to the episode offset
            // passed in from onDramaLoaded.
            DPDrama drama = res.get(0);
            drama.index = j;
            MultiVideoActivity.launchWithDrama(view.getContext(), drama, movieId);
        }
    }

    public void notifyLoadEnd() {
        runIfAttached(() -> {
            showFootEnd();
        });
    }

    private void showFootEnd() {
        view.pageView.showState(1);
        view.refreshLayout.finishRefresh();
    }

    public void onEmptyError() {
        runIfAttached(() -> {
            showEmptyError();
        });
    }

    private void showEmptyError() {
        ToastUtil.show("");
        if (model.likeList.isEmpty()) {
            view.pageView.showState(0);
        }
        view.refreshLayout.finishRefresh();
    }

    public void onLikeItemClick(View view, int position, MovieItem data) {
        if (!Util.Network.isAvailable()) {
            ToastUtil.show("");
            return;
        }

        // A resId of 1 opens the player by movie and episode ids; any other value first fetches
        // the drama by its third-party id.
        if (data.getResId() == 1) {
            MultiVideoActivity.launchWithIds(view.getContext(), data.getMovieId(), data.getEpisodeId());
        } else {
            model.requestDrama(data.getThirdMovieId())
                    .onSuccess(res -> onDramaLoaded(data, res))
                    .onFailure(e -> onLoadError(e));
        }
    }

    private void onDramaLoaded(MovieItem data, List res) {
        // The episode index passed on is episodeId minus movieId, the same offset the item cell
        // shows.
        openDrama(res, data.getMovieId(), data.getEpisodeId() - data.getMovieId());
    }

    private void onLoadError(Throwable e) {
        runIfAttached(() -> {
            ToastUtil.show("");
        });
    }

    /**
     * 更新喜欢状态
     */
    public void updateLikeState(MovieItem data, boolean isAdd) {
        if (data == null) return;

        // Items match on both movie id and episode id, and only the first match is handled.
        int findIndex = -1;
        for (int i = 0; i < model.likeList.size(); i++) {
            MovieItem item = model.likeList.get(i);
            if (item.getMovieId() == data.getMovieId() && item.getEpisodeId() == data.getEpisodeId()) {
                findIndex = i;
                break;
            }
        }

        MovieItem item = null;
        if (findIndex >= 0) {
            // A found item is removed and its like fields updated; when it is liked again it goes
            // back in at the top, so liking an item at index 3 moves it to index 0.
            item = model.likeList.remove(findIndex);
            if (model.likeList.isEmpty()) { runIfAttached(() -> {onLikeListEmpty();}); }
            int removeIndex = findIndex;
            runIfAttached(() -> {notifyLikeRemoved(removeIndex);});
            // isLike becomes 1 when added and 2 when removed, and likeNum moves by one in the same
            // direction.
            item.setIsLike(isAdd ? 1 : 2);
            item.setLikeNum(item.getLikeNum() + (isAdd ? 1 : -1));
        }

        if (!isAdd) { // 取消喜欢
            return;
        }

        if (item == null) {
            // A like for an item not in the list inserts the event item's copy() result without
            // changing its like fields.
            item = data.copy();
        }

        model.likeList.add(0, item);
        runIfAttached(() -> {notifyLikeInserted();});
    }

    private void onLikeListEmpty() {
        // An emptied list shows the end state, stops the refresh and hides the footer.
        notifyLoadEnd();
        view.getFootView(getContext()).setVisibility(View.GONE);
    }

    private void notifyLikeRemoved(int index) {
        ((LikeFragment)view).adapter.notifyItemRemove(index);
    }

    private void notifyLikeInserted() {
        view.pageView.hide();
        ((LikeFragment)view).adapter.notifyItemInsert(0);
    }

    /**
     * 刷新喜欢
     */
    public void refreshLikes() {
        // Applies the same reset as onViewReady, but without switching the page view's state.
        model.page = 1;
        model.hasMore = true;
        model.likeList.clear();
        model.loadData();
    }

    public void setHasMore(boolean hasMore) {
        model.hasMore = hasMore;
        // The footer is visible only when no more pages remain.
        runIfAttached(() -> {setFootVisible(hasMore);});
    }

    private void setFootVisible(boolean hasMore) {
        view.getFootView(getContext()).setVisibility(hasMore ? View.GONE : View.VISIBLE);
    }

}
