/*
 * Presenter between the HistoryFragment view and the HistoryDataPresenter model, whose historyList
 * holds loaded entries, displayList the selected ones and isDirty the edit-mode flag. Loading
 * starts in onViewReady and continues through endLoadMore, while refreshItemsAsync and setHasMore
 * update the rows and the footer. In edit mode, item clicks toggle one entry, toggleSelectAll and
 * clearSelection rewrite every entry's isSelected flag, and delete drops the selection locally
 * before asking the model to delete by movie id. Outside edit mode a click opens playback, either
 * directly by ids or after a lookup through the DP SDK.
 */
package com.zenvorio.qingcheng.history.fragment;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.dp.DPDrama;
import com.zenvorio.common.Util;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;

import app.base.ToastUtil;
import app.base.mvp.BasePresenter;
import app.base.mvp.NamedTask;
import app.event.IdleEvent;
import app.event.PageRefreshEvent;
import app.history.fragment.HistoryDataPresenter;
import app.history.fragment.HistoryFragment;
import app.coroutine.Logger;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HistoryPresenter extends BasePresenter<HistoryFragment, HistoryDataPresenter> {
    
    private void refreshItems(int positionStart,int itemCount){
        
        // The page shows state 1 only when the model list is empty, and hides the state otherwise.
        if (((HistoryDataPresenter)model).historyList.isEmpty()) {
            view.pageView.showState(1);
        }else {
            view.pageView.hideState();
        }
        // A start of 0 means the list was rebuilt, so the whole adapter is refreshed. Any other
        // start inserts only the appended range, so start 20 with count 10 notifies rows 20 to 29.
        if (positionStart == 0) {
            view.historyAdapter.notifyDataSetChange();
        }else{
            view.historyAdapter.notifyItemRangeInsert(positionStart, itemCount);
        }
        view.updateShowState(view.isShow());
    }

    private void hideBottomAndShowEmpty(){
        view.getEndView(getContext()).setVisibility(View.GONE);
        view.pageView.showState(1);
    }

    @Override
    public void onViewReady() {
        // State 2 is shown while the first load runs. loadHistory gets true here and in
        // postHistoryChange, and false from endLoadMore.
        view.pageView.showState(2);
        model.loadHistory(true);
    }

    private void playFromList(int index, Activity activity, int movieID, List<DPDrama> dramaList) {
        // Only the first drama in the result is played, with its index set to the episode to start
        // from. A null or empty result does nothing.
        if (dramaList == null || dramaList.isEmpty()) return;
        runIfAttached(() -> {
            DPDrama drama = dramaList.get(0);
            drama.index = index;
            MultiVideoActivity.launchWithDrama(activity, drama, movieID);
        });
    }

    private void setBottomHidden(boolean hidden) {
        // The footer is hidden while more pages exist and shown once there are none.
        view.getEndView(getContext()).setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    private void hideBottom() {
        view.getEndView(getContext()).setVisibility(View.GONE);
    }

    public void postHistoryChange() {
        runWhenShown(new NamedTask("historyChange") {
            @Override public void run() {
                model.loadHistory(true);
            }
        });
    }

    public void onItemClick(Activity activity, HistoryBean bean, int pos) {
        // In edit mode a click only toggles the item's selection
        if (isEditMode()) {
            // Flips isSelected between 0 and 1 and redraws only that row's choose mark.
            // displayList is kept in step so that the delete count matches.
            if (bean.isSelected == 0) {
                bean.isSelected = 1;
            } else {
                bean.isSelected = 0;
            }
            view.historyAdapter.notifyItemChange(pos, R.id.item_choose);
            if (bean.isSelected == 1) {
                model.displayList.add(bean);
            } else {
                model.displayList.remove(bean);
            }
            updateSelectedCount();
            return;
        }

        if (!Util.Network.isConnected()) {
            ToastUtil.show("网络异常，请检查网络");
            return;
        }
        if (bean.getCpId() == 1) {
            // With cpId 1 and completeAll 0, playback resumes at current, so current 5 starts at
            // 5. Otherwise the start is movieId + 1.
            int startIdx = bean.completeAll == 0 ? bean.getCurrent() : bean.getMovieId() + 1;
            MultiVideoActivity.launchWithIds(activity,
                    bean.getMovieId(), startIdx);
        } else if (bean.getCpId() == 2) {
            // These dramas have to be looked up through the DP SDK before playing
            int startIdx = bean.completeAll == 0 ? bean.getCurrent() - bean.getMovieId() : 0;
            // The index is relative to movieId, so current 12 with movieId 10 gives index 2. A
            // drama with completeAll set starts at 0.
            playThirdPartyDrama(activity, bean.getThirdId(), bean.getMovieId(), startIdx);
        }
    }

    private void updateSelectedCount() { view.setDeleteCount(model.displayList.size()); }

    public void endLoadMore() {
        model.loadHistory(false);
    }

    public List<HistoryBean> getHistoryList() { return model.historyList; }

    public void playThirdPartyDrama(Activity activity, long dramaId, int movieId, int index) {
        // The single id is wrapped in a list for the batch lookup. A failure is only logged and
        // nothing is played.
        List<Long> list = new ArrayList<Long>() {{ add(dramaId); }};
        model.requestDramasByIds(list).onSuccess(dramaList -> {
            playFromList(index, activity, movieId, (List<DPDrama>) dramaList);
        }).onError(e -> Logger.log("history", "穿山甲查找失败 ：" + e.getMessage()));
    }

    public boolean hasMore() { return model.hasMore; }

    public boolean isEditMode() { return model.isDirty; }

    public boolean hasHistory() { return model.historyList.size() != 0; }

    public int getSelectedCount() { return model.displayList.size(); }

    public void refreshItemsAsync(int positionStart,int itemCount){
        runIfAttached(() -> refreshItems(positionStart, itemCount));
    }

    public void hideBottomAsync(){
        runIfAttached(() -> hideBottomAndShowEmpty());
    }

    public void delete() {
        if (!Util.Network.isConnected()) {
            ToastUtil.show("网络异常，请检查网络");
            return;
        }
        if (!model.displayList.isEmpty()) {
            // Selected entries are removed from the local list first, so the rows update at once.
            // If nothing remains the footer is hidden, and the start of 0 passed next forces a
            // full refresh.
            model.historyList.removeAll(model.displayList);
            if (model.historyList.size() == 0) {
                runIfAttached(() -> hideBottom());
            }
            refreshItemsAsync(0,0);

            // Only movie ids go to the model. The PageRefreshEvent carries this view's hash code,
            // or 0 without a view, and updateEditState then leaves edit mode.
            ArrayList<Integer> deleteList = new ArrayList<>();
            for (HistoryBean delete1 : model.displayList) {
                deleteList.add(delete1.getMovieId());
            }
            EventBus.getDefault().post(new PageRefreshEvent(view != null ? view.hashCode(): 0));
            model.deleteHistory(deleteList);
            updateEditState();
        }
    }

    public void clearSelection() {
        // Empties the selection and clears every entry's flag, then resets the view's selectAll
        // flag and the bottom labels.
        model.displayList.clear();
        if (!model.historyList.isEmpty()) {
            for (int i = 0; i < model.historyList.size(); i++) {
                model.historyList.get(i).isSelected = 0;
            }
        }
        view.selectAll = false;
        view.reset();
    }

    /**
     * The flag is stored at once; the footer change only runs through runIfAttached.
     */
    public void setHasMore(boolean hasMore) {model.hasMore = hasMore;
        runIfAttached(() -> setBottomHidden(hasMore));
    }

    public void updateEditState() {
        model.isDirty = false;
        view.showNormalMode(model.historyList.isEmpty());
    }

    public void onHistoryViewed(HistoryBean bean) {
        clearSelection();
        // Clears any selection, then flips edit mode. A non-null bean starts selected, so entering
        // edit mode from an item preselects it. The count and adapter are refreshed and an
        // IdleEvent is posted.
        model.isDirty = !model.isDirty;
        view.setEditMode(isEditMode(), "观看历史");
        if (bean != null) {
            bean.isSelected = 1;
            model.displayList.add(bean);
        }
        updateSelectedCount();
        view.historyAdapter.notifyDataSetChange();
        EventBus.getDefault().post(new IdleEvent());
    }

    public void toggleSelectAll() {
        // The selection is rebuilt from scratch. If not all entries were selected, every entry is
        // marked and added and the label switches to follow_bottom_select_no; otherwise every
        // entry is unmarked. view.selectAll is flipped afterwards, then the count and adapter
        // refresh.
        model.displayList.clear();
        if (!view.selectAll) {
            if (!model.historyList.isEmpty()) {
                for (int i = 0; i < model.historyList.size(); i++) {
                    model.historyList.get(i).isSelected = 1;
                    model.displayList.add(model.historyList.get(i));
                }

                view.setSelectText(view.rootView.getResources().getString(R.string.follow_bottom_select_no));
            }
        } else {
            for (int i = 0; i < model.historyList.size(); i++) {
                model.historyList.get(i).isSelected = 0;
                model.displayList.remove(model.historyList.get(i));
            }
            view.setSelectText( view.rootView.getResources().getString(R.string.follow_bottom_select));
        }
        view.selectAll = !view.selectAll;
        updateSelectedCount();
        view.historyAdapter.notifyDataSetChange();
    }

}
