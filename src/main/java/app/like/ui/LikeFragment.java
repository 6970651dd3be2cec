/*
 * Shows the liked-movie list as a three-column grid with pull-to-refresh and a full-width footer,
 * and leaves all data work to LikePresenter. The adapter is given the presenter's like list; the
 * presenter changes that list and then calls the adapter's notify methods. Paging is triggered by
 * the adapter's pre-load callback, not by the refresh layout. Like changes posted on the event bus
 * reach onLikeChange on the main thread and are forwarded to the presenter.
 */
package app.like.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.common.ui.view.jelly.RefreshLayout;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import app.base.mvp.BaseFragment;
import app.event.MovieSelectEvent;
import app.list.adapter.BaseAdapter;
import app.list.adapter.BaseViewHolder;
import app.list.adapter.LoadController;
import app.movie.base.ui.view.refresh.RefreshListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 影剧页面Fragment
 */
public class LikeFragment extends BaseFragment<LikePresenter> {

    /**
     * These fields are public so LikePresenter can update the refresh state, page state, adapter
     * and footer directly.
     */
    public RefreshLayout refreshLayout;
    public DefaultPageView pageView;
    public BaseAdapter<MovieItem> adapter;
    public RecyclerView recyclerView;
    public View footView;

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated with a null parent, so the layout_ attributes on the layout's root view are not
        // applied.
        return inflater.inflate(R.layout.fragment_like, null);
    }

    @Override
    public void initView(View rootView) {
        refreshLayout = rootView.findViewById(R.id.view_refresh);
        // Load-more on the layout is off because the adapter's preLoadListener drives paging, so
        // onLoadMore stays empty.
        refreshLayout.setLoadMoreEnabled(false);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refreshLikes();
            }

            @Override
            public void onLoadMore() {

            }
        });
        recyclerView = rootView.findViewById(R.id.follow_recycle_view);
        pageView = rootView.findViewById(R.id.view_default);

        GridLayoutManager layoutManager = new GridLayoutManager(rootView.getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);

        // 列表项占一格，页尾占满整行
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions inside the data list take one of the three spans, and any later
                // position (the footer) takes all three. With 4 items, positions 0 to 3 span 1 and
                // position 4 spans the whole row.
                if (position < presenter.getLikeItems().size()) {
                    return 1;
                }
                return 3;
            }
        });

        recyclerView.setHasFixedSize(true);

        // 初始化 adapter
        adapter = new BaseAdapter<MovieItem>() {

        }.
                itemCreator(
                        (context, parent, viewType) -> new LikeItemHolder(context, parent))
                .clickListener((view, position, data) -> onItemClick(view, position, data))
                .preLoadListener(new LoadController() {
                    // prepare asks the presenter for the next page, while hasMore reports the
                    // model flag that the presenter's setHasMore updates.
                    @Override
                    public void prepare() {
                        presenter.loadMore();
                    }

                    @Override
                    public boolean hasMore() {
                        return presenter.hasMore();
                    }
                })
                .footCreator((context, parent, viewType) -> createFootHolder(context, parent, viewType))
                .setDataList(presenter.getLikeItems());

        recyclerView.setAdapter(adapter);
    }

    private void onItemClick(View view, int position, MovieItem data) {
        presenter.onLikeItemClick(view, position, data);
    }

    private BaseViewHolder createFootHolder(Context context, ViewGroup parent, int viewType) {
        // The footer holder binds nothing; it only wraps the shared footer view, whose visibility
        // the presenter controls.
        return new BaseViewHolder<String>(getFootView(context)) {
            @Override
            public void onBindViewHolder(String data) {

            }

            @Override
            public void initView() {

            }
        };
    }

    /**
     * 创建喜欢列表页尾
     */
    public View getFootView(Context context) {
        // The footer is created once and reused; it starts hidden and is shown by
        // LikePresenter.setHasMore(false).
        if (footView == null) {
            footView = LayoutInflater.from(context).inflate(R.layout.item_theater_end, recyclerView, false);
            footView.setVisibility(View.GONE);
        }
        return footView;
    }

    /**
     * 处理喜欢状态改变
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeChange(MovieSelectEvent event) {
        // Runs on the main thread, so the list change and adapter notices in updateLikeState
        // happen on the UI thread.
        presenter.updateLikeState(event.movie, event.isAdd);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

}
