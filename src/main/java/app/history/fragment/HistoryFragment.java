/*
 * Shows the history list in a RecyclerView and routes user actions to HistoryPresenter, which
 * holds the data, the edit mode and the selection. initView builds a BaseAdapter over the
 * presenter's history list with row, footer, click, long-press and preload hooks; rows read the
 * edit mode through a callback at bind time. The host supplies a WatchedView through setProxy, and
 * the forwarding methods here do nothing until it is set. Deleting goes through a confirmation
 * dialog. Page refresh events from other senders make the presenter post a history change.
 */
package app.history.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.history.fragment.HistoryPresenter;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import app.base.mvp.BaseFragment;
import app.list.adapter.BaseAdapter;
import app.list.adapter.BaseViewHolder;
import app.list.adapter.LoadController;
import app.follow.ui.RemoveConfirmDialog;
import app.history.adapter.HistoryViewHolder;
import app.follow.watched.WatchedView;
import app.event.PageRefreshEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 历史Fragment：展示用户的观看历史记录列表。
 * <p>
 * 支持编辑模式，用户可以选择单个或多个历史记录进行删除操作。
 * 通过 WatchedView 回调通知外层编辑状态与选中数量等变化。
 * </p>
 */
public class HistoryFragment extends BaseFragment<HistoryPresenter> {

    /** 历史列表的 RecyclerView */
    public RecyclerView recyclerView;

    public boolean endViewShown = false;

    /** 历史列表适配器 */
    public BaseAdapter<HistoryBean> historyAdapter;

    /** 空视图 */
    public DefaultPageView pageView;

    public WatchedView mWatchedView;

    /** 已到底部提示视图 */
    public View endView;

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        pageView = view.findViewById(R.id.view_default);

        // 构建历史列表适配器
        historyAdapter = new BaseAdapter<HistoryBean>() {}
                // 创建列表项 ViewHolder
                .itemCreator(this::createItemView)
                // 单击事件
                .clickListener(this::onItemClick)
                // 长按事件
                .longClickListener(this::onItemLongClick)
                // 预加载监听
                .preLoadListener(new LoadController() {
                    // The adapter asks hasMore before preloading and calls prepare to fetch more;
                    // both go straight to the presenter, with prepare forwarded to endLoadMore.
                    @Override
                    public boolean hasMore() {
                        return presenter.hasMore();
                    }

                    @Override
                    public void prepare() {
                        presenter.endLoadMore();
                    }
                })
                // 底部提示视图
                .footCreator(this::createFootView)
                .setDataList(presenter.getHistoryList());

        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(historyAdapter);
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater) {
        // A null root is passed, which the lint suppression covers, so the inflater applies no
        // parent layout params to the fragment's root view.
        return inflater.inflate(R.layout.fragment_history, null);
    }

    /**
     * 处理返回键事件。
     * <p>仅在编辑模式下返回键有效，用于退出编辑模式。</p>
     *
     * @return {@code true} 表示已消费该事件
     */
    @Override
    public boolean onBackPressed() {
        // In edit mode the back press goes to presenter.onHistoryViewed(null) and is consumed;
        // otherwise returning false lets the host handle it.
        if (presenter.isEditMode()) {
            presenter.onHistoryViewed(null);
            return true;
        }
        return false;
    }

    @Override
    public boolean isCacheEnabled() {
        return true;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Both null checks cover calls made before setProxy or before the presenter exists; the
        // edit button is visible exactly when presenter.hasHistory() is true.
        if (mWatchedView != null && presenter != null) {
            mWatchedView.setEditButtonVisible(presenter.hasHistory());
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryChanged(PageRefreshEvent event) {
        // 忽略本页面自身发出的变更事件
        if (event.senderHash == this.hashCode()) {
            return;
        }
        presenter.postHistoryChange();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every visibility hint change, whether the fragment becomes visible or not.
        syncState();
    }

    public void syncState() {
        if (mWatchedView != null && presenter != null) {
            mWatchedView.setEditButtonVisible(presenter.hasHistory());
        }
        // 只有在 Fragment 可见时处理编辑模式
        if (!hidden && presenter != null && presenter.isEditMode()) {
            presenter.onHistoryViewed(null);
        }
    }

    /**
     * 设置编辑状态的回调代理。
     * <p>用于通知外层编辑状态变更和选中数量等信息。</p>
     */
    public void setProxy(WatchedView proxy) {
        this.mWatchedView = proxy;
    }

    /** The presenter's select-all toggle: true while every row is selected. */
    public boolean selectAll;

    /**
     * After the list changed: while the page is shown, the host's edit button follows whether any
     * history is left. Edit mode itself stays (a delete ends it on its own).
     */
    public void updateShowState(boolean shown) {
        if (shown && mWatchedView != null) mWatchedView.setEditButtonVisible(presenter.hasHistory());
    }

    public void clearAllHistory() {
        // This goes through the same onHistoryViewed(null) call as the back press; it deletes no
        // rows itself.
        presenter.onHistoryViewed(null);
    }

    public void setDeleteCount(int size) {
        // This and the other forwarding methods below are no-ops until setProxy has supplied a
        // WatchedView.
        if (mWatchedView == null) return;
        mWatchedView.setDeleteCount(size);
    }

    public void setSelectText(String title) {
        if (mWatchedView == null) return;
        mWatchedView.setSelectText(title);
    }

    public void reset() {
        if (mWatchedView == null) return;
        mWatchedView.reset();
    }

    public void showNormalMode(boolean hidden) {
        if (mWatchedView == null) return;
        mWatchedView.showNormalMode(hidden);
    }

    public void setEditMode(boolean show, String title) {
        if (mWatchedView == null) return;
        mWatchedView.setEditMode(show, title);
    }

    public void clearChecked() {
        // Forwards to toggleSelectAll, so the presenter decides whether the rows become selected
        // or cleared.
        presenter.toggleSelectAll();
    }

    /**
     * 触发删除所选历史记录操作。
     * <p>有选中项时弹出确认对话框。</p>
     */
    public void delete() {
        // With nothing selected, no dialog is shown.
        if (presenter.getSelectedCount() == 0) {
            return;
        }
        new RemoveConfirmDialog().showDialog(getChildFragmentManager())
                                 .setDismissListener(this::onDeleteConfirmed);
    }

    /**
     * 处理删除确认对话框的结果。
     * <p>用户确认后执行删除操作。</p>
     *
     * @param result 确认结果
     */
    private void onDeleteConfirmed(Boolean result) {
        // Only an explicit TRUE deletes; a null or false result does nothing.
        if (Boolean.TRUE.equals(result)) {
            presenter.delete();
        }
    }

    /**
     * 创建列表项 ViewHolder。
     * <p>使用 HistoryViewHolder 渲染单条历史记录的 UI。</p>
     *
     * @param context  上下文
     * @param parent   父容器
     * @param viewType 视图类型
     * @return ViewHolder 实例
     */
    private BaseViewHolder<HistoryBean> createItemView(Context context,
                                          ViewGroup parent,
                                          int viewType) {
        // A method reference is passed so that each bind reads the current edit mode rather than
        // the mode at creation time.
        return new HistoryViewHolder(context, parent, this::isEditMode);
    }

    /**
     * 创建底部提示视图 ViewHolder。
     * <p>使用 {@link #getEndView(Context)} 作为底部视图。</p>
     *
     * @param context  上下文
     * @param parent   父容器
     * @param viewType 视图类型
     * @return ViewHolder 实例
     */
    private BaseViewHolder createFootView(Context context,
                                          ViewGroup parent,
                                          int viewType) {
        // The footer is the single cached end view, so there is nothing to bind and nothing to
        // look up.
        return new BaseViewHolder<String>(getEndView(context)) {

            @Override
            public void onBindViewHolder(String str) {
            }

            @Override
            public void initView() {
            }

        };
    }

    /**
     * 处理列表项的单击事件。
     *
     * @param parent   父容器
     * @param position 点击位置
     * @param data     历史数据
     */
    private void onItemClick(View parent, int position, HistoryBean data) {
        presenter.onItemClick(getActivity(), data, position);
    }

    /**
     * 处理列表项的长按事件。
     * <p>仅在非编辑模式下处理。</p>
     *
     * @param parent   父容器
     * @param position 长按位置
     * @param data     历史数据
     */
    private void onItemLongClick(View parent, int position, HistoryBean data) {
        // A long press outside edit mode hands the pressed item to onHistoryViewed; in edit mode
        // it is ignored.
        if (!presenter.isEditMode()) {
            presenter.onHistoryViewed(data);
        }
    }

    /**
     * 判断当前是否处于编辑模式。
     *
     * @return {@code true} 表示编辑模式，{@code false} 表示普通模式
     */
    private Boolean isEditMode() {
        return presenter.isEditMode();
    }

    public View getEndView(Context context) {
        // The end view is inflated once and then reused, starting as GONE; recyclerView serves
        // only for layout params because attachToRoot is false, leaving the adapter to add the
        // view itself.
        if (endView == null) {
            endView = LayoutInflater.from(context)
                                    .inflate(R.layout.item_theater_end, recyclerView, false);
            endView.setVisibility(View.GONE);
        }
        return endView;
    }
}
