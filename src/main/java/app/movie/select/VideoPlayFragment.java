/*
 * Shows a vertically paged list of movie episodes mixed with ad items and plays the current
 * episode in one player engine shared by the list items. initView builds the views, gesture
 * handlers and adapters, and calls initPlayerEngine last. Each time the fragment is shown,
 * onShowChanged calls configurePlayer and then playVideo to put the engine into the current item.
 * When a scroll settles, the visible position goes to the presenter, which picks the next item to
 * play. Player callbacks add to the watch-time counters, start the timer that hides the speed
 * controls, and in page type 2 move on to the next item. Ad managers are created on first use, and
 * event-bus handlers keep several instances in sync by skipping events that carry their own
 * hashCode.
 */
package app.movie.select;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.lrz.coroutine.Dispatcher;
import com.zenvorio.qingcheng.R;
import com.zenvorio.ad.base.AdManager;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.view.jelly.RefreshLayout;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.TaskInfo;
import com.zenvorio.player.ylplayer.engine.IYLPlayer;
import com.zenvorio.player.ylplayer.engine.YLPlayerFactory;
import com.zenvorio.player.ylplayer.ui.UGCPlayerUI;
import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.VideoActivity;
import com.zenvorio.qingcheng.user.recharge.RechargeActivity;
import com.zenvorio.qingcheng.user.recharge.RechargeVIPActivity;
import com.zenvorio.qingcheng.widget.DefaultPageView;
import com.zenvorio.qingcheng.widget.PressSpeedView;
import com.zenvorio.qingcheng.widget.SpeedSelectView;
import com.zenvorio.qingcheng.widget.guide.GuideCompatBuilder;

import ad.core.AdViewHelper;
import ad.core.model.AdRequest;
import ad.core.model.AdRequester;
import ad.core.model.AdResult;
import app.base.ToastUtil;
import app.cache.LruCacheUtil;
import app.util.crypto.DesUtil;
import app.list.adapter.AttachListener;
import app.list.adapter.BaseAdapter;
import app.list.adapter.BaseViewHolder;
import app.list.adapter.LoadController;
import app.list.adapter.MultiTypeAdapter;
import app.list.adapter.listener.ClickListener;
import lib.app.base.ui.adapter.listener.MultiClickListener;
import app.base.mvp.BaseFragment;
import app.movie.base.ui.view.refresh.RefreshListener;
import app.data.conf.BannerCloseTracker;
import app.data.conf.UserSetting;
import app.dialog.VipDialog;
import app.event.MovieEvent;
import app.event.MovieSelectEvent;
import app.event.MovieUpdateEvent;
import app.event.PageRefreshEvent;
import app.event.PageStartEvent;
import app.event.SyncEvent;
import lib.app.main.guide.view.GuideViewBuilder;
import app.movie.ui.AddFollowDialog;
import app.video.multi.MultiVideoFragment;
import app.pay.SourceKey;
import app.player.stats.PlayerEventAdapter;
import app.coroutine.Logger;
import app.coroutine.promise.Task;
import app.lib.coroutine.flow.AdFlowFactory;
import app.lib.coroutine.flow.CountdownTask;
import app.service.ServiceLocator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Almost every branch depends on presenter.getPageType(), which takes the values 1, 2 and 3 in
 * this code. Only page type 2 enables the speed controls, the long-press speed boost, the timer
 * that hides the controls, and moving to the next item on progress.
 */
public class VideoPlayFragment extends BaseFragment<VideoPresenter> {
    public View rootView;
    public ViewGroup playerContainer;
    public View loadingContainer;
    public Snackbar unlockSnackbar;
    public SpeedSelectView speedSelectView;
    public PressSpeedView pressSpeedView;
    public TextView videoNumText;
    public RefreshLayout refreshLayout;
    public FrameLayout loadingOverlay;
    public FrameLayout bannerContainer;
    public FrameLayout cardContainer;
    public RecyclerView recyclerView;
    public DefaultPageView defaultPageView;
    public MultiTypeAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * One engine serves every list item. initPlayerEngine looks it up or creates it, and
     * onDestroyView releases it and sets this field to null.
     */
    public IYLPlayer player;
    /**
     * Set when the presenter supplied a video id, even if no engine matched that id and the tagged
     * engine was used instead.
     */
    public boolean usingSavedEngine = false;
    /**
     * Pending five-second hide of the speed controls. There is at most one, because
     * scheduleAutoUnlock cancels the previous task before posting a new one.
     */
    public CountdownTask delayedTask;
    /**
     * Watch time is summed as uptimeMillis deltas measured from this mark. For example, resuming
     * at 1000 and pausing at 8500 adds 7500 ms to totalWatchTime.
     */
    public long lastResumeTime = SystemClock.uptimeMillis();
    public long totalWatchTime;
    /**
     * True while the add-follow dialog opened from onBackPressed is showing; the dialog's dismiss
     * handler clears it.
     */
    public boolean unlockPending = false;
    private View mainIndicator;
    public View touchStreamView;
    public TextView touchStreamText;
    public GuideCompatBuilder guideBuilder;
    private AdManager pageAdManager;
    private AdManager feedAdManager;
    private AdManager bannerAdManager;
    public AdManager cardAdManager;

    @Override
    @SuppressLint("InflateParams")
    public View createView(LayoutInflater inflater) {
        // Inflating with a null parent means the layout root's own layout params are not applied;
        // the lint check for this is suppressed.
        return inflater.inflate(R.layout.fragment_video, null);
    }

    @Override
    public void initView(View root) {
        rootView = root;
        // Runs before any view lookup; it only asks the page ad manager to show a reward ad.
        initAds();
        View backArrow = root.findViewById(R.id.iv_back);
        backArrow.setOnClickListener(view -> goBack(view));
        playerContainer = root.findViewById(R.id.player_container);
        loadingContainer = root.findViewById(R.id.loading_view_container);
        pressSpeedView = root.findViewById(R.id.view_press_speed);
        speedSelectView = root.findViewById(R.id.view_speed);
        videoNumText = root.findViewById(R.id.text_video_num);
        speedSelectView.setOnSpeedChangeListener(speed -> applySpeed(speed));
        speedSelectView.setTouchCallBack(() -> rescheduleAutoPlay());
        // Page type 2 reveals the back arrow, speed selector and episode number text; other page
        // types keep the visibility set in the XML layout.
        if (presenter.getPageType() == 2) {
            backArrow.setVisibility(View.VISIBLE);
            speedSelectView.setVisibility(View.VISIBLE);
            videoNumText.setVisibility(View.VISIBLE);
        }
        // The empty listener makes the loading container clickable, so taps on it are consumed and
        // never reach the views underneath.
        loadingContainer.setOnClickListener(view -> {
        });
        refreshLayout = root.findViewById(R.id.view_refresh);
        // Pull-down reloads the first page and pull-up appends the next one. Both go through the
        // presenter, which owns the item list.
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore() {
                presenter.loadMoreData();
            }

            @Override
            public void onRefresh() {
                presenter.loadFirstPage();
            }
        });
        // The indicator belongs to the host activity. It stays null when there is no activity or
        // no such view, and updateIndicatorAlpha then does nothing.
        if (getActivity() != null) {
            mainIndicator = getActivity().findViewById(R.id.main_indicator);
        }
        // 60 dp converted to pixels once and captured by the scroll lambda; it is both the shift
        // and the clamp range for the indicator alpha.
        final int offset = Util.Screen.dp2px(60.0F);
        refreshLayout.addScrollListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> updateIndicatorAlpha(offset, view, scrollX, scrollY, oldScrollX, oldScrollY));
        // A full-screen overlay (-1 is MATCH_PARENT) added as the last child of the root, so it
        // draws above the other children. The cast assumes the inflated root is a ViewGroup.
        loadingOverlay = AdViewHelper.createContainer(root.getContext());
        loadingOverlay.setVisibility(View.GONE);
        ((ViewGroup) root).addView(loadingOverlay, new FrameLayout.LayoutParams(-1, -1));
        bannerContainer = root.findViewById(R.id.video_banner_container);
        cardContainer = root.findViewById(R.id.video_card_container);
        recyclerView = root.findViewById(R.id.recycler_view);
        defaultPageView = root.findViewById(R.id.view_default);
        // The placeholder's retry click switches it to state 2 before asking the presenter for the
        // first page again.
        defaultPageView.setOnRefreshClick(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                defaultPageView.setState(2);
                presenter.loadFirstPage();
            }
        });
        // With a single cached item view, no item animator and a PagerSnapHelper, the list pages
        // one full-height item at a time without change animations.
        recyclerView.setItemViewCacheSize(1);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener());
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        // Index 1 of extraLayoutSpace is the end side. Half the screen height is laid out beyond
        // the viewport, so the next item exists before it scrolls in. On a 2000 px screen, 1000
        // extra pixels are laid out below.
        layoutManager = new LinearLayoutManager(root.getContext()) {
            @Override
            public void calculateExtraLayoutSpace(@NonNull RecyclerView.State state,
                                                  @NonNull int[] extraLayoutSpace) {
                super.calculateExtraLayoutSpace(state, extraLayoutSpace);
                extraLayoutSpace[1] = Util.Screen.getScreenHeight() / 2;
            }
        };
        layoutManager.setInitialPrefetchItemCount(2);
        recyclerView.setLayoutManager(layoutManager);
        BaseAdapter<MovieItem> movieAdapter = new BaseAdapter<MovieItem>() {
        }
                .multiClickListener(new MultiClickListener<MovieItem>() {
                    // Captured on every onDown, so releasing or cancelling a long press restores
                    // the speed that was in effect before the 1.5x boost.
                    public float savedSpeed = 1.0f;
                    // Time of the last tap counted as a like. onDown resets it to zero after a
                    // plain press, so only a like can start a chain of quick likes.
                    public long lastTouchTime = 0;

                    @Override
                    public void onLongPressUp(View view, int position, MovieItem data, MotionEvent event) {
                        if (player != null && 2 == presenter.getPageType()) {
                            player.setSpeed(savedSpeed);
                            scheduleAutoUnlock(presenter.getCurrentMovie());
                            showSpeedControls();
                            pressSpeedView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onDoubleTap(View view, int position, MovieItem data, MotionEvent event) {
                        // Skipped when onDown already counted a like within 300 ms, so one double
                        // tap is never counted twice. A like in onDown at t=1000 followed by this
                        // callback at t=1100 returns here.
                        if (SystemClock.uptimeMillis() - lastTouchTime < 300) {
                            return;
                        }
                        lastTouchTime = SystemClock.uptimeMillis();
                        // The heart animation only plays when the visible holder is a
                        // MovieViewHolder; the like is sent to the presenter either way.
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                        if (holder instanceof MovieViewHolder) {
                            ((MovieViewHolder) holder).likeView.showLike(event);
                        }
                        presenter.likeCurrent();
                    }

                    @Override
                    public void onDown(View view, int position, MovieItem data, MotionEvent event) {
                        // Dereferences player without a null check, so this handler depends on
                        // initPlayerEngine having run.
                        savedSpeed = player.getSpeed();
                        // a quick second tap counts as another like
                        if (SystemClock.uptimeMillis() - lastTouchTime < 300) {
                            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                            if (holder instanceof MovieViewHolder) {
                                ((MovieViewHolder) holder).likeView.showLike(event);
                            }
                            presenter.likeCurrent();
                            lastTouchTime = SystemClock.uptimeMillis();
                            return;
                        }
                        // A press more than 300 ms after the last like ends the chain. For
                        // example, after a double tap at 5000, a press at 5200 likes again and
                        // moves the mark to 5200, while a press at 5600 resets it to 0.
                        lastTouchTime = 0;
                    }

                    @Override
                    public void onLongPress(View view, int position, MovieItem data, MotionEvent event) {
                        // Acts only when presenter.isLocked(position) returns true. It then
                        // resumes a paused or prepared player, forces 1.5x speed, cancels the hide
                        // timer so the controls stay hidden while held, and shows the press-speed
                        // indicator.
                        if (!presenter.isLocked(position)) {
                            return;
                        }
                        if (player != null && 2 == presenter.getPageType()) {
                            if (player.getPlayerState() == PlayerState.PAUSE || player.getPlayerState() == PlayerState.PREPARED) {
                                player.resume();
                            }
                            player.setSpeed(1.5f);
                            cancelAutoUnlock();
                            hideSpeedControls();
                            pressSpeedView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSingleTap(View view, int position, MovieItem data, MotionEvent event) {
                        // Ignored within 500 ms of the last like, so taps in a like chain do not
                        // also toggle playback.
                        if (SystemClock.uptimeMillis() - lastTouchTime < 500) {
                            return;
                        }
                        if (player != null) {
                            // Toggles between pause and resume. In any other state, such as
                            // stopped or idle, it asks the presenter to reselect this position,
                            // but only when isLocked returns true.
                            if (player.getPlayerState() == PlayerState.PAUSE || player.getPlayerState() == PlayerState.PREPARED) {
                                player.resume();
                            } else if (player.getPlayerState() == PlayerState.START || player.getPlayerState() == PlayerState.RESUME) {
                                player.pause();
                            } else {
                                if (presenter.isLocked(position)) {
                                    presenter.onPositionChanged(position);
                                }
                            }
                        }
                    }

                    @Override
                    public void onLongPressCancel(View view, int position, MovieItem data, MotionEvent event) {
                        if (player != null && 2 == presenter.getPageType()) {
                            player.setSpeed(savedSpeed);
                            scheduleAutoUnlock(presenter.getCurrentMovie());
                            showSpeedControls();
                            pressSpeedView.setVisibility(View.GONE);
                        }
                    }
                })
                .itemCreator((context, parent, itemType) -> createItemHolder(root, context, parent, itemType))
                .clickListener((view, position, data) -> onMovieClicked(view, position, data))
                .viewAttachListener(new AttachListener<MovieItem>() {
                    @Override
                    public void attach(BaseViewHolder<MovieItem> holder) {
                        // Each attach lets the presenter check the feed-ad interval at that
                        // position. An ad is preloaded only when isLocked returns false, and the
                        // follow state is checked only for page types 1 and 3.
                        presenter.loadFeedAdInterval(holder.getViewHolderPosition());
                        if (!presenter.isLocked(holder.getViewHolderPosition())) {
                            presenter.preloadAd(holder.getViewHolderPosition());
                        }
                        if (presenter.getPageType() != 1 && presenter.getPageType() != 3) {
                            return;
                        }
                        presenter.checkFollowState(holder.getData(), holder.getViewHolderPosition());
                    }

                    @Override
                    public void detach(BaseViewHolder<MovieItem> holder) {
                        // Passes the detached item's video id to the engine's checkStop. Holders
                        // without data, or a released player, are skipped.
                        if (holder.getData() != null && player != null) {
                            player.checkStop(holder.getData().getVideoId());
                        }
                    }
                });
        // Ad items get their own adapter, whose close and remove buttons are handled in
        // onAdItemClicked.
        BaseAdapter<AdRequester> adAdapter =
                new BaseAdapter<AdRequester>() {
                }
                        .clickListener((view, position, data) -> onAdItemClicked(view, position, data))
                        .itemCreator((context, parent, itemType) -> createAdHolder(context, parent, itemType));
        // Movie and ad adapters share the presenter's item list. When the end is near (preload
        // count 3), the load controller calls loadMoreData for as long as presenter.hasMore()
        // returns true.
        adapter = new MultiTypeAdapter()
                .register(movieAdapter, adAdapter)
                .setPreloadCount(3)
                .setLoadController(new LoadController() {
                    @Override
                    public void prepare() {
                        presenter.loadMoreData();
                    }

                    @Override
                    public boolean hasMore() {
                        return presenter.hasMore();
                    }
                })
                .setAttachListener(new AttachListener() {
                    @Override
                    public void attach(BaseViewHolder holder) {
                    }

                    @Override
                    public void detach(BaseViewHolder holder) {
                    }
                })
                .setData(presenter.getItems());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only settled scrolls count. findFirstCompletelyVisibleItemPosition returns -1
                // when no item is fully on screen, and that case is skipped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position >= 0) {
                        // The feed state comes from the item at the presenter's current position,
                        // read before onItemVisible receives the new position. It is guarded
                        // against a negative or out-of-range current position.
                        if (presenter.getCurPosition() >= 0 && presenter.getItems().size() > presenter.getCurPosition()) {
                            boolean isAdItem = presenter.getItems().get(presenter.getCurPosition()) instanceof AdRequester;
                            getFeedAdManager().updateFeedState(isAdItem, 1, getActivity() instanceof MainActivity);
                        }
                        presenter.onItemVisible(position);
                        // In page type 2, an ad item shows the touch overlay bound to the feed ad
                        // and cancels auto-play. A movie item hides the overlay and schedules
                        // auto-play only when none is pending, so no second request is queued.
                        if (presenter.getPageType() == 2) {
                            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                            if (holder instanceof AdViewHolder) {
                                touchStreamView.setVisibility(View.VISIBLE);
                                getFeedAdManager().bindFeedView(touchStreamText);
                                presenter.cancelAutoPlay();
                            } else {
                                touchStreamView.setVisibility(View.GONE);
                                if (presenter.autoPlayRequest == null) {
                                    presenter.scheduleAutoPlay();
                                }
                            }
                        } else if (presenter.getPageType() == 1 || presenter.getPageType() == 3) {
                            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                            if (holder instanceof AdViewHolder) {
                                getFeedAdManager().bindFeedView(touchStreamText);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Page type 2 shows the bottom image and raises both the refresh layout and the player
        // container by 60 dp (see adjustBottomMargins).
        if (presenter.getPageType() == 2) {
            root.findViewById(R.id.image_player_bottom).setVisibility(View.VISIBLE);
            adjustBottomMargins(playerContainer);
        }

        touchStreamView = root.findViewById(R.id.video_touch_stream);
        touchStreamText = root.findViewById(R.id.video_touch_stream_txt);
        touchStreamView.setOnTouchListener(new View.OnTouchListener() {
            // Offset in pixels that forwarded touches are shifted up by before they reach the
            // list.
            public final int touchOffset = Util.Screen.dp2px(60.0F);

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // touches the ad does not handle go on to the list
                if (!getFeedAdManager().handleFeedAction(event.getAction())) {
                    // Raw screen coordinates minus 60 dp are handed to the list as its own local
                    // coordinates. The overlay returns true for every event, so it consumes all
                    // touches and the list only receives the forwarded ones.
                    event.setLocation(event.getRawX(), event.getRawY() - touchOffset);
                    recyclerView.dispatchTouchEvent(event);
                }
                return true;
            }
        });
        // Done last so the engine exists before onShowChanged calls configurePlayer and playVideo.
        initPlayerEngine();
    }

    private void goBack(View view) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Alpha is clamp(scrollY + offset, 0, offset) / offset. With offset 180 px, scrollY -90 gives
     * 0.5, scrollY 0 or more gives 1, and scrollY -200 gives 0, so pulling down fades the
     * indicator out.
     */
    private void updateIndicatorAlpha(int offset, View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (mainIndicator != null) {
            int alpha = scrollY + offset;
            if (alpha < 0) {
                alpha = 0;
            }
            if (alpha > offset) {
                alpha = offset;
            }
            float realAlpha = alpha * 1.0f / offset;
            mainIndicator.setAlpha(realAlpha);
        }
    }

    /**
     * Page type 2 uses MovieItemHolder, type 3 RankViewHolder, and anything else MovieViewHolder.
     * Each gets a resolver that maps an item to its index through presenter.indexOfItem.
     */
    private BaseViewHolder createItemHolder(View v, Context context, ViewGroup parent, int itemType) {
        int pageType = presenter.getPageType();
        BaseViewHolder holder;
        if (pageType == 2) {
            holder = new MovieItemHolder(v.getContext(), recyclerView, item -> resolveWatchIndex(item));
        } else if (pageType == 3) {
            holder = new RankViewHolder(v.getContext(), recyclerView, item -> resolveRecommendIndex(item));
        } else {
            holder = new MovieViewHolder(v.getContext(), recyclerView, item -> resolveFeedIndex(item));
        }
        return holder;
    }

    private void onMovieClicked(View v, int position, MovieItem child) {
        presenter.onItemClick(v, position, child);
    }

    private void onAdStatusChanged(AdResult result) {
        int action = result.code;
        // Only result code 5 from the page ad is acted on; it makes the presenter jump back to the
        // current item. Other codes are ignored.
        if (action == 5) {
            presenter.jumpToCurrent();
        }
    }

    private void onAdItemClicked(View view, int position, AdRequester data) {
        // The close button opens recharge. The remove button requests a page ad with no container
        // or request and resets the feed ad manager right away, without waiting for the ad result.
        if (view.getId() == R.id.text_close_ad) {
            presenter.openRecharge(view.getContext(), 0);
        } else if (view.getId() == R.id.text_remove_ad) {
            getPageAdManager().requestAd(null, null).observe(result -> onAdStatusChanged(result));
            getFeedAdManager().reset();
        }
    }

    private BaseViewHolder createAdHolder(Context context, ViewGroup parent, int itemType) {
        // The ad holder reports card index changes, which are forwarded to
        // presenter.onModelPosition.
        return new AdViewHolder(context, parent, integer -> onCardIndexChanged(integer));
    }

    private Integer resolveWatchIndex(MovieItem item) {
        return presenter.indexOfItem(item);
    }

    private Integer resolveRecommendIndex(MovieItem item) {
        return presenter.indexOfItem(item);
    }

    private Integer resolveFeedIndex(MovieItem item) {
        return presenter.indexOfItem(item);
    }

    private void applySpeed(Float speed) {
        if (speed == null) return;
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    private void onCardIndexChanged(Integer position) {
        presenter.onModelPosition(position);
    }

    @Override
    public boolean onBackPressed() {
        // With no movie items, the default back handling runs.
        if (presenter.getMovieItems() == null || presenter.getMovieItems().isEmpty()) {
            return super.onBackPressed();
        } else {
            // Only inside MultiVideoActivity or VideoActivity: if the first movie is not in the
            // shelf and more than 10,000 ms have been watched, the countdown is cancelled, the
            // add-follow dialog is shown, and the back press is consumed. For example, 12,000 ms
            // of watching an unshelved movie shows the dialog.
            if (getActivity() instanceof MultiVideoActivity || getActivity() instanceof VideoActivity) {
                boolean follow = ((MovieItem) presenter.getMovieItems().get(0)).isInShelf();
                // getWatchTime also adds the running interval when the player is playing, so time
                // since the last callback counts.
                if (!follow && getWatchTime() > 10 * 1000) {
                    presenter.cancelCountdown();
                    unlockPending = true;
                    AddFollowDialog followDialog = new AddFollowDialog();
                    followDialog.setAgreeCallback(() -> unlockAfterAd(followDialog))
                            .showDialog(getChildFragmentManager())
                            .setDismissListener(result -> exitAfterUnlockDecline(result));
                    return true;
                } else {
                    return super.onBackPressed();
                }
            }
            return super.onBackPressed();
        }
    }

    private void unlockAfterAd(AddFollowDialog followDialog) {
        // Adds the current item to the follow list. The dialog is closed with TRUE only when the
        // result is TRUE; on any other result it stays open.
        presenter.addToFollow(presenter.getItemAt(presenter.getCurPosition()), presenter.getCurPosition()).observe(result -> {
            if (Boolean.TRUE.equals(result)) {
                followDialog.setDataAndDismiss(Boolean.TRUE);
            }
        });
    }

    private void exitAfterUnlockDecline(Boolean result) {
        // Runs on every dismissal whatever the result: it clears the pending flag and finishes the
        // host activity.
        unlockPending = false;
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onShowChanged(boolean isShow) {
        super.onShowChanged(isShow);
        // Each show reconfigures the engine before playing, because configurePlayer attaches it to
        // this fragment's container. Hiding only pauses the engine.
        if (isShow) {
            configurePlayer();
            if (player != null && presenter.getCurrentMovie() != null) {
                playVideo(presenter.getCurrentMovie(), null, presenter.getCurPosition());
            } else {
                if (presenter.getCurPosition() >= 0 && presenter.getCurrentMovie() != null) {
                    playVideo(presenter.getCurrentMovie(), null, presenter.getCurPosition());
                } else {
                    // With no current movie, the first fully visible position is reselected when
                    // isLocked returns true.
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position >= 0) {
                        if (presenter.isLocked(position)) {
                            presenter.onPositionChanged(position);
                        }
                    } else {
                        // With nothing fully visible, the engine is stopped only in states from
                        // PREPARING up to, but not including, COMPLETE; this relies on the ordered
                        // value field of PlayerState.
                        if (player.getPlayerState().value >= PlayerState.PREPARING.value && player.getPlayerState().value < PlayerState.COMPLETE.value) {
                            player.stop();
                        }
                    }
                }
            }
            // Runs after every show, whichever branch played or stopped.
            presenter.autoPlayNext(false);
        } else {
            if (player != null) {
                player.pause();
            }
        }
    }

    /**
     * The container, rounded radius, controller, looping, page label and callback are all set
     * again on each show. When the engine comes from the shared tag, other instances can configure
     * it too.
     */
    public void configurePlayer() {
        player.changeContainer(playerContainer);
        player.setRadius(0);
        player.withController(new UGCPlayerUI());
        player.videoLoop(true);
        // The page label is "main" for page types 1 and 3 and "video" for page type 2.
        player.setPage(presenter.getPageType() == 1 || presenter.getPageType() == 3 ? "main" : "video");
        player.setPlayerCallBack(new PlayerEventAdapter() {

            @Override
            public void onPageOpen(String page, String videoID, String from) {
                super.onPageOpen(page, videoID, from);
                // Only while shown: folds the time since the last mark into the total, moves the
                // mark, cancels the hide timer and shows the speed controls.
                if (isShow()) {
                    long nowTs = SystemClock.uptimeMillis();
                    totalWatchTime += nowTs - lastResumeTime;
                    lastResumeTime = nowTs;
                    cancelAutoUnlock();
                    showSpeedControls();
                }
            }

            @Override
            public void onVideoProgress(String page, String videoID, String from, int position) {
                // While the last item in the list is current, each progress callback writes a
                // history record on the IO dispatcher and then posts PageRefreshEvent(0).
                // lastMovie is captured first, so the record is not affected if the current movie
                // changes before the task runs.
                if (presenter.getCurPosition() == presenter.getItems().size() - 1 && presenter.getCurrentMovie() != null) {
                    MovieItem lastMovie = presenter.getCurrentMovie();
                    presenter.executeTask(new Task<Boolean>() {
                        @Override
                        public Boolean compute() {
                            HistoryBean bean = new HistoryBean();
                            bean.setImage(lastMovie.getImgUrl());
                            bean.setMovieId(lastMovie.getMovieId());
                            // The history time is stored in seconds since the epoch, not
                            // milliseconds.
                            bean.setLastTime(System.currentTimeMillis() / 1000);
                            bean.setMovieName(lastMovie.getName());
                            bean.setCurrent(lastMovie.getEpisodeId());
                            bean.setCpId(1);
                            bean.setCompleteAll(1);
                            AppDatabase.getInstance().historyDao().insert(bean);
                            EventBus.getDefault().post(new PageRefreshEvent(0));
                            return true;
                        }
                    }).execute(Dispatcher.IO);
                }

                if (presenter.getPageType() == 2) {
                    //播完停
                    if (presenter.getCurrentMovie() != null) {
                        // Page type 2 stops the current video and scrolls to the next item, or, on
                        // the last item, asks a parent MultiVideoFragment to page forward. With
                        // any other parent, nothing moves.
                        player.checkStop(presenter.getCurrentMovie().getVideoId());
                    }
                    if (presenter.getItems().size() > presenter.getCurPosition() + 1) {
                        recyclerView.smoothScrollToPosition(presenter.getCurPosition() + 1);
                    } else {
                        Fragment videoPart = getParentFragment();
                        if (videoPart instanceof MultiVideoFragment) {
                            //下一页
                            ((MultiVideoFragment) videoPart).scrollToNextPage();
                        }
                    }
                } else if (presenter.getPageType() == 3) {
                    if (getActivity() != null) {
                        // Page type 3 opens the next episode while movieId + totalCnt >= episodeId
                        // + 1. With movieId 100 and totalCnt 20, episodeId 110 launches 111, but
                        // episodeId 120 launches nothing because 120 < 121.
                        if (presenter.getCurrentMovie() != null && (presenter.getCurrentMovie().getMovieId() + presenter.getCurrentMovie().getTotalCnt()) >= presenter.getCurrentMovie().getEpisodeId() + 1) {
                            MultiVideoActivity.launchWithIds(getActivity(), presenter.getCurrentMovie().getMovieId(), presenter.getCurrentMovie().getEpisodeId() + 1);
                        }
                    }
                }
                // Every progress callback also folds the elapsed time into the total, so watch
                // time advances while a video plays.
                long nowTs = SystemClock.uptimeMillis();
                totalWatchTime += nowTs - lastResumeTime;
                lastResumeTime = nowTs;
            }

            @Override
            public void onVideoEnd(String page, String videoID, String from) {
                MovieItem current = presenter.getCurrentMovie();
                if (current != null) {
                    // The event is tagged with this fragment's hashCode, so onVideoChange here
                    // ignores it while other instances update their copy of the movie.
                    EventBus.getDefault().post(new MovieEvent(current, VideoPlayFragment.this.hashCode()));
                }
                // The mark is reset without adding elapsed time, then the hide timer starts for
                // the current movie.
                lastResumeTime = SystemClock.uptimeMillis();
                scheduleAutoUnlock(presenter.getCurrentMovie());
            }

            @Override
            public void onVideoPause(String page, String videoID, String from) {
                super.onVideoPause(page, videoID, from);
                // Adds the elapsed time since the mark and restarts the hide timer for the current
                // movie.
                long nowTs = SystemClock.uptimeMillis();
                totalWatchTime += nowTs - lastResumeTime;
                scheduleAutoUnlock(presenter.getCurrentMovie());
            }

            @Override
            public void onVideoComplete(String page, String videoID, String from) {
                super.onVideoComplete(page, videoID, from);
                // Adds the final stretch before completion and moves the mark.
                long nowTs = SystemClock.uptimeMillis();
                totalWatchTime += nowTs - lastResumeTime;
                lastResumeTime = nowTs;
            }
        });
    }

    public void playVideo(MovieItem current, MovieItem pre, int position) {
        // Nothing happens without an engine or while the fragment is hidden; onShowChanged calls
        // this again once it is shown.
        if (this.player == null) {
            return;
        }
        if (!isShow()) {
            return;
        }
        // The previous item's video is stopped first, so two items do not keep playing.
        if (pre != null) {
            this.player.checkStop(pre.getVideoId());
        }
        if (current != null) {
            String url = current.getUrl();
            // An empty URL shows a toast and ends the call; the previous video has already been
            // stopped by then.
            if (TextUtils.isEmpty(url)) {
                ToastUtil.show("资源不存在，播放失败");
                return;
            }
            if (!url.startsWith("http://")) {
                url = DesUtil.decrypt(url, "");
            }
            TaskInfo.Builder infoBuilder = new TaskInfo.Builder();
            infoBuilder.videoID(current.getVideoId());
            // Caching is disabled for every play, and the cover view id is passed so the engine
            // can find the cover inside the item view.
            TaskInfo info = infoBuilder.cacheEnable(false)
                    .coverID(R.id.fl_cover)
                    .url(url)
                    .build();
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            // If the holder is not laid out yet, for example right after new data arrives,
            // playback is retried on the next frame through retryPlay.
            if (holder == null) {
                recyclerView.post(() -> retryPlay(position, current, pre));
                return;
            }
            // cusInt3 holds the watch type of the current movie's first list entry, or 0 when that
            // list is null or empty.
            int cusInt3 = current.getList() != null && current.getList().size() > 0 ? current.getList().get(0).getWatchType() : 0;
            info.setCusInt1(current.getMovieId());
            info.setCusInt2(current.getEpisodeId());
            info.setCusInt3(cusInt3);
            info.setCustomize1(current.getName());
            // cusBool1 is true when episodeId - movieId equals totalCnt; for example, movieId 100,
            // totalCnt 20 and episodeId 120 give true.
            info.setCusBool1(current.getEpisodeId() - current.getMovieId() == current.getTotalCnt());
            info.setCusInt4(presenter.getPageType());
            //播控
            if (this.player.isCurrent(info.getVideoID())) {
                //此视频已经存在，进行播控
                scheduleAutoUnlock(presenter.getCurrentMovie());
            }
            // The engine plays inside the holder's item view. The presenter then records the new
            // current movie and loads its movie list.
            this.player.play(info, (ViewGroup) holder.itemView);
            presenter.updateCurrent(current);
            presenter.loadMovieList(current.getMovieId());
        }
    }

    private void retryPlay(int position, MovieItem current, MovieItem pre) {
        // A delayed retry is dropped if the presenter's current position has changed in the
        // meantime.
        if (position == presenter.getCurPosition()) {
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            // It plays when no item is visible or the first visible item is the target. For
            // example, if position 4 is current but position 3 is still first during a scroll,
            // only a warning is logged.
            if (firstPosition < 0 || firstPosition == position) {
                playVideo(current, pre, position);
            } else {
                Logger.warn("VIDEO_PLAY", "当前位置和要播放位置不符,尝试播放正确的位置");
            }
        }
    }

    //播控相关逻辑
    public void scheduleAutoUnlock(MovieItem closeVideo) {
        // Only page type 2 uses the timer. Any pending task is cancelled first, so a null movie
        // just clears it.
        if (2 != presenter.getPageType()) {
            return;
        }
        if (delayedTask != null) {
            delayedTask.cancel();
            delayedTask = null;
        }
        if (closeVideo == null) return;
        // hide the speed controls after 5 seconds if this movie is still the current one
        delayedTask = AdFlowFactory.postDelayed(Dispatcher.MAIN, () -> hideControlsIfCurrent(closeVideo), 5000);
    }

    /**
     * Cancels the pending hide; used while a long press or page open keeps the controls on screen.
     */
    public void cancelAutoUnlock() {
        if (delayedTask != null) {
            delayedTask.cancel();
            delayedTask = null;
        }
    }

    private void hideControlsIfCurrent(MovieItem closeVideo) {
        // A reference comparison: if the presenter has switched to another MovieItem object in the
        // meantime, even an equal one, the controls stay visible.
        if (presenter.getCurrentMovie() == closeVideo) {
            hideSpeedControls();
        }
    }

    private void rescheduleAutoPlay() {
        // A touch on the speed selector restarts the timer only when one is pending, so touches
        // while the timer is cancelled do not start one.
        if (delayedTask != null) {
            scheduleAutoUnlock(presenter.getCurrentMovie());
        }
    }

    public void showSpeedControls() {
        // Page type 2 only. The current item is notified with true here and false in
        // hideSpeedControls, and the number text and speed selector are shown or hidden with it.
        if (2 != presenter.getPageType()) {
            return;
        }
        if (presenter.getCurPosition() >= 0) {
            adapter.notifyItemChange(presenter.getCurPosition(), true);
        }
        videoNumText.setVisibility(View.VISIBLE);
        speedSelectView.setVisibility(View.VISIBLE);
    }

    public void hideSpeedControls() {
        if (2 != presenter.getPageType()) {
            return;
        }
        if (presenter.getCurPosition() >= 0) {
            adapter.notifyItemChange(presenter.getCurPosition(), false);
        }
        videoNumText.setVisibility(View.GONE);
        speedSelectView.setVisibility(View.GONE);
    }

    public void showUnlockSnackbar() {
        // The action enables the unlock switch in the UserSetting from ServiceLocator, shows a
        // confirmation toast and dismisses the bar if it is still on screen.
        unlockSnackbar = Snackbar.make(rootView, "解锁成功，是否开启自动解锁？", Snackbar.LENGTH_LONG)
                .setAction("", new ClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        UserSetting setting = (UserSetting) ServiceLocator.instance.get(UserSetting.class);
                        setting.setUnlockSwitch(true);
                        ToastUtil.show("已开启自动解锁");
                        if (unlockSnackbar != null && unlockSnackbar.isShown()) {
                            unlockSnackbar.dismiss();
                        }
                    }
                })
                .setActionTextColor(-1);
        ViewGroup mainLayout = (ViewGroup) unlockSnackbar.getView();
        // This relies on the first child of the Snackbar view being a SnackbarContentLayout, with
        // the message at index 0 and the action at index 1. Styling is skipped when the second
        // child is missing or is not a TextView.
        LinearLayout contentLayout = (SnackbarContentLayout) mainLayout.getChildAt(0);
        if (contentLayout.getChildCount() > 1) {
            if (contentLayout.getChildAt(1) instanceof TextView) {
                TextView tips = (TextView) contentLayout.getChildAt(0);
                tips.setTextSize(15);
                TextView action = (TextView) contentLayout.getChildAt(1);
                action.setBackgroundResource(R.drawable.shape_ff865c_18dp);
                action.setPadding(0, 0, 0, 0);
                action.getLayoutParams().width = Util.Screen.dp2px(90.0F);
                action.getLayoutParams().height = Util.Screen.dp2px(36.0F);
                action.setTextSize(15);
            }
        }
        unlockSnackbar.getView().setBackgroundResource(R.color.color_222222);
        // The padding of 10, 20, 10 and 30 dp is converted to pixels for the left, top, right and
        // bottom edges.
        unlockSnackbar.getView().setPadding(Util.Screen.dp2px(10.0F), Util.Screen.dp2px(20.0F), Util.Screen.dp2px(10.0F), Util.Screen.dp2px(30.0F));
        unlockSnackbar.show();
    }

    public void adjustBottomMargins(ViewGroup contentContainer) {
        // Both the refresh layout and the given container must have FrameLayout.LayoutParams, or
        // the casts throw; each gets a 60 dp bottom margin.
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
        layoutParams1.bottomMargin = Util.Screen.dp2px(60.0F);
        refreshLayout.setLayoutParams(layoutParams1);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
        layoutParams.bottomMargin = Util.Screen.dp2px(60.0F);
        contentContainer.setLayoutParams(layoutParams);
    }

    public void showEpisodeSelector() {
        // Does nothing when there are no items, no fully visible item, an index beyond the list,
        // or an item whose episode list is empty.
        if (presenter.getItems().isEmpty()) {
            return;
        }
        int index = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (index < 0) return;
        if (index >= presenter.getItems().size()) return;
        MovieItem playMovieItem = presenter.getItemAt(index);
        if (playMovieItem.getList().isEmpty()) {
            return;
        }
        // The dialog receives all movie items and the visible episode id; its dismiss result
        // decides which item to jump to.
        MovieSelectDialog.newInstance(getChildFragmentManager(), (presenter.getMovieItems()), playMovieItem.getEpisodeId())
                .setDismissListener(integer -> playPreviousEpisode(integer));
    }

    private void playPreviousEpisode(Integer previous) {
        // The dismiss value is treated as 1-based. Null or values below 1 are ignored, and 3 jumps
        // to the movie item at index 2.
        if (previous == null) {
            return;
        }
        if (previous - 1 >= 0) {
            Integer toSetIndex = previous - 1;
            MovieItem item = (MovieItem) presenter.getMovieItems().get(toSetIndex);
            presenter.jumpToItem(item);
        }
    }

    public void initPlayerEngine() {
        // Lookup order: an engine registered under the presenter's video id, then the single
        // engine tagged LITTLE_PLAYER, and otherwise a new engine registered under that tag with
        // looping on. Instances without a video id therefore share one engine.
        if (!TextUtils.isEmpty(presenter.getVideoId())) {
            player = YLPlayerFactory.findEngineByID(presenter.getVideoId());
            usingSavedEngine = true;
        }
        if (player == null) {
            player = YLPlayerFactory.findSingleEngineByTag("LITTLE_PLAYER");
        }
        if (player == null) {
            player = YLPlayerFactory.makeSingleEngine(YLPlayerFactory.createEngine(Util.getContext()), "LITTLE_PLAYER")
                    .videoLoop(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the engine and clears the field, so later callbacks that check player for null
        // skip their work.
        if (player != null) {
            player.release();
            player = null;
        }
        // Cancels any running slide-in animation on the ad container in use.
        if (getCurrentAdContainer() != null) {
            getCurrentAdContainer().animate().cancel();
        }
        // Tells the feed ad manager whether the fully visible item is an ad, or false when no item
        // is fully visible.
        int firstCompletePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (firstCompletePosition < 0) {
            getFeedAdManager().reportFeedClick(false);
            return;
        }
        getFeedAdManager().reportFeedClick(recyclerView.findViewHolderForAdapterPosition(firstCompletePosition) instanceof AdViewHolder);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterVideoEvent(PageStartEvent event) {
        // Only page type 1 responds, opening the multi-video screen for the current movie.
        if (presenter.getPageType() == 1) {
            presenter.openMultiVideo(getActivity(), presenter.getCurrentMovie());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoChange(MovieEvent event) {
        // Events with an empty list are ignored, as are this fragment's own events, a missing
        // current movie, another movie id, or the same episode.
        if (event.movie.getList().isEmpty()) return;
        if (event.pageHash != hashCode()) {
            if (presenter.getCurrentMovie() != null) {
                if (presenter.getCurrentMovie().getMovieId() != event.movie.getMovieId()) {
                    return;
                } else {
                    if (presenter.getCurrentMovie().getEpisodeId() == event.movie.getEpisodeId()) {
                        return;
                    }
                }
                // The current movie's list is replaced by the event's first entry and its row is
                // refreshed. For example, an event for movie 100, episode 105 updates a current
                // movie 100 at episode 103.
                presenter.getCurrentMovie().getList().clear();
                presenter.getCurrentMovie().getList().add(event.movie.getList().get(0));
                if (presenter.getCurPosition() >= 0) {
                    adapter.notifyItemChange(presenter.getCurPosition());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeSuccess(SourceKey sourceKey) {
        // Recharge results are forwarded to the presenter as player-state changes.
        presenter.onPlayerStateEvent(sourceKey);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(SyncEvent event) {
        // A sync after login reloads the list through the presenter.
        presenter.onRefresh();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChanged(MovieUpdateEvent event) {
        // Events posted with this fragment's own hashCode are skipped, so only other instances
        // apply the follow change.
        if (event.pageHash == hashCode()) {
            return;
        }
        presenter.onFollowEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeChange(MovieSelectEvent event) {
        // The same self-filter applies to like changes.
        if (event.pageHash == hashCode()) {
            return;
        }
        presenter.onLikeEvent(event);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only page types 1 and 3 save state. Their movie items go to LruCacheUtil under a fixed
        // key, and page, hasMore flag, position and page type go into the bundle before the
        // superclass call.
        if (presenter.getPageType() == 1 || presenter.getPageType() == 3) {
            //缓存影视数据
            LruCacheUtil.putByKey("recommend?source=1", presenter.getMovieItems());
            //保存页码、是否有更多、位置、页面类型
            outState.putInt("curPage", presenter.getCurPage());
            outState.putBoolean("hasMore", presenter.hasMore());
            outState.putInt("position", presenter.getCurPosition());
            outState.putInt("page_type", presenter.getPageType());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When hidden, both the selector and the engine go back to 1.0x; when visible again,
        // showSpeedControls runs, which does nothing outside page type 2.
        if (!isVisibleToUser) {
            if (speedSelectView != null && player != null) {
                speedSelectView.setSpeed(1.0f);
                player.setSpeed(1.0f);
            }
        } else {
            showSpeedControls();
        }
    }

    public AdManager getPageAdManager() {
        // Each ad manager is created on first use, bound to this fragment with a fixed numeric id,
        // and the same instance is returned after that.
        if (pageAdManager == null) {
            pageAdManager = AdManager.forFragment(this, 77);
        }
        return pageAdManager;
    }

    public AdManager getFeedAdManager() {
        // The feed manager is shared by the scroll listener, the touch overlay, ad clicks and
        // onDestroyView.
        if (feedAdManager == null) {
            feedAdManager = AdManager.forFragment(this, 204);
        }
        return feedAdManager;
    }

    public AdManager getBannerAdManager() {
        if (bannerAdManager == null) {
            bannerAdManager = AdManager.forFragment(this, 202);
        }
        return bannerAdManager;
    }

    public AdManager getCardAdManager() {
        if (cardAdManager == null) {
            cardAdManager = AdManager.forFragment(this, 205);
        }
        return cardAdManager;
    }

    public FrameLayout getCurrentAdContainer() {
        // Start page 1 uses the banner container and any other value uses the card container;
        // showAdBanner and onBannerAdStatus both rely on this choice.
        if (presenter.getStartPage() == 1) {
            return bannerContainer;
        } else {
            return cardContainer;
        }
    }

    private void showAdBanner() {
        // The chosen container fades in over 600 ms while sliding from 105 dp below (banner) or
        // 215 dp to the left (card); the other container is hidden.
        if (presenter.getStartPage() == 1) {
            bannerContainer.setTranslationY(Util.Screen.dp2px(105.0F));
            bannerContainer.setAlpha(0f);
            bannerContainer.setVisibility(View.VISIBLE);
            bannerContainer.animate().alpha(1f).translationY(0f).setDuration(600).start();
            cardContainer.setVisibility(View.GONE);
        } else {
            cardContainer.setTranslationX(Util.Screen.dp2px(-215.0F));
            cardContainer.setAlpha(0f);
            cardContainer.setVisibility(View.VISIBLE);
            cardContainer.animate().alpha(1f).translationX(0f).setDuration(600).start();
            bannerContainer.setVisibility(View.GONE);
        }
    }

    private void onBannerAdStatus(AdResult result) {
        // Code 2 shows the container if it is hidden. Code 3 hides it, counts the close, restarts
        // the auto-play timer and, once the close limit is reached, opens the VIP dialog. Other
        // codes are only logged.
        if (getCurrentAdContainer() == null) return;
        Logger.info("video_ad_banner", "code=" + result.code);
        if (result.code == 2) {
            if (getCurrentAdContainer().getVisibility() != View.VISIBLE) {
                showAdBanner();
            }
        } else if (result.code == 3) {
            getCurrentAdContainer().setVisibility(View.GONE);
            BannerCloseTracker.incrementCloseCount();
            presenter.cancelAutoPlay();
            presenter.startAutoPlayTimer();
            if (BannerCloseTracker.isCloseLimitReached()) {
                VipDialog.open(getChildFragmentManager())
                        .setDismissListener(dismissed -> showRechargePage(dismissed));
            }
        }
    }

    private void showRechargePage(Boolean result) {
        // Only a TRUE dismissal opens a payment screen: the coin recharge page in coin mode,
        // otherwise the VIP page, both tagged with this fragment's hashCode.
        if (Boolean.TRUE.equals(result)) {
            if (Util.Pay.isCoinMode()) {
                RechargeActivity.startForPayment(getActivity(), 0, hashCode(), true);
            } else {
                RechargeVIPActivity.start(getActivity(), hashCode(), true);
            }
        }
    }

    public MovieItem getCurrentMovie() {
        // Null-safe for calls made before the presenter is attached.
        if (presenter == null) return null;
        return presenter.getCurrentMovie();
    }

    public void initAds() {
        getPageAdManager().showRewardAd();
    }

    public void showVideoAd() {
        // The movie and episode ids come from the current item, whether it is an ad request or a
        // movie, and stay 0 for any other item. The card ad result is handled by onBannerAdStatus.
        Object item = presenter.getCurrentItem();
        int movieId = 0;
        int episodeId = 0;
        if (item instanceof AdRequester) {
            AdRequester requester = (AdRequester) item;
            movieId = requester.getMovieId();
            episodeId = requester.getEpisodeId();
        } else if (item instanceof MovieItem) {
            MovieItem requester = (MovieItem) item;
            movieId = requester.getMovieId();
            episodeId = requester.getEpisodeId();
        }
        getCardAdManager().requestAd(getCurrentAdContainer(), new AdRequest(movieId, episodeId))
                .observe(result -> onBannerAdStatus(result));
    }

    public long getWatchTime() {
        // Only START and RESUME add the running interval. For example, with the mark at 20,000 and
        // now at 26,000 during playback, 6,000 ms are added and the mark moves; paused time is not
        // added. player must not be null here.
        if (player.getPlayerState() == PlayerState.RESUME || player.getPlayerState() == PlayerState.START) {
            long nowTs = SystemClock.uptimeMillis();
            totalWatchTime += nowTs - lastResumeTime;
            lastResumeTime = nowTs;
        }
        return totalWatchTime;
    }

    public View createGuideView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated without a parent; the caller places it inside the guide.
        View defaultView = layoutInflater.inflate(R.layout.view_guide_left_right, null);
        LottieAnimationView guideView = defaultView.findViewById(R.id.guide_view);
        guideView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (guideBuilder != null) {
                    guideBuilder.dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return defaultView;
    }

    public void showGuide() {
        View defaultView = createGuideView();
        // The returned builder is kept so the animation listener can dismiss this guide.
        guideBuilder = GuideCompatBuilder.with(this)
                .addGuide(GuideViewBuilder.of(defaultView)
                        .build())
                .show();
    }

    @Override
    public boolean isSwipeBackEnabled() {
        // Swipe-back is always on for this fragment.
        return true;
    }

    /**
     * The recharge, login, follow, like and page-start handlers need the bus.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }
}
