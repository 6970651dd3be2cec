/*
 * Shows followed titles and a recommendation block in one six-span grid, with FollowPresenter
 * owning the data and the edit state. The presenter's movie list feeds the adapter. Its first
 * displayList-size positions are followed items, the next position is a title row, and the rest
 * are recommendations. The span lookup, the item decoration and the item-type mapping all read the
 * same presenter lists whenever they are asked. Edit mode starts on a long press and ends on back
 * press, on clearSelectedItem, or when the page stops being user-visible. Edit-bar updates go to
 * an optional WatchedView, and EventBus events lead to presenter updates or a server reload.
 */
package app.follow.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.view.jelly.RefreshLayout;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import app.base.mvp.BaseFragment;
import app.event.IndexEvent;
import app.event.LoginEvent;
import app.event.MovieAddEvent;
import app.event.MovieUpdateEvent;
import app.movie.ui.ItemTypes;
import app.follow.watched.WatchedView;
import app.list.adapter.BaseAdapter;
import app.list.adapter.BaseViewHolder;
import app.list.adapter.LoadController;
import app.list.adapter.listener.ClickListener;
import app.movie.base.ui.view.refresh.RefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowFragment extends BaseFragment<FollowPresenter> {
    /**
     * Receives edit-bar updates (button visibility, select text, delete count, mode switches);
     * every call on it is null-checked, so the fragment also works with no listener set.
     */
    public WatchedView listener;
    public RefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Built once by createFootView and kept, so every footer holder wraps this same view.
     */
    public View footView;
    public BaseAdapter<MovieItem> adapter;
    public DefaultPageView emptyView;
    public boolean needRefresh = false;

    /**
     * 取消选择状态
     */
    public void clearSelectedItem() {
        // Passing null to startEdit is how this fragment leaves edit mode; back press and
        // updateVisibleState do the same.
        presenter.startEdit(null);
    }

    /**
     * 脚视图
     */
    public View createFootView(Context context) {
        // Lazy: the first call inflates the footer and hides it; later calls return the same
        // instance and ignore the context passed in.
        if (footView == null) {
            footView = View.inflate(context, R.layout.item_theater_end, null);
            footView.setVisibility(View.GONE);
        }
        return footView;
    }

    /**
     * 更新编辑按钮的可见
     */
    public void updateVisibleState() {
        // The button follows whether the presenter has followed items; both null checks let this
        // run before a listener or presenter exists.
        if (listener != null && presenter != null) {
            listener.setEditButtonVisible(presenter.hasFollowItems());
        }
        // Leaving the page while editing drops edit mode through startEdit(null), so a hidden page
        // doesn't stay in selection mode.
        if (!userVisible && presenter != null && presenter.isEditing()) {
            presenter.startEdit(null);
        }
    }

    private void onDeleteConfirmed(Boolean result) {
        // Boolean.TRUE.equals treats null and false alike, so only an explicit confirmation
        // deletes.
        if (Boolean.TRUE.equals(result)) {
            presenter.delete();
        }
    }

    public void refreshData() {
        // Delegates to the presenter's select-all toggle; nothing is reloaded here.
        presenter.toggleSelectAll();
    }

    public void setListener(WatchedView listener) {
        this.listener = listener;
    }

    public void notifyTitle(String title) {
        if (listener != null) listener.setSelectText(title);
    }

    public void notifySize(int size) {
        if (listener != null) listener.setDeleteCount(size);
    }

    public void delete() {
        // With nothing selected no dialog is shown; otherwise the dialog's dismiss result goes to
        // onDeleteConfirmed.
        if (presenter.getSelectedCount() == 0) {
            return;
        }
        new RemoveConfirmDialog()
                .showDialog(getChildFragmentManager())
                .setDismissListener(this::onDeleteConfirmed);
    }

    public void notifyShow(boolean isAll, String title) {
        if (listener != null) {
            listener.setEditMode(isAll, title);
        }
    }

    public void notifyHide(boolean isEmpty) {
        if (listener != null) listener.showNormalMode(isEmpty);
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_follow, null);
    }

    @SuppressLint("CutPasteId")
    @Override
    public void initView(View root) {
        refreshLayout = root.findViewById(R.id.view_refresh);
        // Load-more is switched off here, and paging runs through the adapter's preload controller
        // further down; pull-down refresh asks the presenter to reload from the server.
        refreshLayout.setLoadMoreEnabled(false);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefresh() {
                ((FollowPresenter) presenter).reloadFromServer();
            }
        });
        recyclerView = root.findViewById(R.id.follow_recycle_view);
        emptyView = root.findViewById(R.id.view_default);
        // The retry click reloads from the server; the empty-state click posts IndexEvent(1) on
        // the default EventBus.
        emptyView.setOnRefreshClick(new ClickListener() {
            @Override
            public void onClick(View v) {
                ((FollowPresenter) presenter).reloadFromServer();
            }
        });
        emptyView.setOnEmptyClick(v -> EventBus.getDefault().post(new IndexEvent(1)));
        // Six spans let one grid hold three-per-row followed items (2 spans each), two-per-row
        // recommendations (3 spans each) and full-width rows (6).
        final GridLayoutManager manager = new GridLayoutManager(root.getContext(), 6);
        recyclerView.setLayoutManager(manager);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // An empty list makes every position full width, and checking this first keeps the
                // get(0) below from failing.
                if (((FollowPresenter) presenter).getMovies().size() <= 0) {
                    return 6;
                }
                if (position == 0
                        && ((FollowPresenter) presenter).getMovies().get(0).getHolderType() == ItemTypes.holderPlaceholder) {
                    return 6;
                }
                // Example with 4 displayed follows and 9 movies: positions 0–3 take 2 spans, 4 is
                // the title row at 6, 5–8 take 3, and anything past the list, such as the footer,
                // takes 6.
                if (position < ((FollowPresenter) presenter).getDisplayList().size()) {
                    return 2;
                } else if (position == ((FollowPresenter) presenter).getDisplayList().size()) {
                    return 6;
                } else if (position < ((FollowPresenter) presenter).getMovies().size()) {
                    return 3;
                }
                return 6;
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // No offsets at all for an empty list, matching the span lookup's early exit.
                if (((FollowPresenter) presenter).getMovies().size() <= 0) {
                    return;
                }
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0
                        && ((FollowPresenter) presenter).getMovies().get(0).getHolderType() == ItemTypes.holderPlaceholder) {
                    // The placeholder row gets zero insets on every side so it fills the full
                    // width.
                    outRect.left = 0;
                    outRect.top = 0;
                    outRect.right = 0;
                    outRect.bottom = 0;
                } else if (pos < ((FollowPresenter) presenter).getDisplayList().size()) {
                    // The column comes from pos % 3, counting followed items from position 0: 0 is
                    // left with a 16dp outer edge, 1 is the middle with 12dp on both sides, 2 is
                    // right with a 16dp outer edge.
                    int temp = pos % 3;
                    if (temp == 0) {
                        //三列中的左边
                        outRect.left = Util.Screen.dp2px(16.0F);
                        outRect.right = Util.Screen.dp2px(8.0F);
                    } else if (temp == 1) {
                        //中间
                        outRect.left = Util.Screen.dp2px(12.0F);
                        outRect.right = Util.Screen.dp2px(12.0F);
                    } else {
                        //最右边
                        outRect.left = Util.Screen.dp2px(8.0F);
                        outRect.right = Util.Screen.dp2px(16.0F);
                    }
                    outRect.top = Util.Screen.dp2px(8.0F);
                    outRect.bottom = Util.Screen.dp2px(8.0F);
                } else if (pos > ((FollowPresenter) presenter).getDisplayList().size()) {
                    // Position exactly displayList size is the title row and matches no branch, so
                    // it gets no offsets; the first recommendation at size+1 gives (1+1) % 2 = 0,
                    // the left column, and the next gives 1, the right column.
                    int temp = (pos - ((FollowPresenter) presenter).getDisplayList().size() + 1) % 2;
                    if (temp == 0) {
                        //二列的左边
                        outRect.left = Util.Screen.dp2px(16.0F);
                        outRect.right = Util.Screen.dp2px(7.0F);
                    } else {
                        //最右边
                        outRect.left = Util.Screen.dp2px(7.0F);
                        outRect.right = Util.Screen.dp2px(16.0F);
                    }
                    outRect.top = Util.Screen.dp2px(7.0F);
                    outRect.bottom = Util.Screen.dp2px(7.0F);
                }
            }
        });
        adapter = new BaseAdapter<MovieItem>() {
        }
                .itemType((item, pos) -> {
                    // Type codes: 3 for the placeholder, 1 for a followed item, 2 for the
                    // recommendation title, 4 for a recommendation, using the same position bounds
                    // as the span lookup.
                    if (pos == 0
                            && ((FollowPresenter) presenter).getMovies().get(0).getHolderType() == ItemTypes.holderPlaceholder) {
                        return 3;
                    }
                    if (pos < ((FollowPresenter) presenter).getDisplayList().size()) {
                        return 1;
                    } else if (pos == ((FollowPresenter) presenter).getDisplayList().size()) {
                        return 2;
                    } else {
                        return 4;
                    }
                })
                .itemCreator((context, parent, pos) -> {
                    BaseViewHolder<MovieItem> itemViewHolder;
                    // The third argument is matched against the codes itemType returns, picking
                    // the holder class for each.
                    if (pos == 1) {
                        // The holder gets a reference to isEditMode rather than a value, so it can
                        // ask for the current edit state whenever it needs it.
                        itemViewHolder = new FollowViewHolder(context, parent, this::isEditMode);
                    } else if (pos == 2) {
                        itemViewHolder = new RecommendTitleViewHolder(context, parent);
                    } else if (pos == 3) {
                        itemViewHolder = new EmptyFollowHolder(context, parent);
                    } else {
                        itemViewHolder = new RecommendViewHolder(context, parent);
                    }
                    return itemViewHolder;
                })
                .clickListener((view, pos, item) -> {
                    presenter.onItemClick(view, pos, item);
                })
                .longClickListener((view, pos, item) -> {
                    // A long press while already editing is ignored; otherwise editing starts with
                    // the pressed item.
                    if (presenter.isEditing()) {
                        return;
                    }
                    presenter.startEdit(item);
                })
                .preLoadListener(new LoadController() {
                    // Preloading hands both the load and the has-more check to the presenter.
                    @Override
                    public void prepare() {
                        ((FollowPresenter) presenter).reload();
                    }

                    @Override
                    public boolean hasMore() {
                        return ((FollowPresenter) presenter).hasMore();
                    }
                })
                .footCreator((context, parent, item) -> {
                    // Each footer holder wraps the single cached view from createFootView; its
                    // init and bind leave that view untouched.
                    return new BaseViewHolder<String>(createFootView(context)) {
                        @Override
                        public void onBindViewHolder(String item) {

                        }

                        @Override
                        public void initView() {

                        }
                    };
                })
                .setDataList(((FollowPresenter) presenter).getMovies());
        // The adapter was given the presenter's movie list, the same getter the span lookup and
        // decoration read.
        recyclerView.setAdapter(adapter);
    }

    private Boolean isEditMode() {
        return presenter.isEditing();
    }

    @Override
    public boolean onBackPressed() {
        // Back press first leaves edit mode and reports it handled; only outside edit mode does it
        // return false so the back action goes on.
        if (presenter.isEditing()) {
            presenter.startEdit(null);
            return true;
        }
        return false;
    }

    @Override
    public void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        // 更新编辑按钮的可见性
        if (listener != null && presenter != null) {
            // Only the edit button is refreshed here; leaving edit mode when hidden happens in
            // updateVisibleState.
            listener.setEditButtonVisible(presenter.hasFollowItems());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChanged(MovieUpdateEvent event) {
        // Events tagged with this fragment's own hashCode are skipped; any other page's change
        // goes to the presenter, on the main thread.
        if (event.pageHash == hashCode()) {
            return;
        }
        presenter.onFollowEvent(event);
    }

    /**
     * 收到登录成功通知,登录成功后重新拉取列表数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLogin(LoginEvent event) {
        // The list is cleared and the empty view set to state 2 before the server reload, so the
        // previous list is gone before new data arrives.
        presenter.resetList();
        emptyView.setState(2);
        presenter.reloadFromServer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUpdateEpisode(MovieAddEvent event) {
        // Same self-check as onFollowChanged: an event carrying this fragment's hashCode is
        // ignored.
        if (event.pageHash == hashCode()) {
            return;
        }
        presenter.onMovieUpdated(event);
    }

    public void reset() {
        if (listener != null) {
            listener.reset();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A change in the visibility hint re-runs the edit button check and the
        // leave-edit-when-hidden check.
        updateVisibleState();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }
}
