/*
 * Hosts one theater channel as a refreshable vertical list whose rows are built by type-specific
 * holders, with one shared inline video player attached to whichever row the presenter chooses.
 * The presenter owns the item list, the paging state and the last played item; the fragment
 * forwards list, refresh and click events to it and gets back calls to playItem and
 * refreshItemView. Player callbacks mark the last played group by setting extraFlag, and
 * handleVisibleItems hands the presenter the first fully visible TheaterViewHolder row whose flag
 * is still false. List data and paging state are saved on onSaveInstanceState.
 */
package app.theater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.qingcheng.R;
import com.zenvorio.ad.base.AdManager;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.view.jelly.RefreshLayout;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.TaskInfo;
import com.zenvorio.player.ylplayer.engine.IYLPlayer;
import com.zenvorio.player.ylplayer.engine.YLPlayerFactory;
import com.zenvorio.player.ylplayer.ui.TheaterPlayerUI;
import com.zenvorio.qingcheng.theater.TheaterItemPagePresenter;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;
import com.zenvorio.qingcheng.theater.bean.TheaterTabInfoBean;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import app.base.mvp.BaseFragment;
import app.list.adapter.AttachListener;
import app.list.adapter.BaseAdapter;
import app.list.adapter.BaseViewHolder;
import app.list.adapter.LoadController;
import app.list.adapter.listener.ClickListener;
import app.movie.base.ui.view.refresh.RefreshListener;
import app.task.chain.IntegerTask;
import app.cache.ConcurrentCache;
import app.cache.LruCacheUtil;
import app.data.conf.VideoPlayConf;
import app.event.MovieUpdateEvent;
import app.event.SyncEvent;
import app.player.stats.PlayerEventAdapter;
import app.service.ServiceLocator;
import app.theater.bean.TheaterGroup;
import app.theater.holder.AdViewHolder;
import app.theater.holder.EndViewHolder;
import app.theater.holder.RankViewHolder;
import app.theater.holder.TheaterRecommendHolder;
import app.theater.holder.TheaterViewHolder;
import app.util.crypto.DesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TheaterItemPageFragment extends BaseFragment<TheaterItemPagePresenter> {
    public RefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Reads the presenter's own item list, so every change the presenter makes to it is what the
     * adapter shows.
     */
    public BaseAdapter<TheaterGroup> adapter;
    /**
     * A process-wide engine looked up by tag, so other screens using the same tag share this
     * instance.
     */
    public IYLPlayer player;
    public LinearLayoutManager layoutManager;
    public DefaultPageView stateLayout;
    public AdManager adManager;
    /**
     * Created lazily and shared by every AdViewHolder, so all ad rows report through one task.
     */
    public IntegerTask pageListener;

    /**
     * Lazily builds one AdManager per fragment; AdViewHolder receives it through a supplier, so
     * nothing is created until a holder asks.
     */
    public AdManager getOrCreateAdManager() {
        if (this.adManager == null) {
            this.adManager = AdManager.forFragment(this, 206);
        }
        return this.adManager;
    }

    // 列表页面的监听
    public IntegerTask getOrCreatePageListener() {
        // Registering with the presenter once and binding runPending to onRemoveItem means each
        // index this task delivers reaches removeItemAsync.
        if (pageListener == null) {
            pageListener = new IntegerTask();
            presenter.executeTask(pageListener).runPending(this::onRemoveItem);
        }
        return pageListener;
    }

    /**
     * Does nothing until initView has created the adapter.
     */
    public void refreshItemView(int pos, Object obj) {
        if (this.adapter != null) this.adapter.notifyItemChange(pos, obj);
    }

    public static TheaterItemPageFragment newInstance(TheaterTabInfoBean bean) {
        // The passed bean's list is set to null, so the caller's object changes; only its id
        // reaches the new fragment, as the "channel_id" argument.
        TheaterItemPageFragment fragment = new TheaterItemPageFragment();
        //清空数据
        bean.setList(null);
        Bundle bundle = new Bundle();
        bundle.putInt("channel_id", bean.getId());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @SuppressLint("InflateParams")
    public View createView(LayoutInflater inflate) {
        // Inflated with no parent, so root layout params from the XML are not applied until the
        // view is attached.
        return inflate.inflate(R.layout.fragment_theater_item_page, null);
    }

    @Override
    public void initView(View rootView) {

        refreshLayout = rootView.findViewById(R.id.theater_refreshLayout);
        recyclerView = rootView.findViewById(R.id.theater_item_recyclerview);
        stateLayout = rootView.findViewById(R.id.view_error);

        stateLayout.setOnRefreshClick(new ClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the state view into state 2 before the non-forced reload that follows the
                // retry click.
                stateLayout.setState(2);
                presenter.loadData(false);
            }
        });

        // Pull-down runs loadData(false), while pull-up goes through reload, the same call the
        // adapter's preload listener makes.
        refreshLayout.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore() {
                presenter.reload();
            }

            @Override
            public void onRefresh() {
                presenter.loadData(false);
            }

        });

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The first row gets only an 8dp bottom offset and every other row gets 8dp above
                // and below, so adjacent rows are 16dp apart and the first row sits flush with the
                // top.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.set(0, 0, 0, Util.Dp.toPx(8.0F));
                } else {
                    outRect.set(0, Util.Dp.toPx(8.0F), 0, Util.Dp.toPx(8.0F));
                }
            }
        });

        // Row types come from TheaterGroup.getType() and select the holder in createViewHolder;
        // the preload listener asks the presenter for the next page while hasMore is true.
        adapter = new BaseAdapter<TheaterGroup>() {
        }
                .itemCreator((context, viewGroup, viewType) -> createViewHolder(context, viewGroup, viewType))
                .clickListener((view, pos, data) -> onItemClicked(view, pos, data))
                .itemType((data, pos) -> {
                    return data.getType();
                })
                .viewAttachListener(new AttachListener<TheaterGroup>() {
                    @Override
                    public void detach(BaseViewHolder<TheaterGroup> viewHolder) {
                        // When a detached row holds the same videoId2 as the presenter's last
                        // played group, removeItemAt is called with -1 rather than a list
                        // position.
                        if (viewHolder.getData() != null && presenter.getLastBean() != null) {
                            if (viewHolder.getData().getVideoId2().equals(presenter.getLastBean().getVideoId2())) {
                                presenter.removeItemAt(-1);
                            }
                        }
                    }

                    @Override
                    public void attach(BaseViewHolder<TheaterGroup> viewHolder) {
                    }
                })
                .preLoadListener(new LoadController() {
                    @Override
                    public void prepare() {
                        presenter.reload();
                    }

                    @Override
                    public boolean hasMore() {
                        return presenter.hasMore();
                    }

                })

                .setDataList(presenter.getItems());
        recyclerView.setAdapter(adapter);

        // The engine is created only when no engine is registered under the tag, so looping is set
        // only at creation, while mute, radius, page, controller and callback are applied again on
        // every initView.
        player = YLPlayerFactory.findSingleEngineByTag("LITTLE_PLAYER");
        if (player == null) {
            player = YLPlayerFactory.makeSingleEngine(YLPlayerFactory.createEngine(Util.getContext()), "LITTLE_PLAYER").setVideoLoop(true);
        }

        // Mute follows the shared VideoPlayConf; the same read is repeated before each play and
        // when the page is shown again.
        player.setMute(ServiceLocator.INSTANCE.get(VideoPlayConf.class).isMute());
        player.setRadius(6);
        player.setPage("channel");
        player.withController(new TheaterPlayerUI());
        player.setPlayerCallBack(new PlayerEventAdapter() {
            @Override
            public void onVideoPlay(String pager, String videoID, String taskID) {
                // Starting playback marks the presenter's last group with extraFlag, which
                // handleVisibleItems checks.
                TheaterGroup theaterGroup = presenter.getLastBean();
                if (theaterGroup != null) {
                    theaterGroup.extraFlag = true;
                }
            }

            @Override
            public void onVideoProgress(String pager, String videoID, String taskID, int currentPosition) {
                super.onVideoProgress(pager, videoID, taskID, currentPosition);
                // Each progress tick marks the group again and rescans the visible rows, so rows
                // are checked during playback as well as after scrolling.
                TheaterGroup theaterGroup = presenter.getLastBean();
                if (theaterGroup != null) {
                    theaterGroup.extraFlag = true;
                }
                handleVisibleItems();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Scanning only when scrolling settles avoids running the check on every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //位置固定后，去计算，谁在第一个
                    handleVisibleItems();
                }
            }
        });
    }

    private void handleVisibleItems() {
        // Both calls return -1 when no row is fully visible; the loop then looks up position -1,
        // gets no TheaterViewHolder and makes no call.
        int idx = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastIdx = layoutManager.findLastCompletelyVisibleItemPosition();
        for (int i = idx; i <= lastIdx; i++) {
            RecyclerView.ViewHolder viewholder = recyclerView.findViewHolderForAdapterPosition(i);

            // Only TheaterViewHolder rows are tested; the break limits each scan to one
            // removeItemAt call, for the topmost unflagged row.
            if (viewholder instanceof TheaterViewHolder
                    && !((TheaterGroup) ((TheaterViewHolder) viewholder).getData()).extraFlag) {
                presenter.removeItemAt(i);
                break;
            }
        }
    }

    /**
     * 创建对应的holder
     */
    private BaseViewHolder<TheaterGroup> createViewHolder(Context context, ViewGroup parnet, int type) {
        // Types 3, 13 and 30 share the rank holder, and any type not listed falls through to
        // TheaterViewHolder, the only holder playItem will play into.
        switch (type) {
            case 3:
            case 13:
            case 30: {
                return new RankViewHolder(context, parnet);
            }
            case 7: {
                return new TheaterRecommendHolder(context, parnet, (v, pos, data) -> onMovieClick(v, pos, data));
            }
            case 206: {
                // The ad holder gets a supplier for the ad manager and the shared page listener
                // task.
                return new AdViewHolder(context, parnet, () -> getOrCreateAdManager(), getOrCreatePageListener());
            }
            case 51: {
                return new EndViewHolder(context, parnet);
            }
            default: {
                return new TheaterViewHolder(context, parnet);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The key is the two values joined as text: for example, pageType 1 and channel id 25 give
        // "125".
        String key = presenter.getPageType() + "" + presenter.getChannelId();
        LruCacheUtil.putByKey(key, presenter.getItems());
        // A list of every saved key is kept in ConcurrentCache under "theater_id_list"; the
        // contains check stops repeated saves from adding the same key again.
        List<String> keyList = (List<String>) ConcurrentCache.getByKey("theater_id_list");
        if (keyList == null) {
            keyList = new ArrayList<>();
        }
        if (!keyList.contains(key)) {
            keyList.add(key);
        }
        ConcurrentCache.putByKey("theater_id_list",keyList);
        // Paging position, hasMore, page size and page type go into the Bundle, while the item
        // list itself goes to the LRU cache.
        outState.putInt("curPage", presenter.getCurPage());
        outState.putBoolean("hasMore", presenter.hasMore());
        outState.putInt("size", presenter.getPageSize());
        outState.putInt("pageType", presenter.getPageType());
        super.onSaveInstanceState(outState);

    }

    private void onRemoveItem(Integer index) {
        // A null index from the task is dropped instead of reaching the presenter.
        if (index == null) return;
        presenter.removeItemAsync(index);
    }

    private void onItemClicked(View view, int pos, TheaterGroup data) {
        presenter.onItemClick(view, pos, data);
    }

    private void onMovieClick(View view, Integer pos, TheaterBaseItemBean data) {
        presenter.openMovie(data, 7);
    }

    // 播放指定位置的item
    public void playItem(TheaterGroup now, TheaterGroup last, int position) {
        // Nothing plays while the player is missing or the page is hidden; onShowChanged calls
        // playItem again once the page is shown.
        if (player == null || !isShow()) {
            return;
        }
        // The previous group's video is stopped by its id before any check on the new group, so
        // the old video stops even when the new group turns out to be unplayable.
        if (last != null) {
            player.checkStop(last.getVideoId2());
        }

        //这里做数据解密处理
        if (now != null) {
            String videoUrl = now.getUrl2();
            if (TextUtils.isEmpty(videoUrl)) {
                return;
            }
            if (!videoUrl.startsWith("http://"))
                videoUrl = DesUtil.decrypt(videoUrl, "");
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
            TaskInfo taskInfo = (new TaskInfo.Builder())
                    .videoID(now.getVideoId2())
                    .cacheEnable(false)
                    .coverID(R.id.fl_cover)
                    .url(videoUrl)
                    .build();
            // The row may not be laid out yet, for example right after a scroll to it; retryPlay
            // runs on the next frame through post.
            if (viewHolder == null) {
                recyclerView.post(() -> retryPlay(position, now, last));
                return;
            }
            // Rank, recommend, ad and end rows are skipped without playing.
            if (!(viewHolder instanceof TheaterViewHolder)) {
                return;
            }
            player.setMute(ServiceLocator.INSTANCE.get(VideoPlayConf.class).isMute());
            taskInfo.setCusInt1(now.getMovieId2());
            taskInfo.setCusInt2(now.getEpisodeId2());
            taskInfo.setCusInt3(1);
            taskInfo.setCustomize1(now.getTitle());
            taskInfo.setCusBool1(false);
            taskInfo.setCusInt4(1);
            // The player is given the row's itemView as its container; the task's coverID names
            // the cover view inside that row.
            player.play(taskInfo, (ViewGroup) (viewHolder.itemView));
        }
    }

    private void retryPlay(int pos, TheaterGroup now, TheaterGroup last) {
        //对应位置的holder尚未创建时，下一帧重试播放
        if (pos == presenter.getCurrentIndex()) {
            presenter.setLastBean(now);
            playItem(now, last, pos);
        }
    }

    @Override
    public boolean needEventBus() {
        return true;
    }

    /**
     * On a SyncEvent, the LRU entry keyed by the channel id is dropped and the list is reloaded
     * without forcing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLoginEvent(SyncEvent event) {
        //登陆成功后，缓存数据无效
        LruCacheUtil.removeByKey(presenter.getChannelId());
        //刷新界面
        presenter.loadData(false);
    }

    /**
     * 监听收藏状态的变化，更新UI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChanged(MovieUpdateEvent event) {
        // Events carrying this fragment's own hash code are ignored; all others go to the
        // presenter.
        if (event.pageHash == hashCode()) return;
        presenter.onFollowChanged(event);
    }

    @Override
    public void onShowChanged(boolean show) {
        super.onShowChanged(show);
        if (player != null) {
            // On show, mute is read from the config again and the last played group is restarted
            // at the presenter's current index; on hide it is only paused by video id.
            if (show) {
                player.setMute(ServiceLocator.INSTANCE.get(VideoPlayConf.class).isMute());
                if (presenter.getLastBean() != null) {
                    playItem(presenter.getLastBean(), null, presenter.getCurrentIndex());
                }
            } else {
                if (presenter.getLastBean() != null) {
                    player.checkPause(presenter.getLastBean().getVideoId2());
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This releases the shared tagged engine when the view is torn down.
        if (player != null) {
            player.release();
        }
    }

    //调节关闭mute
    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        // Volume-up while muted and in START or RESUME state turns sound on and consumes the key;
        // in any other case the key goes to the base class.
        if (KeyEvent.KEYCODE_VOLUME_UP == code) {
            if (player != null && player.getMute() && (player.getPlayerState() == PlayerState.START || player.getPlayerState() == PlayerState.RESUME)) {
                player.setMute(false);
                return true;
            }
        }
        return super.onKeyDown(code, event);
    }
}
